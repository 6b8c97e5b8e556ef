/*
 * Shows confirm and alert AlertDialogs. The two shorter showConfirm overloads fill in 确定 and 取消
 * and chain to the full one. That overload falls back to the same texts when a label is blank,
 * leaves out a blank title or message, and shows the dialog before returning it. Both buttons
 * close the dialog; listeners are optional, and the cancel listener, when given, also receives
 * null.
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

/**
 * 确认框与提示框
 */
public class PwrConfirmUtil {

    public static AlertDialog showConfirm(Context context, String title, String msg, View.OnClickListener okListener) {
        return showConfirm(context, title, msg, "确定", okListener);
    }

    //点击确定时回调okListener(参数为null)，点击取消关闭
    public static AlertDialog showConfirm(Context context, String title, String msg, String okText, View.OnClickListener okListener) {
        return showConfirm(context, title, msg, okText, okListener, "取消", null);
    }

    public static AlertDialog showConfirm(Context context, String title, String msg, String okText, View.OnClickListener okListener,
                                          String cancelText, View.OnClickListener cancelListener) {
        // DialogInterface button callbacks carry no View, so listeners get null and must not rely
        // on their argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setNegativeButton(PwrValidateUtil.isBlank(cancelText) ? "取消" : cancelText, (dialog, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                })
                .setPositiveButton(PwrValidateUtil.isBlank(okText) ? "确定" : okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.onClick(null);
                    }
                });
        if (!PwrValidateUtil.isBlank(msg)) {
            builder.setMessage(msg);
        }
        if (!PwrValidateUtil.isBlank(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public static AlertDialog showAlert(Context context, String title, String msg) {
        // Unlike showConfirm, the message is set even when blank, and the 确定 button only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null);
        if (!PwrValidateUtil.isBlank(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
