/*
 * Turns a Base64 image string into a Bitmap; the string may carry a data-URI prefix or none.
 */
package com.selmelia.android.powersdk.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64图片转Bitmap
 */
public class Base64ToBitmapUtils {

    /**
     * @param data "data:image/png;base64,..."形式或纯Base64
     * @return 解码失败时返回null
     */
    public static Bitmap setImage(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.indexOf("base64,");
        // Everything after the first "base64," is decoded, so "data:image/png;base64,abc" keeps
        // only "abc", and a string without the marker is decoded whole.
        String base64 = comma >= 0 ? data.substring(comma + "base64,".length()) : data;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
