package com.selmelia.android.powersdk.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.util.List;

/**
 * 底部选项菜单：点击选项执行对应回调；未选择就关闭时执行onCancel
 */
public class PwrPopupWindowUtils {

    public interface OnPopupItemClick {
        void onClick();
    }

    public static Dialog show(Activity activity, String[] items, List<OnPopupItemClick> clicks, boolean showCancel,
                              OnPopupItemClick onCancel, boolean cancelOnTouchOutside) {
        return show(activity, items, clicks, null, showCancel, onCancel, cancelOnTouchOutside);
    }

    public static Dialog show(Activity activity, String[] items, List<OnPopupItemClick> clicks, String title,
                              OnPopupItemClick onCancel, boolean showCancel) {
        return show(activity, items, clicks, title, showCancel, onCancel, true);
    }

    private static Dialog show(Activity activity, String[] items, List<OnPopupItemClick> clicks, String title, boolean showCancel,
                               OnPopupItemClick onCancel, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(activity);
        boolean[] picked = {false};
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!PwrValidateUtil.isBlank(title)) {
            root.addView(item(activity, title, 0xFF999999));
        }
        for (int i = 0; i < items.length; i++) {
            TextView item = item(activity, items[i], 0xFF222222);
            OnPopupItemClick click = clicks != null && i < clicks.size() ? clicks.get(i) : null;
            item.setOnClickListener(v -> {
                picked[0] = true;
                dialog.dismiss();
                if (click != null) {
                    click.onClick();
                }
            });
            root.addView(item);
        }
        if (showCancel) {
            TextView cancel = item(activity, "取消", 0xFF666666);
            cancel.setOnClickListener(v -> dialog.dismiss());
            root.addView(cancel);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            if (!picked[0] && onCancel != null) {
                onCancel.onClick();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView item(Activity activity, String text, int color) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        int padding = PWRUiUtil.dp2px(14);
        item.setPadding(padding, padding, padding, padding);
        return item;
    }
}
