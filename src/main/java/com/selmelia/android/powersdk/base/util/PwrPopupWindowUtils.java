/*
 * Builds a bottom-anchored Dialog whose content is a vertical list of text rows and returns it
 * without showing it. Each item row marks the dialog as chosen, dismisses it and then runs its own
 * callback. A single dismiss listener runs onCancel only when nothing was chosen, which covers the
 * cancel row, an outside tap and the back key alike. The title overload builds the same dialog,
 * finds the row list by its view tag and inserts a title row at the top.
 */
package com.selmelia.android.powersdk.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部选项弹框：每项点击后关闭并执行其回调；未选择就关闭时执行onCancel
 */
public class PwrPopupWindowUtils {

    private static final String ITEMS_TAG = "popupItems";

    public interface OnPopupItemClick {
        void onClick();
    }

    /**
     * @param showCancel        whether a "取消" item closes the popup
     * @param onCancel          run when the popup closes without a choice; may be null
     * @param cancelableOutside whether a tap outside closes it
     */
    public static Dialog show(Activity activity, String[] items, List<OnPopupItemClick> clicks, boolean showCancel,
                              OnPopupItemClick onCancel, boolean cancelableOutside) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setTag(ITEMS_TAG);
        // A one-element array lets the click lambdas set a flag that the dismiss listener reads,
        // since lambdas cannot assign captured locals.
        final boolean[] chosen = {false};
        for (int i = 0; i < items.length; i++) {
            // Callbacks pair with items by index; with 3 items and 2 callbacks, the third row only
            // closes the dialog, yet it still counts as a choice, so onCancel does not run.
            OnPopupItemClick click = clicks != null && i < clicks.size() ? clicks.get(i) : null;
            layout.addView(item(activity, items[i], 0xFF222222, () -> {
                // The flag is set before dismiss so that the dismiss listener sees a choice and
                // skips onCancel.
                chosen[0] = true;
                dialog.dismiss();
                if (click != null) {
                    click.onClick();
                }
            }));
        }
        if (showCancel) {
            // The cancel row only dismisses; onCancel then runs through the dismiss listener,
            // because no flag was set.
            layout.addView(item(activity, "取消", 0xFF666666, dialog::dismiss));
        }
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        // Only one dismiss listener is kept, so a caller setting its own listener later replaces
        // this one and onCancel is no longer called.
        dialog.setOnDismissListener(d -> {
            if (!chosen[0] && onCancel != null) {
                onCancel.onClick();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height places the rows along the bottom
            // edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * @param title      shown above the items when not blank
     * @param onCancel   run when the popup closes without a choice; may be null
     * @param showCancel whether a "取消" item closes the popup
     */
    public static Dialog show(Activity activity, String[] items, List<OnPopupItemClick> clicks, String title,
                              OnPopupItemClick onCancel, boolean showCancel) {
        // This overload always lets an outside tap close the dialog.
        Dialog dialog = show(activity, items, clicks, showCancel, onCancel, true);
        if (title != null && !title.isEmpty()) {
            // The tag lookup works because the other overload has already set the content view
            // holding the tagged list.
            LinearLayout layout = dialog.findViewById(android.R.id.content).findViewWithTag(ITEMS_TAG);
            // Index 0 puts the title above every item; with a null handler, tapping it does
            // nothing.
            layout.addView(item(activity, title, 0xFF999999, null), 0);
        }
        return dialog;
    }

    private static TextView item(Activity activity, String text, int color, Runnable onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Rows are 52dp tall converted to px; at density 3.0 that is 156px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, activity.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        if (onClick != null) {
            view.setOnClickListener(v -> onClick.run());
        }
        return view;
    }
}
