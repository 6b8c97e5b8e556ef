/*
 * Shows short or long toasts and does nothing when the context or message is null. Toasts are
 * built on the application context, so an activity context may be passed.
 */
package com.selmelia.android.powersdk.component.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class PWRToastUtil {
    public static void showToastShort(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastLong(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
