package com.selmelia.android.powersdk.web.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading animation in the middle of the page; shown only when gif loading is on.
 */
public class WebCenterIndicatorLayout extends FrameLayout {
    private boolean gif;

    public WebCenterIndicatorLayout(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public WebCenterIndicatorLayout setGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public void show() {
        setVisibility(gif ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
