/*
 * Draws a translucent filled quadrilateral with an opaque outline from four normalized points,
 * mapping each point into view pixels on every draw. setPoints stores the array and redraws, while
 * setTargetAspectRatio only stores the ratio for the next draw. Each mapped point swaps axes: the
 * flipped source y drives screen x and the source x drives screen y, fitted into a centred box of
 * the target ratio.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import net.quatenex.netstudy.wrongnote.WrongNote;

public class QuadrangleView extends View {
    private Paint mPaint = new Paint();
    private Path mPath = new Path();
    private Paint mBoundsPaint = new Paint();

    private PointF[] pointArr;

    private float aspectRatio = 0f;

    public QuadrangleView(Context context) {
        super(context);
        initPaint();
    }

    public QuadrangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mPaint.setColor(Color.parseColor("#FF3E3A"));
        mPaint.setStyle(Paint.Style.FILL);
        // Alpha is set after the colour because setColor also replaces alpha; 77 of 255 makes only
        // the fill about 30% opaque, while the outline paint stays opaque.
        mPaint.setAlpha(77);
        mPaint.setStrokeWidth(1f);

        mBoundsPaint.setColor(Color.parseColor("#FF3E3A"));
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setStrokeWidth(WrongNote.dp2px(1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the first four points are used; a null or shorter array draws nothing.
        if (pointArr != null && pointArr.length >= 4) {
            float viewAspectRatio = getWidth() * 1f / getHeight();
            mPath.reset();
            for (int i = 0; i < 4; i++) {
                PointF point = getPointByAspectRatio(pointArr[i], viewAspectRatio);

                if (i == 0) {
                    mPath.moveTo(point.x, point.y);
                } else {
                    mPath.lineTo(point.x, point.y);
                }
            }

            mPath.close();

            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(mPath, mBoundsPaint);
        }
    }

    /**
     * 设置坐标点
     *
     * @param pointArr 浮点数
     */
    public void setPoints(PointF[] pointArr) {
        this.pointArr = pointArr;
        invalidate();
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.aspectRatio = targetAspectRatio;
    }

    public PointF getPointByAspectRatio(PointF origin, float viewAspectRatio) {
        PointF point = new PointF();
        // 如果view的宽高比等于目标的宽高比，则直接等比例缩小
        if (Math.abs(viewAspectRatio - aspectRatio) < 0.01f) {
            // Ratios within 0.01 count as equal, so the whole view is used with no offset.
            point.x = (float) ((1.0 - origin.y) * getWidth());
            point.y = (float) ((double) origin.x * getHeight());
        } else {
            // view的宽高比大于目标宽高比
            if (viewAspectRatio > aspectRatio) {
                float scaleHeight = getHeight();
                // 目标的宽 小于view的宽
                float scaleWidth = scaleHeight * aspectRatio;
                // 目标的x坐标偏移量
                float startX = (getWidth() - scaleWidth) / 2;

                // Example: a view of 1000x500 (ratio 2) with target 1.5 gives scaleWidth 750 and
                // startX 125; origin (0.2, 0.4) maps to x = 0.6 * 750 + 125 = 575 and y = 0.2 *
                // 500 = 100.
                point.x = (float) ((1.0 - origin.y) * scaleWidth + startX);
                point.y = (float) ((double) origin.x * getHeight());
            } else {
                float scaleWidth = getWidth();
                // 目标的高 小于view的高
                float scaleHeight = scaleWidth / aspectRatio;
                // 目标的y坐标偏移量
                double startY = (getHeight() - scaleHeight) / 2;

                point.x = (float) ((1.0 - origin.y) * getWidth());
                // Example: a view of 500x1000 with target 0.75 gives scaleHeight about 666.7 and
                // startY about 166.7; origin (0.2, 0.4) maps to x = 300 and y = 0.2 * 666.7 +
                // 166.7 = 300.
                point.y = (float) ((double) origin.x * scaleHeight + startY);
            }
        }

        return point;
    }
}
