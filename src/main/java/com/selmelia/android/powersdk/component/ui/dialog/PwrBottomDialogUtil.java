/*
 * Builds a bottom-anchored dialog in code: a vertical white panel with a title, a content text
 * whose links respond to taps, and one button. The dialog is shown before it is returned. Pressing
 * the button first dismisses the dialog and then forwards the click to the caller's listener,
 * which may be null.
 */
package com.selmelia.android.powersdk.component.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;

/**
 * 底部弹窗：标题、内容(可含链接)和一个按钮，点击按钮关闭弹窗后回调
 */
public class PwrBottomDialogUtil {

    public static Dialog showAlert(Activity activity, String title, CharSequence content, String btnText,
                                   PwrSingleClickListener listener) {
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels by hand with the display density, e.g. 48px at density 3.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextColor(0xFF222222);
        titleTv.setTextSize(17);
        root.addView(titleTv);

        TextView contentTv = new TextView(activity);
        contentTv.setText(content);
        contentTv.setTextColor(0xFF666666);
        // LinkMovementMethod makes ClickableSpan links in a Spanned content clickable; a plain
        // string shows as ordinary text.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(contentTv);

        Button button = new Button(activity);
        button.setText(btnText);
        button.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(android.view.View v) {
                // Dismissing first means the caller's callback runs with this dialog already
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSingleClick(v);
                }
            }
        });
        root.addView(button);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // BOTTOM gravity pins the panel to the lower edge of the screen; it is skipped when
            // the dialog has no window.
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }
}
