/*
 * Turns pinch gestures from a ScaleGestureDetector into a running zoom factor clamped to [minZoom,
 * maxZoom] and pushes it, with the pinch focus, to a ScalerListener. setZooms must run before the
 * first gesture, because both bounds start at 0.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scaler;

import android.view.ScaleGestureDetector;

/**
 * description :   缩放
 */
public class GestureScaler extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * Running product of every pinch step, starting at 1; it carries over from one gesture to the
     * next.
     */
    private float mScaleFactor = 1;
    private ScalerListener mDelegate;
    private float mMinZoom;
    private float mMaxZoom;

    public GestureScaler(ScalerListener delegate) {
        mDelegate = delegate;
    }

    public void setZooms(float minZoom, float maxZoom) {
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScaleFactor *= detector.getScaleFactor();
        // Example: with bounds 1 to 3, a factor of 2 times a step of 1.8 gives 3.6, which is
        // stored as 3; if min exceeds max, min wins.
        mScaleFactor = Math.max(mMinZoom, Math.min(mScaleFactor, mMaxZoom));
        mDelegate.onScaleChange(mScaleFactor, new float[]{detector.getFocusX(), detector.getFocusY()});
        return true;
    }
}
