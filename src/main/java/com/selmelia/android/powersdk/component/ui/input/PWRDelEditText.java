/*
 * EditText that draws its own clear cross near the right edge and empties the text when a touch is
 * released close to it. The cross shows only while the field has text and is enabled. Its centre
 * sits 8dp left of the right content edge, and a further offSet dp left when needRightBound is
 * set, to leave room for another control.
 */
package com.selmelia.android.powersdk.component.ui.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除按钮，点击清空
 */
public class PWRDelEditText extends AppCompatEditText {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * 右侧是否留出其他控件(如密码可见开关)的位置
     */
    private boolean needRightBound;
    /**
     * 清除按钮距右边的偏移，dp
     */
    private int offSet = 32;

    public PWRDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF999999);
        paint.setStrokeWidth(2 * density);
    }

    public void setNeedRightBound(boolean needRightBound) {
        this.needRightBound = needRightBound;
        invalidate();
    }

    public void updateOffSet(int offSet) {
        this.offSet = offSet;
        invalidate();
    }

    private float clearCenterX() {
        // Adding getScrollX offsets the canvas scroll, so the cross stays fixed on screen while
        // long input scrolls.
        float right = getWidth() - getPaddingRight() + getScrollX();
        return right - 8 * density - (needRightBound ? offSet * density : 0);
    }

    private boolean showClear() {
        return getText() != null && getText().length() > 0 && isEnabled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showClear()) {
            float cx = clearCenterX();
            float cy = getHeight() / 2f + getScrollY();
            float r = 5 * density;
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showClear()
                && Math.abs(event.getX() + getScrollX() - clearCenterX()) < 16 * density) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
