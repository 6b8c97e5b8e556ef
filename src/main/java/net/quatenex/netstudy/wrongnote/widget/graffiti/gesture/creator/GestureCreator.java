/*
 * Turns touch events into GraffitiPath gestures in bitmap coordinates and reports them to a
 * listener. A press inside the graffiti rectangle starts a path styled from the config, moves
 * extend it, and release hands the path to onGestureCreated before clearing the current gesture. A
 * second finger discards the gesture in progress. Until setGraffitiRect is called, every press is
 * ignored.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.creator;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import net.quatenex.netstudy.wrongnote.widget.graffiti.GraffitiViewConfig;
import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.GraffitiPath;

/**
 * create gesture according to graffiti config and touch event
 */
public class GestureCreator {

    private GraffitiViewConfig mConfig;

    private RectF mGraffitiRect;

    private GestureCreatorListener mDelegate;

    private GraffitiPath mCurrentDrawingPath;

    private boolean mDownAndUpGesture = false;

    public GestureCreator(GestureCreatorListener delegate) {
        mDelegate = delegate;
    }

    /**
     * 添加手势轨迹的触摸坐标点
     *
     * @param event              触摸事件
     * @param translationX       画布的移动偏移量
     * @param translationY       画布的移动偏移量
     * @param realCurrentScale   画布的放大倍数
     */
    public void onTouchEvent(MotionEvent event,
                             float translationX, float translationY, float realCurrentScale) {
        // Undoes the canvas transform by subtracting the pan, then dividing by the scale. A touch
        // at 300 with translation 100 and scale 2 gives x = 100 in bitmap pixels. Only the first
        // pointer is read.
        float x = (event.getX(0) - translationX) / realCurrentScale;
        float y = (event.getY(0) - translationY) / realCurrentScale;

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDown(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionPointerDown();
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                actionUp();
                break;
            default:
                break;
        }
    }

    private void actionDown(float x, float y) {
        if (!insideCanvas(x, y)) {
            return;
        }

        // Any in-bounds move clears this, so it stays true only for a press released without
        // moving, which actionUp turns into a dot or a small rectangle.
        mDownAndUpGesture = true;

        mCurrentDrawingPath = new GraffitiPath();
        // Without a config the path keeps its field defaults: shape LINE, colour 0 and width 0.
        if (null != mConfig) {
            mCurrentDrawingPath.setShape(mConfig.getShape());
            mCurrentDrawingPath.setColor(mConfig.getStrokeColor());
            mCurrentDrawingPath.setDottedColor(mConfig.getDottedColor());
            mCurrentDrawingPath.setWidth(mConfig.getStrokeWidth());
        }
        mCurrentDrawingPath.saveMoveTo(x, y);
        mCurrentDrawingPath.setDownPoint(new PointF(x, y));

        // The listener gets the new path at once, so it can be drawn while in progress.
        mDelegate.onCurrentGestureChanged(mCurrentDrawingPath);
    }

    private void actionMove(float x, float y) {
        // Leaving the rectangle ends the gesture as if released, so a stroke never extends outside
        // the bitmap. Later moves find no current path and do nothing.
        if (!insideCanvas(x, y)) {
            actionUp();
            return;
        }
        mDownAndUpGesture = false;

        if (null != mCurrentDrawingPath) {
            mCurrentDrawingPath.saveLineTo(x, y);
            // The latest point becomes the rectangle's opposite corner. For lines, the Path itself
            // holds the geometry.
            mCurrentDrawingPath.setUpPoint(new PointF(x, y));
        }
    }

    private void actionUp() {
        if (null == mCurrentDrawingPath) {
            return;
        }

        // Both tap helpers run whatever the shape. Lines draw only from the Path and rectangles
        // only from the corner points, so the helper that does not match the shape has no visible
        // effect.
        if (mDownAndUpGesture) {
            mCurrentDrawingPath.savePoint();
            mCurrentDrawingPath.saveRectangle();
            mDownAndUpGesture = false;
        }

        // 手势绘画结束
        mDelegate.onGestureCreated(mCurrentDrawingPath);

        // Cleared only after onGestureCreated, so the listener receives the finished path before
        // the in-progress one is reset.
        mCurrentDrawingPath = null;
        mDelegate.onCurrentGestureChanged(null);

    }

    private void actionPointerDown() {
        // The path is dropped without calling onGestureCreated. Later moves and the release then
        // do nothing until the next ACTION_DOWN.
        mCurrentDrawingPath = null;
        mDelegate.onCurrentGestureChanged(null);
    }

    private boolean insideCanvas(float x, float y) {
        // Returns false when no rectangle is set. RectF.contains excludes the right and bottom
        // edges.
        return null != mGraffitiRect && mGraffitiRect.contains(x, y);
    }

    public void setConfig(GraffitiViewConfig config) {
        mConfig = config;
    }

    public void setGraffitiRect(RectF graffitiRect) {
        mGraffitiRect = graffitiRect;
    }
}
