/*
 * Vertical container that stacks a row of equal-width text tabs, a 1px divider and a ViewPager,
 * and keeps the highlighted tab in step with the current page. The chained setters only store
 * values. initViewPager builds the tabs, attaches the listener and sets the adapter, so nothing
 * shows until it is called. Swipes and tab clicks both report through OnPageChangeListener, with
 * isRepeatClick true only when the tab that is already current is tapped again.
 */
package com.selmelia.android.powersdk.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签(magicIndicator)+分隔线(line)+ViewPager。用法：setPagerAdapter().setTabTitleList().setPageChangeListener().initViewPager()
 */
public class PwrTabViewPager extends LinearLayout {
    /** 页面加载完成（适配器建好页面后回调） */
    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    /** 页面切换；isRepeatClick为点击了当前标签 */
    public interface OnPageChangeListener {
        void onPageSelected(int position, boolean isRepeatClick);
    }

    private final LinearLayout magicIndicator;
    private final View line;
    private final ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final List<String> tabTitleList = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;

    public PwrTabViewPager(Context context) {
        this(context, null);
    }

    public PwrTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        magicIndicator = new LinearLayout(context);
        addView(magicIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, PWRUiUtil.dp2px(44)));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        viewPager = new ViewPager(context);
        // ViewPager saves and restores its state under its view id, so it needs an id when it is
        // built in code.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager fill whatever height is left below the tabs and
        // the divider.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public PwrTabViewPager setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        return this;
    }

    public PwrTabViewPager setTabTitleList(List<String> titles) {
        tabTitleList.clear();
        if (titles != null) {
            tabTitleList.addAll(titles);
        }
        return this;
    }

    public PwrTabViewPager setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        return this;
    }

    public void initViewPager() {
        // Clearing first lets initViewPager run again with new titles without duplicating the
        // tabs.
        magicIndicator.removeAllViews();
        for (int i = 0; i < tabTitleList.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTitleList.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(v -> {
                // Read before setCurrentItem. The pager fires no onPageSelected when the item
                // doesn't change, so a repeat tap is reported here, while a tap on another tab is
                // reported by the page listener with false.
                boolean repeat = viewPager.getCurrentItem() == index;
                viewPager.setCurrentItem(index);
                if (repeat && pageChangeListener != null) {
                    pageChangeListener.onPageSelected(index, true);
                }
            });
            magicIndicator.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Drops the listener added by an earlier call, so each page change is delivered once.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position, false);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Marks the page the pager sits on once the adapter is set, so the first tab is
        // highlighted without waiting for a page change.
        markTab(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
        // Also marks the tab directly, since the page listener is only attached by initViewPager.
        markTab(index);
    }

    private void markTab(int position) {
        // Every child of the tab row must be a TextView for this cast. A position outside the tab
        // range leaves all tabs in #333333.
        for (int i = 0; i < magicIndicator.getChildCount(); i++) {
            ((TextView) magicIndicator.getChildAt(i)).setTextColor(Color.parseColor(i == position ? "#197DFF" : "#333333"));
        }
    }

    public LinearLayout getMagicIndicator() {
        return magicIndicator;
    }

    public View getLine() {
        return line;
    }
}
