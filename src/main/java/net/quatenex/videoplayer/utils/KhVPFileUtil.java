/*
 * Extracts a file extension from a path or URL, ignoring any query string.
 */
package net.quatenex.videoplayer.utils;

public class KhVPFileUtil {

    public static String getFileExt(String pathandname) {
        int start = pathandname.lastIndexOf("?");
        if (start > 0) {
            pathandname = pathandname.substring(0, start);
        }
        start = pathandname.lastIndexOf("/");
        if (start > 0) {
            pathandname = pathandname.substring(start);
        }
        start = pathandname.lastIndexOf(".");
        if (start != -1 && pathandname.length() > start) {
            return pathandname.substring(start + 1);
        } else {
            return "";
        }
    }
}
