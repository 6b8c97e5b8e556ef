/*
 * RecyclerView adapter that draws a row of text tabs from JSON items and highlights one selected
 * tab. The constructor converts fixed dp spacings to pixels once and resolves colors from
 * resources, using literal colors when the context is gone. It then picks one of two styles from
 * the item count. convert applies that style to each row, and selectedIndex refreshes only the old
 * and new rows, so the highlight moves without rebinding the whole list.
 */
package com.selmelia.android.powersdk.page.web;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.PwrShapeUtils;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.page.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PwrTabAdapter extends BaseQuickAdapter<JSONObject, PwrTabAdapter.ViewHolder> {
    private boolean isLargeItem;
    /**
     * -1 means no tab is selected, and itemChanged ignores it.
     */
    private int selectedIndex = -1;

    private final int selectedBg;
    private final int dp4, dp8, dp12, dp16, dp20, dp22;
    private final int selectedLColor;
    private final int selectedLSize;
    private final int unselectedLColor;
    private final int unselectedLSize;
    private final int selectedSColor;
    private final int selectedSSize;
    private final int unselectedSColor;
    private final int unselectedSSize;
    private final int unselectedBg;

    /**
     * The context is held weakly and read only here. If it has been cleared, the hard-coded colors
     * below are used instead of the resource colors.
     */
    public PwrTabAdapter(WeakReference<Context> contextRef, List<JSONObject> data,int selectedIndex) {
        super(R.layout.pwr_item_web_tab, data);
        this.selectedIndex = selectedIndex;
        dp4 = PWRUiUtil.dp2px(4);
        dp8 = PWRUiUtil.dp2px(8);
        dp12 = PWRUiUtil.dp2px(12);
        dp16 = PWRUiUtil.dp2px(16);
        dp20 = PWRUiUtil.dp2px(20);
        dp22 = PWRUiUtil.dp2px(22);
        Context context = contextRef != null ? contextRef.get() : null;
        selectedBg = context != null ? context.getResources().getColor(R.color.pwr_33197dff) : Color.parseColor("#33197DFF");
        unselectedBg = context != null ? context.getResources().getColor(R.color.pwr_white) : Color.parseColor("#FFFFFFFF");

        selectedLColor = context != null ? context.getResources().getColor(R.color.pwr_color_222222) : Color.parseColor("#FF222222");
        // Sizes are plain numbers passed to TextView.setTextSize, so they are scaled pixels. The
        // large style uses 22 selected and 16 unselected. The compact style uses 13 for both
        // states, so only color marks selection there.
        selectedLSize = 22;
        unselectedLColor = context != null ? context.getResources().getColor(R.color.pwr_666666) : Color.parseColor("#FF666666");
        unselectedLSize = 16;

        selectedSColor = context != null ? context.getResources().getColor(R.color.pwr_main) : Color.parseColor("#FF197DFF");
        selectedSSize = 13;
        unselectedSColor = context != null ? context.getResources().getColor(R.color.pwr_666666) : Color.parseColor("#FF666666");
        unselectedSSize = 13;

        checkStyle(data);
    }

    /**
     * Passing the current index returns early with no redraw. Otherwise both positions are
     * redrawn, e.g. moving from 1 to 3 rebinds rows 1 and 3.
     */
    public void selectedIndex(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        int beforeIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        itemChanged(beforeIndex);
        itemChanged(selectedIndex);
    }

    private void checkStyle(List<JSONObject> data) {
        // The style is fixed here. Fewer than four items, or a null list, gives the large,
        // background-free tabs, and four or more gives compact pill tabs. Later changes to the
        // data do not re-evaluate it.
        isLargeItem = data == null || data.size() < 4;
    }

    private void itemChanged(int index) {
        // Guards the -1 "none" value and indexes past the end of the current data before
        // notifying.
        if (index < 0 || index >= getData().size()) {
            return;
        }
        notifyItemChanged(index);
    }

    @Override
    protected void convert(ViewHolder helper, JSONObject item) {
        String title = PwrJsonUtil.getNotNullString(item, "name");
        helper.tabTv.setText(title);
        // The position is looked up from the item itself, so selection is compared by where the
        // item sits in the current data.
        int position = getItemPosition(item);
        boolean isSelected = selectedIndex == position;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.tabTv.getLayoutParams();
        int start;
        int bg;
        int fontSize;
        int textColor;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int corner;
        if (isLargeItem) {
            // The first tab gets a wider leading margin than the rest: 22dp versus 20dp here, and
            // 16dp versus 8dp in the compact branch.
            start = position == 0 ? dp22 : dp20;
            // Large tabs clear any background left on a recycled view. Padding stays zero, so only
            // text size and color show selection.
            helper.tabTv.setBackgroundResource(0);
            fontSize = isSelected ? selectedLSize : unselectedLSize;
            textColor = isSelected ? selectedLColor : unselectedLColor;
        } else {
            start = position == 0 ? dp16 : dp8;
            bg = isSelected ? selectedBg : unselectedBg;
            left = right = dp12;
            top = bottom = dp4;
            fontSize = isSelected ? selectedSSize : unselectedSSize;
            textColor = isSelected ? selectedSColor : unselectedSColor;
            corner = dp16;
            // Compact tabs get a rounded rectangle with a 16dp corner, tinted with the selected or
            // white background, plus 12dp horizontal and 4dp vertical padding.
            PwrShapeUtils.setRectangleShape(helper.tabTv, bg ,corner);
        }
        // Margin, padding, size and color are all set on every bind because holders are recycled
        // and would otherwise keep another tab's styling.
        layoutParams.leftMargin = start;
        helper.tabTv.setPadding(left,top,right,bottom);
        helper.tabTv.setTextSize(fontSize);
        helper.tabTv.setTextColor(textColor);

    }



    /**
     * Caches the single tab TextView so convert does not look it up again on each bind.
     */
    protected static class ViewHolder extends BaseViewHolder {
        TextView tabTv;
        public ViewHolder(View view) {
            super(view);
            tabTv = view.findViewById(R.id.tabTv);
        }
    }
}
