/*
 * Tab label that turns blue when selected and draws a 2dp underline beneath the middle half of its
 * width. setSelect updates the text colour and forces a redraw, so onDraw adds or drops the line.
 */
package com.selmelia.android.powersdk.component.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 选项卡：选中时文字为主题色并在底部画指示线
 */
public class PwrIndicatorView extends AppCompatTextView {

    private static final int COLOR_SELECTED = 0xFF1E7DFF;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean select;

    public PwrIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setColor(COLOR_SELECTED);
        setSelect(false);
    }

    public void setSelect(boolean select) {
        this.select = select;
        setTextColor(select ? COLOR_SELECTED : COLOR_NORMAL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (select) {
            float lineHeight = getResources().getDisplayMetrics().density * 2;
            // The line runs from a quarter to three quarters of the width along the bottom 2dp,
            // e.g. from 25 to 75 on a 100px tab.
            float quarter = getWidth() / 4f;
            canvas.drawRect(quarter, getHeight() - lineHeight, getWidth() - quarter, getHeight(), paint);
        }
    }
}
