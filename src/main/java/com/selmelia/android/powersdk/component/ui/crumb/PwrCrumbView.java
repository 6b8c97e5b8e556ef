/*
 * Horizontally scrolling breadcrumb bar that mirrors a FragmentManager back stack. Each entry
 * becomes a TextView showing its breadcrumb title, joined by " > ", and tapping an earlier entry
 * pops the stack back to it. setActivity must be called before any crumbs appear; it moves the
 * back-stack listener to the new manager. The listener is dropped on detach and re-added on
 * attach. Every back-stack change rebuilds all crumbs from scratch and scrolls to the end, so the
 * current level stays in view.
 */
package com.selmelia.android.powersdk.component.ui.crumb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 面包屑：按FragmentManager回退栈各项的breadCrumbTitle显示路径，点击某级回到该级
 */
public class PwrCrumbView extends HorizontalScrollView implements FragmentManager.OnBackStackChangedListener {
    private final LinearLayout container;
    /**
     * Null until setActivity; the attach and detach hooks skip their work while it is unset, and
     * refresh is only reached with it set.
     */
    private FragmentManager manager;

    public PwrCrumbView(Context context) {
        this(context, null);
    }

    public PwrCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int padding = PWRUiUtil.dp2px(12);
        container.setPadding(padding, 0, padding, 0);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setActivity(Activity activity, FragmentManager manager) {
        // Unregistering from the old manager first keeps a repeated call from leaving the view
        // listening to two managers.
        if (this.manager != null) {
            this.manager.removeOnBackStackChangedListener(this);
        }
        this.manager = manager;
        manager.addOnBackStackChangedListener(this);
        refresh();
    }

    @Override
    public void onBackStackChanged() {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (manager != null) {
            // Removing before adding avoids a duplicate registration when setActivity already
            // registered before attach; refresh picks up changes made while detached.
            manager.removeOnBackStackChangedListener(this);
            manager.addOnBackStackChangedListener(this);
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (manager != null) {
            manager.removeOnBackStackChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    private void refresh() {
        container.removeAllViews();
        int count = manager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
            // The last entry is the top of the stack, i.e. the current level, so it gets no click
            // handler.
            boolean last = i == count - 1;
            TextView crumb = new TextView(getContext());
            crumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A null title is shown as the text null, both through String.valueOf and through
            // string concatenation.
            crumb.setText(i == 0 ? String.valueOf(entry.getBreadCrumbTitle()) : " > " + entry.getBreadCrumbTitle());
            // 当前级为灰色，上级可点击（蓝色）
            crumb.setTextColor(last ? Color.parseColor("#999999") : Color.parseColor("#197DFF"));
            if (!last) {
                final int id = entry.getId();
                // Flags 0 pops every entry above the one with this id and leaves that entry on
                // top.
                crumb.setOnClickListener(v -> manager.popBackStack(id, 0));
            }
            container.addView(crumb);
        }
        // Posted so the scroll runs after the new crumbs are laid out; scrolling at once would use
        // the old content width.
        post(() -> fullScroll(FOCUS_RIGHT));
    }
}
