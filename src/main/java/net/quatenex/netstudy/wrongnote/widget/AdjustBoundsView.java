/*
 * Shows an image with a draggable four-corner crop outline whose edges also carry midpoint
 * handles, and converts that outline to and from corner positions in the 0 to 1 range relative to
 * the displayed image. On the first draw after the helper's image rect is cleared, the helper gets
 * the current displayed-image rect plus either the path saved by resetSizeWithBounds or one
 * hugging the image's edges. Every draw then strokes the quadrilateral through the four corners
 * and draws all eight handles. While a handle is held, the draw also feeds a magnifier the image
 * offset and that handle's position. Callers set bounds with resetSizeWithBounds, which takes
 * effect on the next draw, and read them back with getBoundsArray.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.widget.drawable.MagnifierDrawable;

public class AdjustBoundsView extends BaseCropView implements MagnifierDrawable.OnDrawInTempCanvas {
    private static final String TAG = "CorrectBoundsView";
    private Paint linePaint;
    private Paint whitePaint;
    private MagnifierDrawable magnifier;
    private boolean showMagnifier = true;

    //临时保存的 path，重置bounds后作为默认path使用
    private LinkedList<PointF> mTempCropPath = new LinkedList<>();

    public AdjustBoundsView(Context context) {
        this(context, null);
    }

    public AdjustBoundsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustBoundsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initConfig(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initPaint() {
        // Paint for the outline and the handle rings: an anti-aliased 1dp stroke.
        linePaint = new Paint();
        linePaint.setColor(0xFFFF3E3A);
        linePaint.setStrokeWidth(WrongNote.dp2px(1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        // Translucent fill for the handle centres.
        whitePaint = new Paint();
        whitePaint.setColor(0x4dffffff);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
    }

    @Override
    protected void initTouchHelper() {
        // Called from the base constructor. The helper starts with no image rect and no path, and
        // the first onDrawCustom supplies both.
        mTouchEventHelper = new AdjustBoundsTouchEventHelper();
    }

    @Override
    protected void onDrawCustom(Canvas canvas) {
        if (mTouchEventHelper == null) return;
        //如果未设置imageRect,则默认为图片的显示区域
        if (mTouchEventHelper.getImageRect() == null) {
            Rect imageRect = getImageRect();
            mTouchEventHelper.setImageRect(getImageRect());
            mTouchEventHelper.setCropPath(createDefaultCropPath(imageRect));
        }

        onDrawInTempCanvas(canvas);
        // Drawn after the outline so the magnifier sits on top of it.
        if (mTouchEventHelper.canShowMagnifier()) {
            drawMagifier(canvas);
        }
    }


    /**
     * 绘制放大镜
     *
     * @param canvas
     */
    private void drawMagifier(Canvas canvas) {
        if (!showMagnifier) {
            return;
        }
        // Built once with the bitmap, image rect and view size at that moment, then reused.
        // resetSizeWithBounds drops it so that it is rebuilt.
        if (magnifier == null) {
            magnifier = new MagnifierDrawable(
                    getBitmap(), getImageRect(), getWidth(), getHeight(),
                    this);
        }
        int offsetX = (int) getOffsetX();
        int offsetY = (int) getOffsetY();

        // Left and top are given the image's offset within the view, and right and bottom the held
        // handle's position, all truncated to whole pixels.
        magnifier.setBounds(offsetX, offsetY, (int) mTouchEventHelper.getLastTouchPoint().x, (int) mTouchEventHelper.getLastTouchPoint().y);
        magnifier.draw(canvas);
    }


    /**
     * 创建默认的path
     *
     * @return
     */
    private LinkedList<PointF> createDefaultCropPath(Rect imageRect) {
        // A saved path from resetSizeWithBounds wins over the image-edge default, and the list
        // itself is returned rather than a copy.
        if (mTempCropPath != null && mTempCropPath.size() > 0) {
            return mTempCropPath;
        }

        LinkedList<PointF> cropPath = new LinkedList<>();

        // Order matters: corners sit at even indices with each edge's midpoint between them,
        // running top-left, top, top-right, right, bottom-right, bottom, bottom-left, left. The
        // helper's index wrapping and getBoundsArray rely on this order.
        cropPath.add(new PointF(imageRect.left, imageRect.top));
        cropPath.add(new PointF((imageRect.left + imageRect.right) / 2f, imageRect.top));
        cropPath.add(new PointF(imageRect.right, imageRect.top));
        cropPath.add(new PointF(imageRect.right, (imageRect.top + imageRect.bottom) / 2f));
        cropPath.add(new PointF(imageRect.right, imageRect.bottom));
        cropPath.add(new PointF((imageRect.left + imageRect.right) / 2f, imageRect.bottom));
        cropPath.add(new PointF(imageRect.left, imageRect.bottom));
        cropPath.add(new PointF(imageRect.left, (imageRect.top + imageRect.bottom) / 2f));

        return cropPath;
    }

    @Override
    public void onDrawInTempCanvas(Canvas canvas) {

        if (mTouchEventHelper.getCropPath() == null) return;
        List<PointF> path = mTouchEventHelper.getCropPath();
        Path cropPath = new Path();
        // Only the even indices, the corners, form the outline, so a midpoint never bends an edge.
        for (int index = 0; index < 4; index++) {
            int point = index * 2;
            PointF pointF = path.get(point);

            if (index == 0)
                cropPath.moveTo(pointF.x, pointF.y);
            else
                cropPath.lineTo(pointF.x, pointF.y);

        }
        cropPath.close();
        // 画线
        canvas.drawPath(cropPath, linePaint);

        // Each ring is drawn at this radius plus half the stroke width, so its inner edge meets
        // the filled disc's rim. With 11dp and a 1dp stroke, the ring spans 11 to 12dp.
        float radius = WrongNote.dp2px(11f);

        // 画点
        for (PointF pointF : path
                ) {
            canvas.drawCircle(pointF.x, pointF.y, radius + linePaint.getStrokeWidth() / 2, linePaint);
            canvas.drawCircle(pointF.x, pointF.y, radius, whitePaint);
        }



    }

    /**
     * 使用bounds去重置大小，（四个点，左上、右上、右下、左下，范围为0~1）
     *
     * @param bounds
     */
    public void resetSizeWithBounds(PointF[] bounds) {
        // Clearing the image rect makes the next onDrawCustom reseed the helper. This happens even
        // when the bounds turn out unusable, in which case the reseed falls back to any earlier
        // saved path or to the image edges.
        magnifier = null;

        mTouchEventHelper.setImageRect(null);
        mTouchEventHelper.setCropRect(null);
        if (bounds == null || bounds.length < 4) return;
        LinkedList<PointF> pointFs = new LinkedList<>();
        // Eight fresh points are needed because bounds fills only the four corners; the midpoints
        // are computed from those corners afterwards.
        for (int i = 0; i < 8; i++
                ) {
            pointFs.add(new PointF());
        }
        Rect imageRect = getImageRect();
        if (imageRect == null) return;

        // Halving a corner's path index gives its slot in bounds, which is ordered top-left,
        // top-right, bottom-right, bottom-left.
        pointFs.get(TouchArea.LEFT_TOP.getValue()).set(getPoint(bounds[TouchArea.LEFT_TOP.getValue() / 2], imageRect));
        pointFs.get(TouchArea.RIGHT_TOP.getValue()).set(getPoint(bounds[TouchArea.RIGHT_TOP.getValue() / 2], imageRect));
        pointFs.get(TouchArea.RIGHT_BOTTOM.getValue()).set(getPoint(bounds[TouchArea.RIGHT_BOTTOM.getValue() / 2], imageRect));
        pointFs.get(TouchArea.LEFT_BOTTOM.getValue()).set(getPoint(bounds[TouchArea.LEFT_BOTTOM.getValue() / 2], imageRect));
        changeMiddlePoint(pointFs);
        // Saved rather than applied directly; the reseed on the next draw hands it to the helper.
        mTempCropPath = pointFs;


    }

    /**
     * 将PointF从imageRect坐标系转换为屏幕坐标系
     *
     * @param pointF
     * @param imageRect
     * @return
     */
    private PointF getPoint(PointF pointF, Rect imageRect) {
        PointF screenPoint = new PointF();

        // Scales a 0 to 1 position to pixels and rounds it. With left 20 and width 400, x 0.5
        // becomes 220.
        screenPoint.x = Math.round(pointF.x * imageRect.width() + imageRect.left);
        screenPoint.y = Math.round(pointF.y * imageRect.height() + imageRect.top);

        return screenPoint;
    }

    /**
     * Sets each odd-index midpoint to the average of the corners on either side, matching the
     * helper's own recomputation.
     */
    private void changeMiddlePoint(List<PointF> pointFs) {
        for (int i = 0; i < 4; i++) {
            int point = i * 2 + 1;

            int pre = point == 0 ? 7 : point - 1;

            int next = point == 7 ? 0 : point + 1;

            pointFs.get(point).x = (pointFs.get(pre).x + pointFs.get(next).x) / 2;
            pointFs.get(point).y = (pointFs.get(pre).y + pointFs.get(next).y) / 2;

        }
    }


    public PointF[] getBoundsArray() {
        LinkedList<PointF> pointFs = mTouchEventHelper.getCropPath();
        // Null when the helper does not hold a full eight-point path.
        if (pointFs == null || pointFs.size() < 8) return null;
        Rect imageRect = getImageRect();
        if (imageRect == null) return null;

        PointF[] bounds = new PointF[4];
        // Only corners are reported; the midpoints follow from them.
        bounds[TouchArea.LEFT_TOP.getValue() / 2] = getBoundsPoint(pointFs.get(TouchArea.LEFT_TOP.getValue()), imageRect);
        bounds[TouchArea.RIGHT_TOP.getValue() / 2] = getBoundsPoint(pointFs.get(TouchArea.RIGHT_TOP.getValue()), imageRect);
        bounds[TouchArea.RIGHT_BOTTOM.getValue() / 2] = getBoundsPoint(pointFs.get(TouchArea.RIGHT_BOTTOM.getValue()), imageRect);
        bounds[TouchArea.LEFT_BOTTOM.getValue() / 2] = getBoundsPoint(pointFs.get(TouchArea.LEFT_BOTTOM.getValue()), imageRect);


        return bounds;
    }

    /**
     * 从屏幕坐标系转换为imageRect坐标系
     *
     * @param pointF
     * @param imageRect
     * @return
     */
    private PointF getBoundsPoint(PointF pointF, Rect imageRect) {
        PointF boundsPoint = new PointF();

        // Inverse of getPoint, without rounding. With left 20 and width 400, x 220 gives 0.5.
        boundsPoint.x = (pointF.x - imageRect.left) / imageRect.width();
        boundsPoint.y = (pointF.y - imageRect.top) / imageRect.height();

        return boundsPoint;
    }

}
