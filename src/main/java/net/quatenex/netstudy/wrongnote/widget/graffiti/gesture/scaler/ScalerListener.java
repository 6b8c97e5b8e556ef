/*
 * Receives the clamped cumulative zoom and the pinch focus as a two-element [x, y] array.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scaler;

/**
 * description :  记录缩放比例 及其中心点的接口
 */

public interface ScalerListener {
    void onScaleChange(float scaleFactor, float[] focusPoint);
}
