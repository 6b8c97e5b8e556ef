/*
 * Shows a dialog with a spinner above a tip text and returns it for the caller to dismiss.
 * showLoading lets the user cancel it, while showDoing does not. A blank tip falls back to 加载中...
 * or 处理中....
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 加载中弹窗
 */
public class PwrLoadingUtil {

    public static Dialog showLoading(Context context, String tip) {
        return show(context, PwrValidateUtil.isBlank(tip) ? "加载中..." : tip, true);
    }

    //处理中，不可取消
    public static Dialog showDoing(Context context, String tip) {
        return show(context, PwrValidateUtil.isBlank(tip) ? "处理中..." : tip, false);
    }

    /**
     * With cancelable false, neither the back key nor a touch outside closes the dialog, so the
     * caller must dismiss it itself.
     */
    private static Dialog show(Context context, String tip, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = PWRUiUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(tip);
        root.addView(textView);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
