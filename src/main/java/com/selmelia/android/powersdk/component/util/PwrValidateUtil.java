/*
 * Null-tolerant checks: each isBlank and isEmpty overload treats null as empty, and the phone
 * check rejects null before matching.
 */
package com.selmelia.android.powersdk.component.util;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 判空与格式校验
 */
public class PwrValidateUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isBlank(String str) {
        // trim() strips characters up to U+0020, so a string made only of spaces, tabs or newlines
        // counts as blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    //手机号：1开头的11位数字
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
