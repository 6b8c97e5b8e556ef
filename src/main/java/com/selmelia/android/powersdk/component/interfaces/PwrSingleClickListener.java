package com.selmelia.android.powersdk.component.interfaces;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足500毫秒时忽略后一次
 */
public abstract class PwrSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
