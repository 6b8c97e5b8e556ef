package pelbezo.common;

import java.security.MessageDigest;

/**
 * MD5 摘要, 结果为大写十六进制字符串.
 */
public class MD5 {
    public static String stringMD5(String input) {
        return digest(input, "UTF-8");
    }

    public static String stringMD5GBK(String input) {
        return digest(input, "GBK");
    }

    private static String digest(String input, String charset) {
        try {
            byte[] out = MessageDigest.getInstance("MD5").digest(input.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : out)
                sb.append(String.format("%02X", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
