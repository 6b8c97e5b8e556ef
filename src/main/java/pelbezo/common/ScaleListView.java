/*
 * A ListView that can be pinch-zoomed between 1x and MAXSCALE, panned sideways with one finger
 * while zoomed, and that reports swipe gestures to registered SwipeListeners. The ScaleListener
 * updates mScaleFactor and the pan limits maxWidth/maxHeight. dispatchDraw then moves the pan so
 * the zoom stays on the pinch focus, clamps it, applies translate and scale, and sets padding so
 * the list lays out only the band of rows that is visible. onTouchEvent maps each touch into
 * unscaled list coordinates for the list, then runs pan, swipe and enable logic in view
 * coordinates. A second finger disables the list, and it is re-enabled when the gesture ends. A
 * size change in onMeasure resets the zoom.
 */
package pelbezo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ScaleListView extends ListView implements SwipeListener {

    private static final float MAXSCALE = 2.0f;

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Swipe thresholds in pixels of finger travel since ACTION_DOWN. The horizontal test runs
     * first, so a vertical swipe counts only while horizontal travel is at most 30.
     */
    private static final int VERTICAL_MIN_DISTANCE = 80;
    private static final int HORIZONTAL_MIN_DISTANCE = 30;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private List<SwipeListener> actionListeners = new ArrayList<SwipeListener>();

    public interface ScaleListListener{
        void OnScaleListFinish();
    }

    public enum Action {
        LeftToRight, RightToLeft, TopToBottom, BottomToTop, None
    }

    private ScaleListListener mScaleListListener = null;

    // 声明私有成员变量
    private ScaleGestureDetector mScaleDetector;

    /**
     * Allows at most one swipe report per gesture: set on ACTION_DOWN and cleared when a swipe
     * fires.
     */
    private boolean SwipeFlag = false; // 滑动控制标记
    private float mLastTouchX;  // 最后点的位置
    private float mLastTouchY;
    private float mPosX;		// 实时位置
    private float mPosY;
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mScaleFactor = 1.f;	// 缩放比例
    /**
     * The scale at the last dispatchDraw; a difference from mScaleFactor means the pan must be
     * recomputed around the pinch focus.
     */
    private float mOldScaleFactor = 1.f;
    private PointF mScaleCenterPoint = new PointF(0, 0);
    /**
     * Most negative pan allowed, equal to size minus size times scale, so mPosX stays in
     * [maxWidth, 0]. Example: width 1000 at scale 1.5 gives -500.
     */
    private float maxWidth = 0;
    private float maxHeight = 0;
    private float width;
    private float height;
    /**
     * Only top and bottom are used. Both stay zero or positive because mPosY lies between
     * maxHeight and 0.
     */
    private Rect mPaddingRect = new Rect(0, 0, 0, 0);

    public ScaleListView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public ScaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public ScaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float oldWidth = this.width;
        float oldHeight = this.height;
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read before super so a changed size can be detected; pan limits computed for
        // the old size would be wrong, so zoom and pan are reset.
        if (oldWidth != this.width || oldHeight != this.height) {
            resetView();
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // 双指时禁用列表，缩放结束后再恢复
        if (2 == ev.getPointerCount() && isEnabled()){
            // Disabling stops plain single-finger panning while pinching; the ACTION_UP,
            // ACTION_CANCEL and ACTION_POINTER_UP branches re-enable it.
            setEnabled(false);
        }
        // The list lays out in unscaled coordinates, so the event is shifted by the padding and
        // the horizontal pan and divided by the zoom before the list sees it. At scale 2 with no
        // pan a touch at x=400 reaches the list as x=200.
        ev.offsetLocation(0, -mPaddingRect.bottom);
        final float ex = ev.getX();
        final float ey = ev.getY();
        ev.setLocation((ex - mPosX) / mScaleFactor, ey / mScaleFactor);
        super.onTouchEvent(ev);
        // The coordinates are restored before the switch, so pan and swipe math and the scale
        // detector all work in view coordinates.
        ev.setLocation(ex, ey);
        ev.offsetLocation(0, mPaddingRect.bottom);
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: { // 按下
                final float x = ev.getX();
                final float y = ev.getY();
                mLastTouchX = x;
                mLastTouchY = y;
                // Save the ID of this pointer
                mActivePointerId = ev.getPointerId(0);
                downX = ev.getX();
                downY = ev.getY();
                SwipeFlag = true;
                break;
            }

            case MotionEvent.ACTION_MOVE: { // 手指移动
                // Find the index of the active pointer and fetch its position
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // Calculate the distance moved
                final float dx = x - mLastTouchX;
                // leftWidth is how far the content is panned past its left edge, in unscaled
                // pixels; rightWidth is how much unscaled width remains past the right of the
                // screen. A sideways swipe is reported only when the matching side is within 10 of
                // its edge. Example: scale 2 and mPosX -15 give leftWidth 7.5, so a left-to-right
                // swipe still fires.
                final float leftWidth = Math.abs(mPosX) / mScaleFactor;
                final float rightWidth = getMeasuredWidth() - Math.abs(mPosX) / mScaleFactor - getResources().getDisplayMetrics().widthPixels / mScaleFactor;
                if (ev.getPointerCount() == 1 && isEnabled()){ // 单指左右移动
                    mPosX += dx;
                }

                // The pan is clamped even when it was not changed, because a pinch may have
                // lowered maxWidth since the last move.
                if (mPosX > 0){
                    mPosX = 0;
                }
                else if (mPosX < maxWidth)
                    mPosX = maxWidth;

                mLastTouchX = x;
                mLastTouchY = y;
                invalidate();
                upX = ev.getX();
                upY = ev.getY();
                float deltaX = downX - upX;
                float deltaY = downY - upY;
                // 滑动的距离
                if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
                    // 左右滑动
                    if (deltaX < 0 && SwipeFlag && leftWidth < 10) {
                        SwipeFlag = false;
                        OnAction(Action.LeftToRight);
                    } else if (deltaX > 0 && SwipeFlag && rightWidth < 10) {
                        SwipeFlag = false;
                        OnAction(Action.RightToLeft);
                    }

                } else if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE) {
                    // 上下滑动
                    if (deltaY < 0 && SwipeFlag) {
                        SwipeFlag = false;
                        OnAction(Action.TopToBottom);
                    } else if (deltaY > 0 && SwipeFlag) {
                        SwipeFlag = false;
                        OnAction(Action.BottomToTop);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: { // 第一个手指离开
                mActivePointerId = INVALID_POINTER_ID;
                if (1 == ev.getPointerCount() && !isEnabled()){
                    setEnabled(true);
                    if (null != mScaleListListener)
                        mScaleListListener.OnScaleListFinish();
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: { // 异常退出
                mActivePointerId = INVALID_POINTER_ID;
                if (!isEnabled()){
                    setEnabled(true);
                    if (null != mScaleListListener)
                        mScaleListListener.OnScaleListFinish();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: { // 除前一个手指外还有手指(离开)，这时按下的手指为前一个手指
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    // 松开的是手指按下的ID
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                if (1 == ev.getPointerCount() && !isEnabled()){
                    setEnabled(true);
                    if (null != mScaleListListener)
                        mScaleListListener.OnScaleListFinish();
                }
                break;

            }
        }

        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(ev);

        // Every event is consumed so the gesture stream keeps arriving here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(mPosX, 0);

        canvas.scale(mScaleFactor, mScaleFactor);

        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // At scale 1 the content fills the view exactly, so any pan left over from a zoom is
        // dropped.
        if (mScaleFactor == 1){
            mPosX = 0;
            mPosY = 0;
        }
        if (mOldScaleFactor != mScaleFactor){
            float x = mScaleCenterPoint.x;
            float y = mScaleCenterPoint.y;
            // New pan keeps the focus point fixed on screen: focus minus (focus minus old pan)
            // times the scale ratio. Example: focus x 300, pan 0, scale 1 to 1.5 gives 300 - 300 *
            // 1.5 = -150.
            mPosX = x - (x - mPosX) * (mScaleFactor / mOldScaleFactor);
            mPosY = y - (y - mPosY) * (mScaleFactor / mOldScaleFactor);
            if (mPosX > 0){
                mPosX = 0;
            }
            else if (mPosX < maxWidth){
                mPosX = maxWidth;
            }

            if (mPosY > 0){
                mPosY = 0;
            }
            else if (mPosY < maxHeight){
                mPosY = maxHeight;
            }
            mOldScaleFactor = mScaleFactor;
        }
        canvas.translate(mPosX, mPosY);
        canvas.scale(mScaleFactor, mScaleFactor);

        // Padding limits layout to the visible unscaled band. Example: height 1000, scale 2, mPosY
        // -400 gives maxHeight -1000, top padding 200 and bottom padding 300, matching the
        // unscaled band 200..700 that is visible on screen. setPadding is called only when a value
        // changes, because it triggers a new layout.
        if (mPaddingRect.bottom != -(int)((maxHeight - mPosY) / mScaleFactor) || mPaddingRect.top != -(int) (mPosY / mScaleFactor)){
            mPaddingRect.bottom = -(int)((maxHeight - mPosY) / mScaleFactor);
            mPaddingRect.top = -(int) (mPosY / mScaleFactor);
            setPadding(mPaddingRect.left, mPaddingRect.top, mPaddingRect.right, mPaddingRect.bottom);
        }

        super.dispatchDraw(canvas);

        canvas.restore();
        invalidate();
    }

    /**
     * 获取屏幕实际第一个item的索引
     */
    public int getRealFirstItem(){
        // Returns the first child whose bottom, mapped to the screen by scale and vertical pan, is
        // at or below the top edge, offset from the first visible position. Example: scale 2,
        // mPosY -400, child 0 bottom 150 maps to -100, child 1 bottom 300 maps to 200, so the
        // result is first + 1. If no child qualifies, getFirstVisiblePosition is returned.
        int nFirstPos = getFirstVisiblePosition();
        final int count = getChildCount();
        for(int i=0; i < count; i++) {
            View child = getChildAt( i );
            if(child != null) {
                int top = (int)(child.getBottom() * mScaleFactor + mPosY);
                if (top >= 0){
                    nFirstPos += i;
                    break;
                }
            }
        }

        return nFirstPos;
    }

    @Override
    public void OnAction(Action action) {
        // Every registered listener is notified in order of registration.
        for (SwipeListener listener : actionListeners){
            listener.OnAction(action);
        }
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // The focus is recorded only while the unclamped product is in range, so a pinch
            // pushing past a limit does not move the zoom centre.
            if (1.f <= mScaleFactor && mScaleFactor <= MAXSCALE)
                mScaleCenterPoint.set(detector.getFocusX(), detector.getFocusY());
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, MAXSCALE));

            // Pan limits follow the clamped scale. Example: width 800 at scale 2 gives maxWidth
            // -800.
            maxWidth = width - width * mScaleFactor;
            maxHeight = height - height * mScaleFactor;

            invalidate();
            return true;
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnScaleListListener(ScaleListListener scaleListListener){
        mScaleListListener = scaleListListener;
    }

    public void addActionListener(SwipeListener swipeListener){
        // Duplicates are not filtered; a listener added twice is notified twice.
        actionListeners.add(swipeListener);
    }

    public void resetView(){
        // Restores the unzoomed layout and clears the padding so the list lays out its full height
        // again.
        mScaleFactor = 1.f;
        maxWidth = 0;
        maxHeight = 0;
        mPosX = 0;
        mPosY = 0;
        mPaddingRect.set(0, 0, 0, 0);
        setPadding(mPaddingRect.left, mPaddingRect.top, mPaddingRect.right, mPaddingRect.bottom);
        invalidate();
    }
}
