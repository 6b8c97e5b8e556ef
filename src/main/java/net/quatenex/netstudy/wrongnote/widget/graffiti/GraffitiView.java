/*
 * Shows a backing bitmap with user-drawn paths on top, and handles pinch zoom, scroll and stroke
 * drawing from one touch stream. Each touch event goes to a scale detector, a scroll detector and
 * a GestureCreator. Their callbacks send zoom and scroll to the CanvasDrawer, and finished or
 * in-progress paths back into this view. Finished paths are kept in order, so undo removes the
 * newest, and a GraffitiViewListener hears whether undo is possible. setGraffitiBitmap must be
 * called before anything is drawn, and obtainBitmap renders everything into a new bitmap and
 * recycles the backing one.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.CanvasDrawer;
import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.GraffitiPath;
import net.quatenex.netstudy.wrongnote.widget.graffiti.drawer.PathDrawer;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.creator.GestureCreator;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.creator.GestureCreatorListener;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scaler.GestureScaler;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scaler.ScalerListener;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scroller.GestureScroller;
import net.quatenex.netstudy.wrongnote.widget.graffiti.gesture.scroller.ScrollerListener;

/**
 * Graffiti view to create, modify and export pieces of work.
 */
public class GraffitiView extends View implements View.OnTouchListener,
        GestureCreatorListener, ScalerListener, ScrollerListener {
    private GraffitiViewListener mListener;

    private GestureDetector mScrollGestureDetector;
    private GestureCreator mGestureCreator;
    private GestureScaler mGestureScaler;
    private ScaleGestureDetector mScaleGestureDetector;

    private CanvasDrawer mCanvasDrawer;
    private PathDrawer mPathDrawer;
    private View.OnTouchListener mOnTouchListener;

    /**
     * Finished paths in drawing order. The last entry is the one undo removes.
     */
    private final ArrayList<GraffitiPath> mPaths = new ArrayList<>();
    /**
     * The path still being drawn, kept apart from mPaths so it is drawn without counting as
     * undoable.
     */
    private GraffitiPath mCurrentDrawingPath;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // No chained listener exists yet, so the view itself becomes the base touch listener, and
        // later setOnTouchListener calls chain onto it.
        setOnTouchListener(this);

        mGestureScaler = new GestureScaler(this);
        mScaleGestureDetector = new ScaleGestureDetector(this.getContext(), mGestureScaler);
        mScrollGestureDetector = new GestureDetector(this.getContext(), new GestureScroller(this));

        mGestureCreator = new GestureCreator(this);

        mCanvasDrawer = new CanvasDrawer();
        mPathDrawer = new PathDrawer();
    }

    /**
     * Set the configuration. Will override any previous configuration.
     */
    public void setConfig(GraffitiViewConfig graffitiConfig) {
        if (graffitiConfig == null) {
            throw new IllegalArgumentException("Graffiti configuration cannot be null");
        }

        mGestureScaler.setZooms(graffitiConfig.getMinZoom(), graffitiConfig.getMaxZoom());
        mGestureCreator.setConfig(graffitiConfig);
    }

    /**
     * Load concrete bitmap for the graffiti.
     * <p>
     * If the view has not been laid out yet, the canvas location is initialized after the next layout pass.
     * </p>
     *
     * @param bitmap concrete bitmap for the graffiti view.
     */
    public void setGraffitiBitmap(Bitmap bitmap) {
        mCanvasDrawer.setGraffitiBitmap(bitmap);

        // A width of 0 means layout has not happened yet, so the canvas size is unknown and setup
        // waits for the first global layout.
        if (getWidth() == 0) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mCanvasDrawer.initCanvasLocation(getWidth(), getHeight());
                    mGestureCreator.setGraffitiRect(mCanvasDrawer.getGraffitiRect());
                    // The listener removes itself, so the canvas location is set only once, on the
                    // first layout.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            mCanvasDrawer.initCanvasLocation(getWidth(), getHeight());
            mGestureCreator.setGraffitiRect(mCanvasDrawer.getGraffitiRect());
            invalidate();
        }
    }

    /**
     * Remove last drawn path.
     */
    public void undo() {
        // An empty list leaves nothing to remove, but canUndo is still reported below.
        if (mPaths.size() > 0) {
            mPaths.remove(mPaths.size() - 1);
            invalidate();
        }
        if(mListener != null){
            mListener.canUndo(mPaths.size() > 0);
        }
    }

    /**
     * Create and return a bitmap that contains all drawn paths.
     *
     * This bitmap is a copy of the backing bitmap provided using
     * {@link #setGraffitiBitmap(Bitmap)} with the paths drawn on it.
     * The backing bitmap is recycled afterwards.
     *
     * @return bitmap containing drawn paths.
     */
    public Bitmap obtainBitmap() {
        // The copy is a mutable ARGB_8888 bitmap, which a Canvas can draw on. The backing bitmap
        // stays unchanged apart from being recycled afterwards.
        Bitmap bitmap = Bitmap.createBitmap(
                mCanvasDrawer.getGraffitiBitmap()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // The in-progress path is included along with the finished ones.
        mPathDrawer.onDraw(canvas, mCurrentDrawingPath, mPaths);
        // Once recycled, the backing bitmap fails the check in onDraw, so the view stops drawing
        // the graffiti until setGraffitiBitmap is called again.
        mCanvasDrawer.getGraffitiBitmap().recycle();
        return bitmap;
    }

    @Override
    public void setOnTouchListener(final OnTouchListener l) {
        // Listeners are chained, not replaced. Both are always called, and the event counts as
        // consumed if either returns true. A null listener drops the chained listeners and keeps
        // this view's own.
        if (l == null) {
            mOnTouchListener = this;
        } else if (mOnTouchListener != null) {
            final OnTouchListener previous = mOnTouchListener;
            mOnTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean previousHandled = previous.onTouch(v, event);
                    boolean handled = l.onTouch(v, event);
                    return previousHandled || handled;
                }
            };
        } else {
            mOnTouchListener = l;
        }
        super.setOnTouchListener(mOnTouchListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All three handlers see every event, so a single gesture can zoom, scroll and draw at the
        // same time. The creator also gets the drawer's current translation and scale.
        mScaleGestureDetector.onTouchEvent(event);
        mScrollGestureDetector.onTouchEvent(event);

        mGestureCreator.onTouchEvent(event, mCanvasDrawer.getRealTranslateX(),
                mCanvasDrawer.getRealTranslateY(), mCanvasDrawer.getRealScaleFactor());
        invalidate();
        // Returning true claims every event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped until a bitmap is set and after obtainBitmap has recycled it. The
        // path drawer then never runs without its background.
        if (mCanvasDrawer.getGraffitiBitmap() != null && !mCanvasDrawer.getGraffitiBitmap().isRecycled()) {
            mCanvasDrawer.onDraw(canvas);
            mPathDrawer.onDraw(canvas, mCurrentDrawingPath, mPaths);
        }
    }

    @Override
    public void onGestureCreated(GraffitiPath graffitiPath) {
        // After an add the list is non-empty, so listeners are always told undo is possible here.
        mPaths.add(graffitiPath);
        if(mListener != null){
            mListener.canUndo(mPaths.size() > 0);
        }
    }

    @Override
    public void onCurrentGestureChanged(GraffitiPath graffitiPath) {
        mCurrentDrawingPath = graffitiPath;
    }

    @Override
    public void onScaleChange(float scaleFactor, float[] centerLocation) {
        // Zoom and scroll only change the CanvasDrawer's transform; onTouch invalidates afterwards
        // to redraw it.
        mCanvasDrawer.onScaleChange(scaleFactor, centerLocation);
    }

    @Override
    public void onGraffitiScroll(float distanceX, float distanceY) {
        mCanvasDrawer.onGraffitiScroll(distanceX, distanceY);
    }

    public void setGraffitiViewListener(GraffitiViewListener l) {
        mListener = l;
    }

    public ArrayList<GraffitiPath> getGraffitiPaths() {
        // Returns the live list, not a copy, so a caller's edits change what the next draw shows
        // and what undo removes.
        return mPaths;
    }

    public void setGraffitiPaths(ArrayList<GraffitiPath> paths) {
        // The given list's entries are copied in, so later changes to that list do not affect the
        // view. A null or empty list leaves no paths.
        mPaths.clear();
        if(paths != null && paths.size() > 0){
            mPaths.addAll(paths);
        }
        if(mListener != null){
            mListener.canUndo(mPaths.size() > 0);
        }
        invalidate();
    }

    public interface GraffitiViewListener {
        void canUndo(boolean can);
    }
}
