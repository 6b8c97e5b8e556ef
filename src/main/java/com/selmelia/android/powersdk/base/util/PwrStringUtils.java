package com.selmelia.android.powersdk.base.util;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 字符串处理：手机号、邮箱打码，拼音首字母，文件存储路径
 */
public class PwrStringUtils {

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    public static String getPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 邮箱用户名打码，保留首尾字符：zhangsan@example.com -> z******n@example.com
     */
    public static String getEmail(String email) {
        if (email == null || email.indexOf('@') < 2) {
            return email;
        }
        int at = email.indexOf('@');
        StringBuilder sb = new StringBuilder().append(email.charAt(0));
        for (int i = 1; i < at - 1; i++) {
            sb.append('*');
        }
        return sb.append(email.substring(at - 1)).toString();
    }

    /**
     * 拼音的首字母(大写)，空时返回空串
     */
    public static String getFirstLetter(String pinyin) {
        if (PwrValidateUtil.isBlank(pinyin)) {
            return "";
        }
        return pinyin.trim().substring(0, 1).toUpperCase();
    }

    /**
     * 右侧字母索引条的字母：A-Z原样，其他归为"#"
     */
    public static String getLetterBar(String letter) {
        if (PwrValidateUtil.isBlank(letter)) {
            return "";
        }
        char c = letter.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * 存储对象的key：去掉开头的"/"和协议、主机部分
     */
    public static String getQiniuFilePath(String path) {
        if (path == null) {
            return null;
        }
        String key = path.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }
}
