/*
 * Builds a horizontal header bar in code: optional back and close text buttons, a centred
 * single-line title that fills the remaining width, and a square slot on the right for an image
 * button. Builder gathers the style, nav type bits, initial text and click handler. buildHeader
 * constructs the view and inserts it as the parent's first child, and getHeaderView then returns
 * it. Clicks go to the IHeaderEvent, and close finishes the activity unless the event handles it.
 */
package com.selmelia.android.powersdk.web.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmelia.android.powersdk.web.interfaces.IHeaderEvent;
import com.selmelia.android.powersdk.web.interfaces.IHeaderView;
import com.selmelia.android.powersdk.web.nav.NavStyleEnum;
import com.selmelia.android.powersdk.web.nav.NavTypeOption;

/**
 * The header over a web page: back, title and close as the nav type asks, and an optional right
 * button. Built by {@link #with} at the top of a parent view.
 */
public class AgentWebHeader extends LinearLayout implements IHeaderView {
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final IHeaderEvent headerEvent;

    private AgentWebHeader(Context context, NavStyleEnum navStyle, int navType, String url, IHeaderEvent headerEvent) {
        super(context);
        this.headerEvent = headerEvent;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(navStyle.getBackground());
        // 48dp converted to pixels. It is the minimum bar height and the side of the right slot,
        // and a quarter of it is the button padding; for example, 144px at density 3 gives 36px of
        // padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        // The order of addView fixes the layout from left to right: back, close, title, then the
        // right slot.
        if (NavTypeOption.Phone_Back.in(navType)) {
            addView(button("返回", navStyle, v -> {
                if (headerEvent != null) {
                    // The result of onBack is ignored, so back has no default action, and with no
                    // event set the button does nothing.
                    headerEvent.onBack();
                }
            }));
        }
        if (NavTypeOption.Phone_Close.in(navType)) {
            addView(button("关闭", navStyle, v -> {
                // Close finishes the activity when there is no event or onClose returns false,
                // provided the context is an Activity.
                if ((headerEvent == null || !headerEvent.onClose()) && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }));
        }
        titleView = new TextView(context);
        titleView.setTextColor(navStyle.getTextColor());
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // INVISIBLE keeps the title's weighted space, unlike GONE, so the right slot stays at the
        // right edge.
        titleView.setVisibility(NavTypeOption.Phone_Title.in(navType) ? VISIBLE : INVISIBLE);
        // The builder's url is shown until setTitle replaces it; a null url shows empty text.
        titleView.setText(url);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightLayout = new LinearLayout(context);
        addView(rightLayout, new LayoutParams(height, height));
    }

    private TextView button(String text, NavStyleEnum navStyle, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(navStyle.getTextColor());
        button.setTextSize(15);
        // Padding comes from the minimum height, which is set before any button is built.
        int padding = getMinimumHeight() / 4;
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void changeHeaderStatus(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void createHeaderRightBtn(int resId) {
        // Only one right button exists at a time, so a new call replaces the previous one.
        rightLayout.removeAllViews();
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(resId);
        // Colour 0 is fully transparent, which removes the default button background.
        button.setBackgroundColor(0);
        button.setOnClickListener(v -> {
            if (headerEvent != null) {
                headerEvent.onRightClick();
            }
        });
        rightLayout.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    public static class Builder {
        private final Context context;
        private ViewGroup parentView;
        /**
         * White is the default, and it is the only constant defined.
         */
        private NavStyleEnum navStyle = NavStyleEnum.White;
        /**
         * Zero sets no bits, so without setNavType only the invisible title and the right slot are
         * added.
         */
        private int navType;
        private String url;
        private IHeaderEvent headerEvent;
        private AgentWebHeader header;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setNavStyle(NavStyleEnum navStyle) {
            this.navStyle = navStyle;
            return this;
        }

        public Builder setNavType(int navType) {
            this.navType = navType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaderEvent(IHeaderEvent headerEvent) {
            this.headerEvent = headerEvent;
            return this;
        }

        public Builder buildHeader() {
            header = new AgentWebHeader(context, navStyle, navType, url, headerEvent);
            // parentView must be set first. Index 0 puts the header before the parent's other
            // children.
            parentView.addView(header, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public IHeaderView getHeaderView() {
            // Null until buildHeader has run.
            return header;
        }
    }
}
