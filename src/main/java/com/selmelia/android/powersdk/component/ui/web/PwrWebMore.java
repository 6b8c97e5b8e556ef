/*
 * Shows a full-width dialog at the bottom of the screen with refresh, copy-link and
 * open-in-browser rows, each only when its int flag is non-zero, followed by a cancel row that is
 * always added. Callers build it with with(), then chain setMoreClickCallBack and show. Every row
 * click dismisses the dialog first and then forwards to the matching callback method. The callback
 * can be set after construction because the row lambdas read the field at click time.
 */
package com.selmelia.android.powersdk.component.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页"更多"菜单：刷新、复制链接、浏览器打开，各项在其开关非0时显示
 */
public class PwrWebMore {
    private final Dialog dialog;
    private MoreClickCallBack moreClickCallBack;

    public interface MoreClickCallBack {
        void webMoreRefresh();

        void webMoreCopy();

        void webMoreBrowse();
    }

    private PwrWebMore(Activity activity, int refresh, int copy, int open) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        if (refresh != 0) {
            // The lambda reads moreClickCallBack when the row is clicked, not when it is built, so
            // a callback set later is still used.
            layout.addView(item(activity, "刷新", () -> moreClickCallBack.webMoreRefresh()));
        }
        if (copy != 0) {
            layout.addView(item(activity, "复制链接", () -> moreClickCallBack.webMoreCopy()));
        }
        if (open != 0) {
            layout.addView(item(activity, "在浏览器打开", () -> moreClickCallBack.webMoreBrowse()));
        }
        // Cancel has no action, so a tap on it only dismisses the dialog.
        layout.addView(item(activity, "取消", null));
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity and size are set on the window after setContentView, so the sheet spans the
        // screen width at the bottom.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(Activity activity, String text, Runnable onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFF222222);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Converts 52dp to pixels, for example 156px at density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, activity.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(v -> {
            dialog.dismiss();
            // A click with no callback set still closes the dialog but does nothing else.
            if (onClick != null && moreClickCallBack != null) {
                onClick.run();
            }
        });
        return view;
    }

    public static PwrWebMore with(Activity activity, int refresh, int copy, int open) {
        return new PwrWebMore(activity, refresh, copy, open);
    }

    public PwrWebMore setMoreClickCallBack(MoreClickCallBack moreClickCallBack) {
        this.moreClickCallBack = moreClickCallBack;
        return this;
    }

    /**
     * @param cancelable whether a tap outside closes the menu
     */
    public PwrWebMore show(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
