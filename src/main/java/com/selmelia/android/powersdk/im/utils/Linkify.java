/*
 * Hands the text and mask to android.text.util.Linkify.addLinks and returns whether that call
 * added any link.
 */
package com.selmelia.android.powersdk.im.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 给文本中的网址、邮箱、电话号码和地址加链接，mask 与 android.text.util.Linkify 相同（15 为全部）
 */
public class Linkify {

    public static boolean addLinks(Context context, Spannable text, int mask) {
        return android.text.util.Linkify.addLinks(text, mask);
    }
}
