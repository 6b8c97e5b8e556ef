/*
 * Draws a framing hint: a faint rectangle inset from the view's edges, with short brighter strokes
 * marking its four corners. The inset is a 15dp margin on every side, plus an extra top offset
 * that callers set through setPaddingTop.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class BorderHintView extends View {
    /**
     * 高亮框边距
     */
    private int padding;
    private Paint paint = new Paint();
    /**
     * Extra offset added only to the frame's top, beyond padding. It starts at 0 and is read on
     * the next draw.
     */
    private int paddingTop;

    public BorderHintView(Context context) {
        this(context, null);
    }

    public BorderHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        // A 1dp stroke, converted to pixels for the current display.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics()));
        paint.setColor(0xCCFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        padding = dp2px(15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();


        // The colour is reset on every draw because the corner strokes below leave the paint at
        // the brighter value.
        paint.setColor(0x33FFFFFF);
        RectF rectF = new RectF();
        rectF.left = padding;
        rectF.top = padding + paddingTop;
        rectF.right = width - padding;
        rectF.bottom = height - padding;
        canvas.drawRect(rectF, paint);

        // 四个角
        paint.setColor(0xCCFFFFFF);
        // Each corner gets two strokes of length padding running inward along its edges; the
        // top-left corner, for example, gets one going right and one going down.
        canvas.drawLine(rectF.left, rectF.top, rectF.left + padding, rectF.top, paint);
        canvas.drawLine(rectF.left, rectF.top, rectF.left, rectF.top + padding, paint);

        canvas.drawLine(rectF.right, rectF.top, rectF.right - padding, rectF.top, paint);
        canvas.drawLine(rectF.right, rectF.top, rectF.right, rectF.top + padding, paint);

        canvas.drawLine(rectF.left, rectF.bottom, rectF.left + padding, rectF.bottom, paint);
        canvas.drawLine(rectF.left, rectF.bottom, rectF.left, rectF.bottom - padding, paint);

        canvas.drawLine(rectF.right, rectF.bottom, rectF.right - padding, rectF.bottom, paint);
        canvas.drawLine(rectF.right, rectF.bottom, rectF.right, rectF.bottom - padding, paint);


    }

    public void setPaddingTop(int top) {
        // Takes effect the next time the view draws.
        paddingTop = top;
    }

    /**
     * Truncates to a whole pixel, so 15dp at a density of 2.5 gives 37.
     */
    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getContext().getResources().getDisplayMetrics()
        );
    }
}
