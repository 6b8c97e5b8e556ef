/*
 * Builds and shows a dialog in code, then returns it. The dialog has a title naming the account,
 * the captcha image, a one-line input and an OK button. Tapping the image asks the listener to
 * load a new image into that same ImageView. OK passes the image, the dialog and the trimmed input
 * to doOk, which decides whether to dismiss.
 */
package com.selmelia.android.powersdk.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图形(文字)验证码弹窗：输入图中字符后确定，点击图片换一张
 */
public class PWRImageCodeDialogUtils {

    public interface CallbackListener {
        void changeCode(ImageView imgCode);

        void doOk(ImageView imgCode, Dialog dialog, String code);
    }

    /**
     * @param account 验证码发往的账号，显示在标题中
     */
    public static Dialog show(Activity activity, boolean cancelable, String account, Bitmap bitmap, CallbackListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(cancelable);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(activity);
        // A null account leaves the title without the bracketed account.
        title.setText("请输入图形验证码" + (account == null ? "" : "（" + account + "）"));
        title.setTextColor(0xFF222222);
        root.addView(title);

        ImageView imgCode = new ImageView(activity);
        imgCode.setImageBitmap(bitmap);
        // listener must be non-null, since it is called on tap; the new image goes into the same
        // view.
        imgCode.setOnClickListener(v -> listener.changeCode(imgCode));
        root.addView(imgCode);

        EditText input = new EditText(activity);
        input.setHint("图中字符");
        input.setSingleLine(true);
        root.addView(input);

        Button ok = new Button(activity);
        ok.setText("确定");
        // The dialog stays open after OK unless doOk dismisses it.
        ok.setOnClickListener(v -> listener.doOk(imgCode, dialog, input.getText().toString().trim()));
        root.addView(ok);

        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
