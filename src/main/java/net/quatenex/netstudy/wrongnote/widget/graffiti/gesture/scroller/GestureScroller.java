/*
 * Forwards scroll distances to a ScrollerListener only while exactly two pointers are down, so
 * one- and three-finger drags move nothing. Every down and scroll event is reported as consumed.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scroller;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * description :  双指移动时滚动的接口
 */

public class GestureScroller extends GestureDetector.SimpleOnGestureListener {

    private ScrollerListener mDelegate;

    public GestureScroller(ScrollerListener delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (hasTwoFingers(e2)) {
            mDelegate.onGraffitiScroll(distanceX, distanceY);
        }
        return true;
    }

    private boolean hasTwoFingers(MotionEvent e) {
        return e.getPointerCount() == 2;
    }
}
