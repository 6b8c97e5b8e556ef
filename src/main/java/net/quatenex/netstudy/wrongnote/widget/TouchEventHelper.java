/*
 * Contract for a crop touch handler, with accessors for a rectangular crop, a point-path crop, the
 * image rect and the last touch point. It also sets limits for touch range and minimum size,
 * handles events and reports whether a magnifier may show.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.LinkedList;

public interface TouchEventHelper {
    Rect getCropRect();

    void setCropRect(Rect cropRect);

    LinkedList<PointF> getCropPath();

    void setCropPath(LinkedList<PointF> cropArr);

    Rect getImageRect();

    void setImageRect(Rect imgRect);

    PointF getLastTouchPoint();

    void setTouchRange(float touchRang);

    void setMinWidth(float minWidth);

    void setMinHeight(float minHeight);

    boolean onTouchEvent(MotionEvent event);

    boolean canShowMagnifier();
}
