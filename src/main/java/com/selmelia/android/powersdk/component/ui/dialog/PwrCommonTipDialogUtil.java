/*
 * Creates, but does not show, an AlertDialog titled 提示 with a single 知道了 button. The click handler
 * is attached in the show listener, replacing the builder's default, so the dialog stays open
 * until the caller's listener dismisses it through the DialogInterface it receives. The listener
 * must not be null.
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示弹窗：内容和一个"知道了"按钮，由调用方show()
 */
public class PwrCommonTipDialogUtil {

    public interface OkOnclickListener {
        void onClick(View v, DialogInterface dialog, int which);
    }

    public static AlertDialog getDialog(Activity activity, String content, OkOnclickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("知道了", null)
                .create();
        dialog.setOnShowListener(d -> {
            View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setOnClickListener(v -> listener.onClick(v, dialog, DialogInterface.BUTTON_POSITIVE));
        });
        return dialog;
    }
}
