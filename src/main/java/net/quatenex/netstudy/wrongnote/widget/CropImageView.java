/*
 * Draws a movable crop frame over an image, with corner brackets and a magnifier shown while an
 * edge or corner is dragged. The frame's pixel rectangle lives in a CropImageTouchEventHelper,
 * which changes it on touch. This view builds the rectangle lazily on draw: from fractional bounds
 * given through setCropBorder, or else as a centred strip chosen by orientation. getBorderRect
 * converts the rectangle back to fractions of the image. Clearing the helper's rectangles is how
 * the view asks for a rebuild on the next draw.
 */
package net.quatenex.netstudy.wrongnote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.quatenex.netstudy.wrongnote.WrongNote;
import net.quatenex.netstudy.wrongnote.widget.drawable.MagnifierDrawable;

public class CropImageView extends BaseCropView implements MagnifierDrawable.OnDrawInTempCanvas {

    private Paint cornerPaint;
    private Paint linePaint;
    private int orientation;//图片横竖展示方向
    private float mCornerLength;//直角边长度
    private MagnifierDrawable magnifier;
    private boolean showMagnifier = true;
    /**
     * Each value is a fraction of the image size, with 0 at the image's left or top edge and 1 at
     * its right or bottom edge.
     */
    private RectF mBounds = null; //裁剪边框的位置(相对图片左上角的比例)
    private static final String TAG = "CropImageView";

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerLength = WrongNote.dp2px(15f);
    }


    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initConfig(Context context, AttributeSet attrs) {
    }

    @Override
    protected void initPaint() {
        linePaint = new Paint();
        linePaint.setColor(0xFFFF3E3A);
        linePaint.setStrokeWidth(WrongNote.dp2px(1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFF3E3A);
        cornerPaint.setStrokeWidth(WrongNote.dp2px(2f));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setAntiAlias(true);
    }

    @Override
    protected void initTouchHelper() {
        mTouchEventHelper = new CropImageTouchEventHelper();
    }

    @Override
    protected void onDrawCustom(Canvas canvas) {
        // A null image rect in the helper marks a needed rebuild. The crop rect is rebuilt only
        // when it is also null, so setCropBorder and resetSize clear both.
        if (mTouchEventHelper.getImageRect() == null) {
            Rect imageRect = getImageRect();
            mTouchEventHelper.setImageRect(getImageRect());
            if (mTouchEventHelper.getCropRect() == null) {
                mTouchEventHelper.setCropRect(createDefaultCropRect(imageRect));
            }
        }
        onDrawInTempCanvas(canvas);
        // The magnifier is drawn after the frame so that it sits on top.
        if (mTouchEventHelper.canShowMagnifier()) {
            drawMagifier(canvas);
        }
    }

    private Rect createDefaultCropRect(Rect imageRect) {
        Rect rect = new Rect();
        if (mBounds != null) {
            // Example: a left fraction of 0.25, with an image from x=20 and 400 wide, gives
            // 0.25×400+20 = 120.
            rect.left = Math.round(mBounds.left * imageRect.width() + imageRect.left);
            rect.top = Math.round(mBounds.top * imageRect.height() + imageRect.top);
            rect.right = Math.round(mBounds.right * imageRect.width() + imageRect.left);
            rect.bottom = Math.round(mBounds.bottom * imageRect.height() + imageRect.top);
        } else {
            // Example, vertical: view width 600 and image width 300 give a strip 100 wide from 250
            // to 350. The strip is centred on the view rather than on the image, and the
            // horizontal case centres on the view height the same way.
            if (orientation == 1) { //竖条裁剪框 居中 宽为图片的三分之一
                rect.left = (int) ((getWidth() - imageRect.width() / 3f) / 2);
                rect.right = (int) (rect.left + imageRect.width() / 3f);
                rect.top = imageRect.top;
                rect.bottom = imageRect.bottom;
            } else { //横条裁剪框 居中 高为图片的三分之一
                rect.left = imageRect.left;
                rect.right = imageRect.right;
                rect.top = (int) ((getHeight() - imageRect.height() / 3f) / 2);
                rect.bottom = (int) (rect.top + imageRect.height() / 3f);
            }
        }
        return rect;
    }

    /**
     * 画放大镜
     */
    private void drawMagifier(Canvas canvas) {
        if (!showMagnifier) { //不可见 不创建放大镜对象
            return;
        }
        if (magnifier == null) {
            // The magnifier is built once, with the bitmap, image rect and view size known at that
            // moment; resetSize drops it so the next draw builds it again with the new values.
            magnifier = new MagnifierDrawable(getBitmap(), getImageRect(), getWidth(), getHeight(), this);
            magnifier.setShowOnTouchTop(orientation == 0);
        }
        int withOffsetx = (int) getOffsetX();
        int withOffsety = (int) getOffsetY();
        // The view offsets and the helper's snapped touch point are passed through setBounds' four
        // int slots.
        magnifier.setBounds(withOffsetx, withOffsety, (int) mTouchEventHelper.getLastTouchPoint().x, (int) mTouchEventHelper.getLastTouchPoint().y);
        magnifier.draw(canvas);
    }

    /**
     * Also called back by MagnifierDrawable, since this view passes itself as its
     * OnDrawInTempCanvas. The same frame is then drawn into whatever canvas the magnifier
     * supplies.
     */
    @Override
    public void onDrawInTempCanvas(Canvas canvas) {
        if (mTouchEventHelper.getCropRect() == null) {
            return;
        }
        Rect cropRect = mTouchEventHelper.getCropRect();
        // An empty rect draws nothing, not even the brackets.
        if (cropRect.width() == 0 || cropRect.height() == 0) {
            return;
        }
        //画矩形
        canvas.drawRect(cropRect, linePaint);
        //画直角
        List<Point> resultPoint;
        Point point;
        resultPoint = getPointList(cropRect);
        Path path = new Path();
        // Points come in the order top-left, top-right, bottom-right, bottom-left. Each path is an
        // L with arms mCornerLength long that point into the box from its corner.
        for (int i = 0; i < resultPoint.size(); i++) {
            point = resultPoint.get(i);
            path.reset();
            if (i == 0) {
                path.moveTo(point.x, point.y + mCornerLength);  //设置起点
                path.lineTo(point.x, point.y);
                path.lineTo(point.x + mCornerLength, point.y);
            } else if (i == 1) {
                path.moveTo(point.x - mCornerLength, point.y);  //设置起点
                path.lineTo(point.x, point.y);
                path.lineTo(point.x, point.y + mCornerLength);
            } else if (i == 2) {
                path.moveTo(point.x - mCornerLength, point.y);  //设置起点
                path.lineTo(point.x, point.y);
                path.lineTo(point.x, point.y - mCornerLength);
            } else if (i == 3) {
                path.moveTo(point.x + mCornerLength, point.y);  //设置起点
                path.lineTo(point.x, point.y);
                path.lineTo(point.x, point.y - mCornerLength);
            }
            canvas.drawPath(path, cornerPaint);
        }
    }

    public List<Point> getPointList(Rect rect) {
        List<Point> list = new ArrayList<Point>();
        list.add(new Point(rect.left, rect.top));
        list.add(new Point(rect.right, rect.top));
        list.add(new Point(rect.right, rect.bottom));
        list.add(new Point(rect.left, rect.bottom));
        return list;
    }

    //外部接口调用 设置裁剪框
    public void setCropBorder(RectF bounds) {
        // The bounds only take effect when the next draw rebuilds the rect from them.
        mBounds = bounds;
        mTouchEventHelper.setImageRect(null);
        mTouchEventHelper.setCropRect(null);
    }

    public void resetSize() {
        // Clearing the magnifier and both rects makes the next draw rebuild all three from the
        // view's current size.
        magnifier = null;
        mTouchEventHelper.setImageRect(null);
        mTouchEventHelper.setCropRect(null);
    }

    public RectF getBorderRect() {
        if (mTouchEventHelper.getImageRect() == null || mTouchEventHelper.getCropRect() == null) {
            return null;
        }
        Rect imageRect = mTouchEventHelper.getImageRect();
        Rect cropRect = mTouchEventHelper.getCropRect();
        RectF rect = new RectF();
        // Inverse of createDefaultCropRect. Example: crop left 120, image left 20, width 400 gives
        // (120-20)/400 = 0.25.
        rect.left = (float) (cropRect.left - imageRect.left) / imageRect.width() * 1f;
        rect.right = (float) (cropRect.right - imageRect.left) / imageRect.width() * 1f;
        rect.top = (float) (cropRect.top - imageRect.top) / imageRect.height() * 1f;
        rect.bottom = (float) (cropRect.bottom - imageRect.top) / imageRect.height() * 1f;
        return rect;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Only the minimum sizes and the magnifier side change here. An existing crop rect keeps
        // its shape until resetSize or setCropBorder clears it.
        initDefaultSize(orientation);
        if(magnifier != null) {
            magnifier.setShowOnTouchTop(orientation == 0);
        }
        postInvalidate();
    }

    private void initDefaultSize(int orientation) {
        // A vertical strip needs at least 30 dp width and 60 dp height; other values get 60 dp by
        // 30 dp.
        if(orientation == 1) {
            mTouchEventHelper.setMinWidth(WrongNote.dp2px(30f));
            mTouchEventHelper.setMinHeight(WrongNote.dp2px(60f));
        }else {
            mTouchEventHelper.setMinWidth(WrongNote.dp2px(60f));
            mTouchEventHelper.setMinHeight(WrongNote.dp2px(30f));
        }
    }
}
