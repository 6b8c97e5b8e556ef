/*
 * In this stub the state moves only between 0 and 1 through start and reset, and loading is drawn
 * as an arc that turns while the state is 1.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in of the video player library's loading view (see GSYVideoPlayer): a turning arc while started. */
public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private float angle;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** 0 when idle, 1 while loading. */
    public int getCurrentState() {
        return state;
    }

    public void start() {
        state = 1;
        invalidate();
    }

    public void reset() {
        state = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, angle, 270, false, paint);
            angle = (angle + 10) % 360;
            postInvalidateDelayed(50);
        }
    }
}
