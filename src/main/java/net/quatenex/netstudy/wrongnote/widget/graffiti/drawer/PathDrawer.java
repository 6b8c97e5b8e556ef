/*
 * Draws the finished gestures, then the gesture in progress, onto a canvas with one reused Paint.
 * Finished gestures use their colour: lines as round-capped strokes of the gesture width,
 * rectangles filled. The gesture in progress is drawn last, so it sits on top, in its dotted
 * colour: lines as plain strokes, rectangles as 2-pixel dashed outlines. Each setup method sets
 * style, join, cap, width, colour and path effect, so nothing carries over from the previous
 * gesture.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.drawer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class PathDrawer {

    /**
     * One Paint is shared by all draws, so it must be set up before each drawGesture call.
     */
    private Paint mPaint;

    public PathDrawer() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * 实线画笔属性
     */
    private void setupSolidLinePaint(GraffitiPath gesture) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(gesture.getWidth());
        mPaint.setColor(gesture.getColor());
        mPaint.setPathEffect(null);
    }

    /**
     * 虚线画笔属性
     */
    private void setupDottedLinePaint(GraffitiPath gesture) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(gesture.getWidth());
        mPaint.setColor(gesture.getDottedColor());
        // Differs from the solid line setup only in colour. No path effect is set, so the stroke
        // in progress is continuous.
        mPaint.setPathEffect(null);
    }

    private void setupSolidRectanglePaint(GraffitiPath gesture) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // With FILL style the stroke width does not affect drawRect, so the rectangle covers
        // exactly its bounds.
        mPaint.setStrokeWidth(2);
        mPaint.setColor(gesture.getColor());
        mPaint.setPathEffect(null);
    }

    private void setupDottedRectanglePaint(GraffitiPath gesture) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(gesture.getDottedColor());
        // Dashes of 8 units separated by gaps of 8, with phase 0. They are measured before the
        // canvas transform, so they grow with the zoom.
        mPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
    }

    /**
     * 绘制手势轨迹
     *
     * @param canvas 画布
     */
    public void onDraw(Canvas canvas, GraffitiPath currentGesturePath, List<GraffitiPath> graffitiStack) {
        // 所有手势
        drawGestures(canvas, graffitiStack);
        // 当前手势
        if (null != currentGesturePath) {
            // A null current gesture means nothing is in progress, and only the stack is drawn.
            if (currentGesturePath.getShape() == GraffitiPath.LINE) {
                setupDottedLinePaint(currentGesturePath);
            } else {
                setupDottedRectanglePaint(currentGesturePath);
            }
            drawGesture(canvas, currentGesturePath);
        }
    }

    private void drawGestures(Canvas canvas, List<GraffitiPath> graffitiStack) {
        // List order is draw order, so later gestures paint over earlier ones. The list must not
        // be null.
        for (GraffitiPath gestureMask : graffitiStack) {
            if (gestureMask.getShape() == GraffitiPath.LINE) {
                setupSolidLinePaint(gestureMask);
            } else {
                setupSolidRectanglePaint(gestureMask);
            }
            drawGesture(canvas, gestureMask);
        }
    }

    /**
     * 绘制单个手势
     *
     * @param canvas 画布
     * @param gesture  一个完整的手势
     */
    private void drawGesture(Canvas canvas, GraffitiPath gesture) {
        if (gesture.getShape() == GraffitiPath.LINE) {
            canvas.drawPath(gesture, mPaint);
        } else {
            PointF downPoint = gesture.getDownPoint();
            PointF upPoint = gesture.getUpPoint();
            // A rectangle without an up point, such as just after the press and before any move,
            // is not drawn.
            if (null != downPoint && null != upPoint) {
                // The four branches order the corners so that left < right and top < bottom,
                // whichever way the user dragged. A down point of (50,80) and an up point of
                // (10,20) give RectF(10,20,50,80).
                if (downPoint.x < upPoint.x) {
                    if (downPoint.y < upPoint.y) {
                        canvas.drawRect(new RectF(downPoint.x, downPoint.y, upPoint.x, upPoint.y), mPaint);
                    } else {
                        canvas.drawRect(new RectF(downPoint.x, upPoint.y, upPoint.x, downPoint.y), mPaint);
                    }
                } else {
                    if (downPoint.y < upPoint.y) {
                        canvas.drawRect(new RectF(upPoint.x, downPoint.y, downPoint.x, upPoint.y), mPaint);
                    } else {
                        canvas.drawRect(new RectF(upPoint.x, upPoint.y, downPoint.x, downPoint.y), mPaint);
                    }
                }
            }
        }
    }


}
