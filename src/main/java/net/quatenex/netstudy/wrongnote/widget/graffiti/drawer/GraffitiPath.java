/*
 * A Path that also records each point it receives, plus the shape, colour, dotted colour, stroke
 * width, and press and release points of one gesture. Lines are drawn from the Path geometry,
 * while rectangles are drawn from the down and up points. savePoint and saveRectangle give a tap
 * with no movement a one-pixel extent so that it still shows.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.drawer;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class GraffitiPath extends Path implements Serializable {

    /**
     * Limits shape ints to LINE or RECTANGLE through lint checks. With SOURCE retention the
     * annotation does not exist at runtime.
     */
    @IntDef(value = {LINE, RECTANGLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    public static final int LINE = 0;
    public static final int RECTANGLE = 1;

    // single gesture data model
    private ArrayList<float[]> pathPoints = new ArrayList<>();

    /*添加路径点*/
    public void addPathPoints(float[] floats) {
        // Keeps the array reference itself. Each caller below passes a fresh two-element {x, y}
        // array.
        pathPoints.add(floats);
    }

    /**
     * 画笔落下
     *
     * @param x x
     * @param y y
     */
    public void saveMoveTo(float x, float y) {
        super.moveTo(x, y);
        addPathPoints(new float[]{x, y});
    }

    /**
     * 画笔移动
     *
     * @param x x
     * @param y y
     */
    public void saveLineTo(float x, float y) {
        super.lineTo(x, y);
        addPathPoints(new float[]{x, y});
    }

    /**
     * For a tap, adds a segment from the first point to one pixel right and down of it. A press at
     * (10,10) gives a line to (11,11), so a zero-length stroke still leaves a dot. Does nothing if
     * no point was recorded.
     */
    public void savePoint() {
        if (pathPoints.size() > 0) {
            float[] start = pathPoints.get(0);
            saveLineTo(start[0] + 1, start[1] + 1);
        }
    }

    /**
     * Puts the up point one pixel right and down of the down point, so a tapped rectangle has
     * non-empty bounds. Without a down point it does nothing.
     */
    public void saveRectangle() {
        if (null != mDownPoint) {
            setUpPoint(new PointF(mDownPoint.x + 1, mDownPoint.y + 1));
        }
    }

    @Shape
    private int mShape;

    @ColorInt
    private int mColor;

    @ColorInt
    private int mDottedColor;

    private float mWidth;

    private PointF mDownPoint;

    private PointF mUpPoint;

    @Shape
    public int getShape() {
        return mShape;
    }

    public void setShape(@Shape int shape) {
        mShape = shape;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getDottedColor() {
        return mDottedColor;
    }

    public void setDottedColor(int dottedColor) {
        mDottedColor = dottedColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public PointF getDownPoint() {
        return mDownPoint;
    }

    public void setDownPoint(PointF downPoint) {
        mDownPoint = downPoint;
    }

    public PointF getUpPoint() {
        return mUpPoint;
    }

    public void setUpPoint(PointF upPoint) {
        mUpPoint = upPoint;
    }
}
