/*
 * Turns touch gestures into edits of an eight-point crop outline that the owning view supplies
 * through setCropPath and clamps to the rectangle from setImageRect. A down event hit-tests the
 * finger against the points and records which one was grabbed. Each move then shifts that corner,
 * or a whole edge, by how far the finger went since the last event, and recomputes the four edge
 * midpoints. The outline list is shared by reference with the view, which draws it, so edits here
 * show up on the next redraw. Both the path and the image rect must be set before the first down
 * or move arrives.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.LinkedList;

import net.quatenex.netstudy.wrongnote.WrongNote;

public class AdjustBoundsTouchEventHelper implements TouchEventHelper {
    private static final String TAG = "CropImageHelper";

    private Rect mImageRect;
    /**
     * Eight points, with corners at even indices and edge midpoints at odd ones, in the order the
     * view builds it. setCropPath replaces the whole list, so this empty default must not be
     * indexed.
     */
    private LinkedList<PointF> mCropPath = new LinkedList<>();
    /**
     * Finger position at the previous down or move. Each move's delta is measured from it, and
     * then it is moved to the new position.
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * Set on down when a handle was hit. Moves are ignored while it is false, and onTouchEvent
     * reports it as whether the event was consumed.
     */
    private boolean dispatch = false;
    /**
     * Half the side of the square hit box around each point, so the default grabs within 15dp
     * either way on both axes.
     */
    private float touchRange = WrongNote.dp2px(15f);
    private float minWidth = WrongNote.dp2px(60f);
    private float minHeight = WrongNote.dp2px(60f);

    /**
     * left-top, top, right-top, right, right-bottom, bottom, left-bottom, left
     */
    private TouchArea touchArea = TouchArea.OUT_OF_RANGE;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, move, up and cancel, such as a second pointer going down, are
        // refused outright. Handled ones return the hit result from the last down, so a gesture
        // that started off every handle passes all its events to the view's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dispatchUp(event);
                break;
            default:
                return false;
        }
        return dispatch;
    }


    private void dispatchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastTouchPoint.set(x, y);
        // Cleared first so that a down which misses every point leaves no handle from a previous
        // gesture selected.
        touchArea = TouchArea.OUT_OF_RANGE;
        // Corners are tested before midpoints, so when the outline is small enough that a corner's
        // hit box overlaps a midpoint's, the corner wins.
        if (isInPointRange(x, y, mCropPath.get(TouchArea.LEFT_TOP.getValue()))) {
            touchArea = TouchArea.LEFT_TOP;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.RIGHT_TOP.getValue()))) {
            touchArea = TouchArea.RIGHT_TOP;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.RIGHT_BOTTOM.getValue()))) {
            touchArea = TouchArea.RIGHT_BOTTOM;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.LEFT_BOTTOM.getValue()))) {
            touchArea = TouchArea.LEFT_BOTTOM;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.LEFT_LINE.getValue()))) {
            touchArea = TouchArea.LEFT_LINE;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.RIGHT_LINE.getValue()))) {
            touchArea = TouchArea.RIGHT_LINE;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.TOP_LINE.getValue()))) {
            touchArea = TouchArea.TOP_LINE;
        } else if (isInPointRange(x, y, mCropPath.get(TouchArea.BOTTOM_LINE.getValue()))) {
            touchArea = TouchArea.BOTTOM_LINE;
        }
        dispatch = !touchArea.equalsValue(TouchArea.OUT_OF_RANGE);
    }

    /**
     * 是否在指定点的dispatch范围内
     *
     * @param x  x
     * @param y  y
     * @param to target
     * @return true/false
     */
    private boolean isInPointRange(float x, float y, PointF to) {
        // Inclusive square test rather than a circle. With touchRange 15 and a point at (100,
        // 100), a touch at (114, 114) hits, while (116, 100) misses.
        return x >= to.x - touchRange && x <= to.x + touchRange
                && y >= to.y - touchRange && y <= to.y + touchRange;

    }

    private void dispatchMove(MotionEvent event) {
        if (!dispatch) {
            return;
        }
        // Deltas are relative to the previous event, not the down position, so each move shifts
        // the grabbed points by how far the finger went since the last one.
        float dx = event.getX() - lastTouchPoint.x;
        float dy = event.getY() - lastTouchPoint.y;
        lastTouchPoint.set(event.getX(), event.getY());


        // The grabbed point's value is also its index into the path. Its neighbours wrap around
        // the eight-entry ring, so for a midpoint they are the two corners of its edge.
        int middle = touchArea.getValue();
        int pre = getPrePoint(middle);
        int next = getNextPoint(middle);

        // 移动角点
        if (touchArea.equalsValue(TouchArea.LEFT_TOP)
                || touchArea.equalsValue(TouchArea.RIGHT_TOP)
                || touchArea.equalsValue(TouchArea.RIGHT_BOTTOM)
                || touchArea.equalsValue(TouchArea.LEFT_BOTTOM)) {
            // A corner moves freely on both axes; changeMiddlePoint afterwards fixes its two
            // neighbouring midpoints.
            changePointX(middle, dx);
            changePointY(middle, dy);
        }
        // 移动左、右边
        else if (touchArea.equalsValue(TouchArea.LEFT_LINE)
                || touchArea.equalsValue(TouchArea.RIGHT_LINE)) {
            // A side edge slides horizontally as a unit: the midpoint and the corners on either
            // side all get the same dx, and dy is ignored.
            changePointX(pre, dx);
            changePointX(next, dx);
            changePointX(middle, dx);
        }
        // 移动顶、底边
        else if (touchArea.equalsValue(TouchArea.TOP_LINE) || touchArea.equalsValue(TouchArea.BOTTOM_LINE)) {
            // Likewise, a top or bottom edge moves only vertically.
            changePointY(pre, dy);
            changePointY(next, dy);
            changePointY(middle, dy);
        }

        // Runs after every handled move so that every midpoint stays centred on its edge,
        // including the edges the grab only touched at one end.
        changeMiddlePoint();

    }


    private void dispatchUp(MotionEvent event) {
        // Ends the grab, so canShowMagnifier turns false; dispatch keeps its value until the next
        // down.
        touchArea = TouchArea.OUT_OF_RANGE;
        lastTouchPoint.set(0, 0);
    }

    public void changePointX(int index, float dx) {

        // Clamps into the image rect horizontally: with left 80 and x 100, a dx of -30 puts x at
        // 80 instead of 70.
        if (mCropPath.get(index).x + dx < mImageRect.left) {
            mCropPath.get(index).x = mImageRect.left;
        } else if (mCropPath.get(index).x + dx > mImageRect.right) {
            mCropPath.get(index).x = mImageRect.right;
        } else {
            mCropPath.get(index).x += dx;
        }
    }

    public void changePointY(int index, float dy) {
        // Same clamp on the vertical axis, against top and bottom.
        if (mCropPath.get(index).y + dy < mImageRect.top) {
            mCropPath.get(index).y = mImageRect.top;
        } else if (mCropPath.get(index).y + dy > mImageRect.bottom) {
            mCropPath.get(index).y = mImageRect.bottom;
        } else {
            mCropPath.get(index).y += dy;
        }
    }

    private void changeMiddlePoint() {
        // Odd indices 1, 3, 5 and 7 are the midpoints, and each becomes the average of the two
        // points beside it. For example, corners at x 80 and 320 put the midpoint between them at
        // x 200.
        for (int i = 0; i < 4; i++) {
            int point = i * 2 + 1;
            int pre = getPrePoint(point);

            int next = getNextPoint(point);

            mCropPath.get(point).x = (mCropPath.get(pre).x + mCropPath.get(next).x) / 2;
            mCropPath.get(point).y = (mCropPath.get(pre).y + mCropPath.get(next).y) / 2;

        }
    }


    @Override
    public PointF getLastTouchPoint() {
        // Returns the grabbed point in the crop path itself, not the raw finger position, so the
        // view's magnifier follows the handle as clamped. This is only meaningful while
        // canShowMagnifier is true.
        return mCropPath.get(touchArea.getValue());
    }

    @Override
    public boolean canShowMagnifier() {
        // True from a down that hit a handle until the next up or cancel.
        return !touchArea.equalsValue(TouchArea.OUT_OF_RANGE);
    }

    @Override
    public void setImageRect(Rect rect) {
        // Held by reference. The view passes null here so that its next draw re-seeds both the
        // rect and the path.
        this.mImageRect = rect;
    }

    @Override
    public void setCropRect(Rect rect) {

    }


    @Override
    public void setCropPath(LinkedList<PointF> path) {
        // Held by reference, so the points edited here are the same objects the view draws and
        // reads back.
        this.mCropPath = path;
    }

    @Override
    public void setTouchRange(float range) {
        this.touchRange = range;
    }

    @Override
    public void setMinWidth(float width) {
        this.minWidth = width;
    }

    @Override
    public void setMinHeight(float height) {
        this.minHeight = height;
    }

    @Override
    public LinkedList<PointF> getCropPath() {
        return this.mCropPath;
    }

    @Override
    public Rect getImageRect() {
        return this.mImageRect;
    }

    @Override
    public Rect getCropRect() {
        return null;
    }




    private int getNextPoint(int point) {
        // Wraps index 7 to 0 so the ring of eight points closes.
        if (point + 1 == 8) {
            return 0;
        }
        return point + 1;
    }


    private int getPrePoint(int point) {
        // Wraps index 0 back to 7.
        if (point - 1 == -1) {
            return 7;
        }
        return point - 1;
    }

}
