/*
 * Receives one two-finger scroll step as the distances GestureScroller passes on from the gesture
 * detector.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scroller;

/**
 * description :   滚动时回调的接口
 */
public interface ScrollerListener {
    void onGraffitiScroll(float dx, float dy);
}
