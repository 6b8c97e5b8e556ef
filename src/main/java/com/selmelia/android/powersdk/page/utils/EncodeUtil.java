package com.selmelia.android.powersdk.page.utils;

import java.nio.charset.StandardCharsets;

/**
 * Url text for the http clients.
 */
public class EncodeUtil {
    /**
     * Percent-encodes (UTF-8) the non-ASCII characters and spaces of url; the rest stays.
     */
    public static String cnToEncode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                sb.append('%').append(String.format("%02X", b & 0xFF));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }
}
