package com.selmelia.android.powersdk.component.permission.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 申请权限时在页面顶部说明权限用途
 */
public class PWRPermissionDialog {

    public static Dialog permissionInfoDialog(Activity activity, String title) {
        if (activity == null || activity.isFinishing() || PwrValidateUtil.isBlank(title)) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        TextView textView = new TextView(activity);
        int padding = PWRUiUtil.dp2px(16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(title);
        dialog.setContentView(textView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
        }
        dialog.show();
        return dialog;
    }

    public static void dismiss(Activity activity, Dialog dialog) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
