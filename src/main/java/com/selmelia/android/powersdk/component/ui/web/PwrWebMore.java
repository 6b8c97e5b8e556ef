package com.selmelia.android.powersdk.component.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 网页的"更多"菜单：刷新、复制链接、在浏览器打开(按传入的开关显示)
 */
public class PwrWebMore {
    private final Activity activity;
    private final boolean refresh;
    private final boolean copy;
    private final boolean open;
    private MoreClickCallBack callBack;
    private Dialog dialog;

    public interface MoreClickCallBack {
        void webMoreRefresh();

        void webMoreCopy();

        void webMoreBrowse();
    }

    private PwrWebMore(Activity activity, boolean refresh, boolean copy, boolean open) {
        this.activity = activity;
        this.refresh = refresh;
        this.copy = copy;
        this.open = open;
    }

    public static PwrWebMore with(Activity activity, boolean refresh, boolean copy, boolean open) {
        return new PwrWebMore(activity, refresh, copy, open);
    }

    public PwrWebMore setMoreClickCallBack(MoreClickCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public PwrWebMore show(boolean cancelable) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        if (refresh) {
            addItem(root, "刷新", () -> callBack.webMoreRefresh());
        }
        if (copy) {
            addItem(root, "复制链接", () -> callBack.webMoreCopy());
        }
        if (open) {
            addItem(root, "浏览器打开", () -> callBack.webMoreBrowse());
        }
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return this;
    }

    private void addItem(LinearLayout root, String text, Runnable action) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(14);
        int padding = PWRUiUtil.dp2px(16);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            dialog.dismiss();
            if (callBack != null) {
                action.run();
            }
        });
        root.addView(item);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
