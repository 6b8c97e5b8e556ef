/*
 * Base for image views that draw an editable overlay over their picture and hand touches to a
 * pluggable helper. The constructor runs the subclass hooks for configuration, paints and helper,
 * in that order. Every touch first stops ancestors from intercepting and then goes to the helper.
 * A consumed event triggers a redraw, in which onDraw paints the image and then calls the
 * subclass's onDrawCustom. The remaining methods read the image matrix to find where the drawable
 * appears in view coordinates and how large it is.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

public abstract class BaseCropView extends ImageView {


    /**
     * Set by initTouchHelper; while it is null, every touch gets plain ImageView handling.
     */
    public TouchEventHelper mTouchEventHelper;

    public BaseCropView(Context context) {
        this(context, null);
    }

    public BaseCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run inside the constructor chain, before the subclass's own field
        // initializers. A subclass field with an initializer is assigned after they return,
        // overwriting whatever a hook stored there.
        initConfig(context, attrs);
        initPaint();
        initTouchHelper();
    }

    protected abstract void initConfig(Context context, AttributeSet attrs);

    protected abstract void initPaint();

    protected abstract void initTouchHelper();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Sent on every event so that a scrolling parent never takes over a drag on the
            // overlay.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed event invalidates the view so the overlay redraws with the moved points;
        // otherwise ImageView's default handling applies.
        if (mTouchEventHelper != null && mTouchEventHelper.onTouchEvent(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // Only bitmap drawables yield a bitmap; any other kind gives null.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();

        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first and the overlay on top of it.
        super.onDraw(canvas);
        onDrawCustom(canvas);
    }

    protected abstract void onDrawCustom(Canvas canvas);


    public Rect getImageRect() {
        Rect imageRect = new Rect(0, 0, 0, 0);
        // With no drawable, the result is an empty rect at the origin, never null.
        if (getDrawable() == null) {
            return imageRect;
        }
        // The image matrix positions the drawable within the padded content area, so padding is
        // added to its translation. getValues puts the x and y scale at indices 0 and 4 and the
        // translation at 2 and 5.
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];

        matrix.getValues(values);

        float width = getDrawable().getIntrinsicWidth();
        float height = getDrawable().getIntrinsicHeight();

        imageRect.left = (int) (values[2] + getPaddingLeft());
        imageRect.top = (int) (values[5] + getPaddingTop());
        // Example: translation 10, left padding 16, intrinsic width 200 and scale 1.5 give left 26
        // and right 326. Each edge is truncated to an int.
        imageRect.right = (int) (imageRect.left + width * values[0]);
        imageRect.bottom = (int) (imageRect.top + height * values[4]);
        return imageRect;
    }

    public float getOffsetX() {
        if (getDrawable() == null) {
            return 0;
        }
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];

        matrix.getValues(values);
        // Same as getImageRect's left edge, but kept as a float.
        return values[2] + getPaddingLeft();
    }

    public float getOffsetY() {
        if (getDrawable() == null) {
            return 0;
        }
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];

        matrix.getValues(values);
        // Same as getImageRect's top edge, kept as a float.
        return values[5] + getPaddingTop();
    }

    public float getDrawableWidth() {
        if (getDrawable() == null) {
            return 0;
        }
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];

        matrix.getValues(values);

        // Intrinsic width times the x scale, which is the drawable's on-screen width before any
        // truncation.
        return getDrawable().getIntrinsicWidth() * values[0];
    }


    public float getDrawableHeight() {
        if (getDrawable() == null) {
            return 0;
        }
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];

        matrix.getValues(values);

        return getDrawable().getIntrinsicHeight() * values[4];
    }

}
