/*
 * Turns single-finger touches into edits of a rectangular crop box. A down event sorts the touch
 * point into one of nine zones (four corners, four edges, the centre) or none, using a tolerance
 * band around each edge. Later move events then shift the matching edges, or move the whole box,
 * in whole pixels. After each move the box is clamped into the image rectangle and held to a
 * minimum size. The crop and image rectangles are shared by reference with whoever sets them, so
 * every edit is seen there at once. While the image rectangle is null, no clamping is done.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.LinkedList;

import net.quatenex.netstudy.wrongnote.WrongNote;

public class CropImageTouchEventHelper implements TouchEventHelper {
    /**
     * True only while the current gesture started in a zone; it is also the return value for down,
     * move and up.
     */
    private boolean dispatch;
    private float touchRange;//判断是否在触摸范围
    private float minWidth;//最小宽
    private float minHeight;//最小高
    private PointF lastTouchPoint;//上一个触摸点
    /**
     * setCropRect replaces this object, and getCropRect returns it, so the caller and this helper
     * edit the same Rect.
     */
    private Rect mCropRect = new Rect();//裁剪位置大小
    private Rect mImageRect;//图片显示大小
    /**
     * Set on down, read on every move and by the magnifier queries, and reset to OUT_OF_RANGE on
     * up.
     */
    private TouchArea touchArea;
    private static final String TAG = "CropImageHelper";

    public CropImageTouchEventHelper() {
        lastTouchPoint = new PointF();
        dispatch = false;
        // Defaults are 15, 60 and 30 dp; the setters below can replace them, and the min size
        // defaults match the horizontal layout.
        touchRange =  WrongNote.dp2px(15f);
        minWidth = WrongNote.dp2px(60f);
        minHeight = WrongNote.dp2px(30f);
        touchArea = TouchArea.OUT_OF_RANGE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so pointer actions fall to default and are not
        // consumed. Cancel is handled like up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dispatchDown(event);
                return dispatch;
            case MotionEvent.ACTION_MOVE:
                dispatchMove(event);
                return dispatch;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dispatchUp(event);
                return dispatch;
            default:
                return false;
        }
    }

    /**
     * Example with crop (100,100)-(400,300) and a 15 px range: a touch at (110,200) has x in
     * 85..115 and y in 115..285, so it is LEFT_LINE. A touch at (250,50) fits no band, so it stays
     * OUT_OF_RANGE and the gesture is ignored.
     */
    private void dispatchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();//当前触摸点的坐标
        lastTouchPoint.set(x, y);
        touchArea = TouchArea.OUT_OF_RANGE;//先 设置不在任何范围内
        // The bands overlap at exactly edge ± touchRange, and the earlier branch wins there. A
        // point beyond the outer bands matches nothing.
        if (x >= mCropRect.left - touchRange && x <= mCropRect.left + touchRange) {
            //x在左边
            if (y >= mCropRect.top - touchRange && y <= mCropRect.top + touchRange) {
                //如果到了左上角，只能==范围内才算是左上角
                touchArea = TouchArea.LEFT_TOP;
            } else if (y >= mCropRect.top + touchRange && y <= mCropRect.bottom - touchRange) {
                //如果到了左边线上 只能==范围内才算左边线上
                touchArea = TouchArea.LEFT_LINE;
            } else if (y >= mCropRect.bottom - touchRange && y <= mCropRect.bottom + touchRange) {
                //如果到了左下角 只能==范围内才算左下角
                touchArea = TouchArea.LEFT_BOTTOM;
            }
        } else if (x >= mCropRect.left + touchRange && x <= mCropRect.right - touchRange) {
            //x在中间
            if (y >= mCropRect.top - touchRange && y <= mCropRect.top + touchRange) {
                //y到了上面
                touchArea = TouchArea.TOP_LINE;
            } else if (y >= mCropRect.top + touchRange && y <= mCropRect.bottom - touchRange) {
                //y到了中间
                touchArea = TouchArea.CENTER;
            } else if (y >= mCropRect.bottom - touchRange && y <= mCropRect.bottom + touchRange) {
                //y到了下面
                touchArea = TouchArea.BOTTOM_LINE;
            }
        } else if (x >= mCropRect.right - touchRange && x <= mCropRect.right + touchRange) {
            //x在右边
            if (y >= mCropRect.top - touchRange && y <= mCropRect.top + touchRange) {
                //如果到了右上角，只能==范围内才算是右上角
                touchArea = TouchArea.RIGHT_TOP;
            } else if (y >= mCropRect.top + touchRange && y <= mCropRect.bottom - touchRange) {
                //如果到了右边线上 只能==范围内才算右边线上
                touchArea = TouchArea.RIGHT_LINE;
            } else if (y >= mCropRect.bottom - touchRange && y <= mCropRect.bottom + touchRange) {
                //如果到了右下角 只能==范围内才算右下角
                touchArea = TouchArea.RIGHT_BOTTOM;
            }
        }
        //如果触摸点不在任何一个范围内 就不分发整个事件 减少了消耗
        dispatch = !touchArea.equalsValue(TouchArea.OUT_OF_RANGE);
    }

    private void dispatchMove(MotionEvent event) {
        // Moves in a gesture that began outside every zone leave the box untouched.
        if (!dispatch) {
            //不分发事件
            return;
        }
        // Deltas are whole pixels taken from the stored point, which advances by the same amount
        // before clamping, so fractions carry over to later events.
        float moveX = (int) (event.getX() - lastTouchPoint.x);
        float moveY = (int) (event.getY() - lastTouchPoint.y);
        // The stored point follows the finger even when clamping stops an edge. Later moves are
        // therefore relative, and an edge held at the image border does not jump back to the
        // finger when it is released.
        lastTouchPoint.offset(moveX, moveY);
        // Corners move two edges and edges move one. Each changed side is then clamped on its own,
        // so an edge drag never moves the opposite edge.
        if (touchArea.equalsValue(TouchArea.LEFT_TOP)) {
            mCropRect.left +=  moveX;
            mCropRect.top +=  moveY;
            checkOffsetLeft();
            checkOffsetTop();
        } else if (touchArea.equalsValue(TouchArea.RIGHT_TOP)) {
            mCropRect.right +=  moveX;
            mCropRect.top +=  moveY;
            checkOffsetRight();
            checkOffsetTop();
        } else if (touchArea.equalsValue(TouchArea.RIGHT_BOTTOM)) {
            mCropRect.right +=  moveX;
            mCropRect.bottom +=  moveY;
            checkOffsetRight();
            checkOffsetBottom();
        } else if (touchArea.equalsValue(TouchArea.LEFT_BOTTOM)) {
            mCropRect.left +=  moveX;
            mCropRect.bottom +=  moveY;
            checkOffsetLeft();
            checkOffsetBottom();
        } else if (touchArea.equalsValue(TouchArea.LEFT_LINE)) {
            mCropRect.left +=  moveX;
            checkOffsetLeft();
        } else if (touchArea.equalsValue(TouchArea.RIGHT_LINE)) {
            mCropRect.right +=  moveX;
            checkOffsetRight();
        } else if (touchArea.equalsValue(TouchArea.TOP_LINE)) {
            mCropRect.top +=  moveY;
            checkOffsetTop();
        } else if (touchArea.equalsValue(TouchArea.BOTTOM_LINE)) {
            mCropRect.bottom +=  moveY;
            checkOffsetBottom();
        } else if (touchArea.equalsValue(TouchArea.CENTER)) {
            // Centre drags move the box without resizing it, and checkOffsetXY pushes it back
            // inside afterwards.
            mCropRect.offset(
                    (int) moveX,
                    (int) moveY
            );
            checkOffsetXY();
        }
    }

    /**
     * The crop box keeps its last size and place. Only the zone and the stored point are cleared,
     * which also turns the magnifier off.
     */
    private void dispatchUp(MotionEvent event) {
        touchArea = TouchArea.OUT_OF_RANGE;
        lastTouchPoint.set(0, 0);
    }

    /**
     * 平移的时候 检测是否这个平移量合适
     */
    private void checkOffsetXY() {
        if (mImageRect == null) {
            return;
        }
        //当CropRect的left小于图片的left时 就把x轴偏移量设置为 image left 与 crop rect的left差
        float offsetX = 0;
        // If the box is wider than the image, both checks are true and the right-side offset,
        // assigned later, wins.
        if (mCropRect.left < mImageRect.left) {
            offsetX = mImageRect.left - mCropRect.left;
        }
        if (mCropRect.right > mImageRect.right) {
            offsetX =  mImageRect.right - mCropRect.right;
        }
        float offsetY = 0;
        if (mCropRect.top < mImageRect.top) {
            offsetY = mImageRect.top - mCropRect.top;
        }
        if (mCropRect.bottom > mImageRect.bottom) {
            offsetY =  mImageRect.bottom - mCropRect.bottom;
        }
        // Example: image 0..500 and box -10..290 give offsetX 10, so the box moves to 0..300 at
        // the same width.
        mCropRect.offset(
                (int) offsetX,
                (int) offsetY
        );
    }

    /**
     * Applies the image bound first and the minimum width second, so the minimum wins. Example:
     * right 150, minWidth 60, left dragged to 120 gives width 30, so left becomes 90.
     */
    private void checkOffsetLeft() {
        if (mImageRect == null) {
            return;
        }
        //当left小于imageLeft的时候 就被改为imageLeft
        if (mCropRect.left < mImageRect.left) {
            mCropRect.left = mImageRect.left;
        }
        //宽度小于最小宽时 设置left的值为right - minWidth
        if (mCropRect.width() < minWidth) {
            mCropRect.left = (int) (mCropRect.right - minWidth);
        }
    }

    private void checkOffsetRight() {
        if (mImageRect == null) {
            return;
        }
        // Mirrors checkOffsetLeft: the image bound is applied first, then the minimum width is
        // kept by moving right past left.
        if (mCropRect.right > mImageRect.right) {
            mCropRect.right = mImageRect.right;
        }
        //宽度小于最小宽时 设置right的值为left + minWidth
        if (mCropRect.width() < minWidth) {
            mCropRect.right = (int) (mCropRect.left + minWidth);
        }
    }

    private void checkOffsetTop() {
        if (mImageRect == null) {
            return;
        }
        // Same order for the vertical axis, with minHeight taking the place of minWidth.
        if (mCropRect.top < mImageRect.top) {
            mCropRect.top = mImageRect.top;
        }
        //高度小于最小高时 设置top的值为bottom - minHeight
        if (mCropRect.height() < minHeight) {
            mCropRect.top = (int) (mCropRect.bottom - minHeight);
        }
    }

    private void checkOffsetBottom() {
        if (mImageRect == null) {
            return;
        }
        if (mCropRect.bottom > mImageRect.bottom) {
            mCropRect.bottom = mImageRect.bottom;
        }
        //高度小于最小高时 设置bottom的值为top + minHeight
        if (mCropRect.height() < minHeight) {
            mCropRect.bottom = (int) (mCropRect.top + minHeight);
        }
    }

    @Override
    public LinkedList<PointF> getCropPath() {
        return null;
    }

    @Override
    public void setCropPath(LinkedList<PointF> path) {

    }

    /**
     * Gives the point the magnifier centres on. For a corner it is the exact corner. For an edge
     * it is the edge on one axis and the finger on the other. For the centre it is the finger.
     * With no zone it is (0,0).
     */
    @Override
    public PointF getLastTouchPoint() {
        PointF judgeTouchPoint = new PointF();
        if (touchArea.equalsValue(TouchArea.LEFT_TOP)) {
            judgeTouchPoint.set(mCropRect.left, mCropRect.top);
        } else if (touchArea.equalsValue(TouchArea.RIGHT_TOP)) {
            judgeTouchPoint.set(mCropRect.right, mCropRect.top);
        } else if (touchArea.equalsValue(TouchArea.RIGHT_BOTTOM)) {
            judgeTouchPoint.set(mCropRect.right, mCropRect.bottom);
        } else if (touchArea.equalsValue(TouchArea.LEFT_BOTTOM)) {
            judgeTouchPoint.set(mCropRect.left, mCropRect.bottom);
        } else if (touchArea.equalsValue(TouchArea.LEFT_LINE)) {
            judgeTouchPoint.set(mCropRect.left, lastTouchPoint.y);
        } else if (touchArea.equalsValue(TouchArea.RIGHT_LINE)) {
            judgeTouchPoint.set(mCropRect.right, lastTouchPoint.y);
        } else if (touchArea.equalsValue(TouchArea.TOP_LINE)) {
            judgeTouchPoint.set(lastTouchPoint.x, mCropRect.top);
        } else if (touchArea.equalsValue(TouchArea.BOTTOM_LINE)) {
            judgeTouchPoint.set(lastTouchPoint.x, mCropRect.bottom);
        } else if (touchArea.equalsValue(TouchArea.CENTER)) {
            judgeTouchPoint.set(lastTouchPoint.x, lastTouchPoint.y);
        }
        return judgeTouchPoint;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public Rect getImageRect() {
        return mImageRect;
    }

    @Override
    public boolean canShowMagnifier() {
        // True only during a corner or edge drag, where a close view of the border helps; centre
        // drags and idle states show none.
        return !(touchArea.equalsValue(TouchArea.CENTER) ||
                touchArea.equalsValue(TouchArea.OUT_OF_RANGE));
    }

    @Override
    public void setImageRect(Rect imageRect) {
        mImageRect = imageRect;
    }

    @Override
    public void setCropRect(Rect cropRect) {
        // A null here leaves the helper without a box; CropImageView clears it this way and builds
        // a new one on its next draw.
        mCropRect = cropRect;
    }

    @Override
    public void setTouchRange(float range) {
        touchRange = range;
    }

    @Override
    public void setMinWidth(float width) {
        minWidth = width;
    }

    @Override
    public void setMinHeight(float height) {
        minHeight = height;
    }
}
