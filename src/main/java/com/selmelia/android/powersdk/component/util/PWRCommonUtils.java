/*
 * Puts plain text on the system clipboard through the registered Application, so
 * PWRContextUtil.register must have run first.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 常用操作
 */
public class PWRCommonUtils {
    //复制到剪贴板
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) PWRContextUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's user-visible label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
