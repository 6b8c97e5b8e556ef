/*
 * Shows a title-less dialog pinned to the top of the window, whose plain text explains why a
 * permission is asked, and closes it later. permissionInfoDialog shows the dialog at once and
 * returns it, so the caller keeps the reference and hands it back to dismiss.
 */
package com.selmelia.android.powersdk.component.permission.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 申请权限时在页面顶部说明用途的提示
 */
public class PWRPermissionDialog {
    public static Dialog permissionInfoDialog(Activity activity, String title) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextColor(0xFF222222);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setPadding(40, 30, 40, 30);
        dialog.setContentView(text);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
        }
        dialog.show();
        return dialog;
    }

    public static void dismiss(Activity activity, Dialog dialog) {
        // Skips dismissal while the activity is finishing, and tolerates a null or already hidden
        // dialog.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
