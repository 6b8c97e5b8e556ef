package com.selmelia.android.powersdk.component.util;

import android.net.Uri;

/**
 * 网址判断
 */
public class PWRUrlUtil {
    /**
     * Whether the url's path names an html page (.html or .htm).
     */
    public static boolean matchSuffix(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        return path != null && (path.endsWith(".html") || path.endsWith(".htm"));
    }
}
