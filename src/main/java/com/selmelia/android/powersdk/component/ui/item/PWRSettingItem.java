/*
 * Builds a horizontal settings row in code. The constructor reads the PWRSettingItem styleable
 * attributes, then adds an optional icon, a title that takes all spare width, a grey content text,
 * a switch and an optional arrow, in that order. The hint read from the attributes is kept in a
 * field so setContent can set it again, and the grey hint shows whenever the content is empty.
 * Callers change the row afterwards through setTitle, setContent, getContent and the Switch
 * returned by getSwitch.
 */
package com.selmelia.android.powersdk.component.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selmelia.android.powersdk.component.R;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;

/**
 * 设置项：图标、标题、右侧内容(或提示)、开关和箭头
 */
public class PWRSettingItem extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final Switch switchView;
    /**
     * Kept after construction because setContent sets it again on each call; null when the
     * pwr_hint attribute is absent.
     */
    private String hint;

    public PWRSettingItem(Context context) {
        this(context, null);
    }

    public PWRSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(PWRUiUtil.dp2px(52));
        int padding = PWRUiUtil.dp2px(16);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        // The TypedArray must be recycled once its values are read, so every attribute is copied
        // into a local before any child view is built.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PWRSettingItem);
        Drawable icon = a.getDrawable(R.styleable.PWRSettingItem_pwr_icon);
        String title = a.getString(R.styleable.PWRSettingItem_pwr_title);
        String content = a.getString(R.styleable.PWRSettingItem_pwr_content);
        hint = a.getString(R.styleable.PWRSettingItem_pwr_hint);
        boolean showContent = a.getBoolean(R.styleable.PWRSettingItem_pwr_showContent, true);
        boolean showArrow = a.getBoolean(R.styleable.PWRSettingItem_pwr_showArrow, true);
        boolean switchable = a.getBoolean(R.styleable.PWRSettingItem_pwr_switchable, false);
        boolean checked = a.getBoolean(R.styleable.PWRSettingItem_pwr_switch_checked, false);
        boolean switchEnable = a.getBoolean(R.styleable.PWRSettingItem_pwr_switch_enable, true);
        a.recycle();

        // The icon view is added only when an icon attribute was given; without it the title
        // starts right at the left padding.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            LayoutParams params = new LayoutParams(PWRUiUtil.dp2px(20), PWRUiUtil.dp2px(20));
            params.rightMargin = PWRUiUtil.dp2px(10);
            addView(iconView, params);
        }
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(15);
        // Width 0 with weight 1 makes the title take all width left by the content, switch and
        // arrow, which pushes those to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        contentView = new TextView(context);
        contentView.setTextColor(0xFF999999);
        contentView.setHintTextColor(0xFF999999);
        contentView.setTextSize(14);
        contentView.setVisibility(showContent ? VISIBLE : GONE);
        addView(contentView);
        // Runs after contentView is assigned and after hint was read, so an empty initial content
        // already shows the hint.
        setContent(content);

        switchView = new Switch(context);
        switchView.setChecked(checked);
        switchView.setEnabled(switchEnable);
        switchView.setVisibility(switchable ? VISIBLE : GONE);
        addView(switchView);

        // A switchable row never shows the arrow, even when pwr_showArrow is true. With the
        // defaults (showArrow true, switchable false) the arrow is shown.
        if (showArrow && !switchable) {
            TextView arrow = new TextView(context);
            arrow.setText("›");
            arrow.setTextColor(0xFF999999);
            arrow.setTextSize(20);
            arrow.setPadding(PWRUiUtil.dp2px(8), 0, 0, 0);
            addView(arrow);
        }
    }

    public void setContent(String content) {
        contentView.setHint(hint);
        contentView.setText(content);
    }

    /**
     * Returns only the typed text, never the hint, so an unset content gives an empty string.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public Switch getSwitch() {
        return switchView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }
}
