/*
 * Click listener that passes a click to onEffectiveClick only when more than the delay (1000 ms
 * unless given) has passed since the last passed click. Faster clicks are dropped, with a toast if
 * showTip is set.
 */
package net.quatenex.netstudy.wrongnote.listener;

import android.view.View;
import android.widget.Toast;

/**
 * 设置两次点击时间差
 *
 */

public abstract class TimeOnClick implements View.OnClickListener {
    private long DELAYED_TIME;
    private long lastClickTime = 0;
    private boolean showTip = false;

    public TimeOnClick() {
        DELAYED_TIME = 1000;
    }

    public TimeOnClick(long time) {
        DELAYED_TIME = time;
    }

    public TimeOnClick(boolean showTip) {
        DELAYED_TIME = 1000;
        this.showTip = showTip;
    }

    @Override
    public void onClick(View v) {
        // lastClickTime starts at 0, so a first click passes. With 1000 ms, clicks at t and t+800
        // drop the second one.
        if (System.currentTimeMillis() - lastClickTime > DELAYED_TIME) {
            lastClickTime = System.currentTimeMillis();
            onEffectiveClick(v);
        } else if (showTip) {
            Toast.makeText(v.getContext(), "你点击太快了", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onEffectiveClick(View v);
}
