/*
 * Fits a bitmap to a canvas at a scale that keeps its proportions, centres it, and draws it with a
 * user zoom factor and a clamped pan offset. Call initCanvasLocation after setGraffitiBitmap and
 * before onDraw or any scrolling, because it reads the bitmap size and sets the base scale, fitted
 * size and centring offset that every other method uses. onScaleChange stores the zoom multiplier,
 * onGraffitiScroll adds up the pan distance and keeps it within bounds, and onDraw turns base
 * scale, zoom, centring and pan into one scale and one translate before drawing the bitmap at the
 * origin.
 */
package net.quatenex.netstudy.wrongnote.widget.graffiti.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class CanvasDrawer {

    /**
     * 涂鸦内容（底图）
     */
    private Bitmap mGraffitiBitmap;

    /**
     * 画布的宽高
     */
    private int mCanvasWidth;
    private int mCanvasHeight;

    /**
     * 整屏显示的图片的宽高
     */
    private int mGraffitiOriginWidth;
    private int mGraffitiOriginHeight;

    /**
     * 图片在画布中原来的缩放比例
     */
    private float mOriginScaleFactor;

    /**
     * 当前缩放比例
     */
    private float mScaleFactor = 1.0f;

    /**
     * 整屏显示的图片居中时的位移（即：计算后，整屏显示的图片居中时的坐标值）
     */
    private float mCenterX;
    private float mCenterY;

    /**
     * 手势操作时的位移
     */
    private float mDistanceX;
    /**
     * Together with mDistanceX, this starts at zero, so the first draw shows the image centred. It
     * changes only through scrolling and is not reset by initCanvasLocation.
     */
    private float mDistanceY;

    /**
     * 绘制内容到画布
     *
     * @param canvas 画布
     */
    public void onDraw(Canvas canvas) {
        // The canvas is scaled first, so the translation below is divided by the same factor to
        // keep it in screen pixels. For example, a real scale of 2 and a translate of 100 give
        // canvas.translate(50), which after scaling moves the image 100 screen pixels.
        float realScaleFactor = getRealScaleFactor();
        canvas.scale(realScaleFactor, realScaleFactor);

        float realTranslateX = getRealTranslateX();
        float realTranslateY = getRealTranslateY();
        canvas.translate(realTranslateX / realScaleFactor, realTranslateY / realScaleFactor);
        canvas.drawBitmap(mGraffitiBitmap, 0, 0, null);
    }

    /**
     * 动态修改要绘制的图片
     *
     * @param bitmap 涂鸦图片
     */
    public void setGraffitiBitmap(Bitmap bitmap) {
        // Rejected here because onDraw, initCanvasLocation and getGraffitiRect all dereference the
        // bitmap without checking it.
        if (bitmap == null)
            throw new IllegalArgumentException("Graffiti bitmap cannot be null");

        mGraffitiBitmap = bitmap;
    }

    public Bitmap getGraffitiBitmap() {
        return mGraffitiBitmap;
    }

    /**
     * 初始化涂鸦图片位置及相关参数
     *
     * @param canvasWidth  画布宽度
     * @param canvasHeight 画布高度
     */
    public void initCanvasLocation(int canvasWidth, int canvasHeight) {
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;

        int graffitiOriginWidth = mGraffitiBitmap.getWidth();
        int graffitiOriginHeight = mGraffitiBitmap.getHeight();

        // The larger ratio marks the axis that limits the fit. A 2000x1000 bitmap on a 1000x1000
        // canvas gives factorX 2 and factorY 1, so the scale is 0.5, the fitted size is 1000x500
        // and mCenterY is 250.
        float factorX = graffitiOriginWidth * 1.0f / mCanvasWidth;
        float factorY = graffitiOriginHeight * 1.0f / mCanvasHeight;
        if (factorX > factorY) {
            mOriginScaleFactor = 1.0f / factorX;
            mGraffitiOriginWidth = mCanvasWidth;
            mGraffitiOriginHeight = (int) (graffitiOriginHeight * mOriginScaleFactor);
        } else {
            mOriginScaleFactor = 1.0f / factorY;
            mGraffitiOriginWidth = (int) (graffitiOriginWidth * mOriginScaleFactor);
            mGraffitiOriginHeight = mCanvasHeight;
        }

        // These offsets are in screen pixels and are 0 on the axis that fills the canvas.
        mCenterX = (mCanvasWidth - mGraffitiOriginWidth) / 2.0f;
        mCenterY = (mCanvasHeight - mGraffitiOriginHeight) / 2.0f;
    }

    /**
     * 获取真实缩放比例
     *
     * @return 当前真实缩放比例（用于绘制内容到画布）
     */
    public float getRealScaleFactor() {
        // The fit scale multiplied by the user zoom. A zoom of 1 draws the image exactly fitted.
        return mOriginScaleFactor * mScaleFactor;
    }

    /**
     * 获取当前真实横向位移
     *
     * @return 当前真实横向位移（用于绘制内容到画布）
     */
    public float getRealTranslateX() {
        // The pan distance is subtracted, so a positive scroll dx moves the image left.
        return mCenterX - mDistanceX;
    }

    /**
     * 获取当前真实纵向位移
     *
     * @return 当前真实纵向位移（用于绘制内容到画布）
     */
    public float getRealTranslateY() {
        return mCenterY - mDistanceY;
    }

    /**
     * 获取涂鸦图片原始的宽高信息
     *
     * @return 涂鸦图片原始的宽高信息
     */
    public RectF getGraffitiRect() {
        // The rectangle is in bitmap pixels, not screen pixels.
        return new RectF(0, 0, mGraffitiBitmap.getWidth(), mGraffitiBitmap.getHeight());
    }

    /**
     * 缩放比例变化时触发（外部由于接收到缩放手势而变化）
     *
     * @param scaleRate      缩放比例
     * @param focusPointFArr 缩放中心点
     */
    public void onScaleChange(float scaleRate, float[] focusPointFArr) {
        // The value replaces the zoom instead of multiplying it, so callers pass the total zoom.
        // The focus point is ignored, and the pan is not re-clamped until the next scroll.
        mScaleFactor = scaleRate;
    }

    /**
     * 图片滚动时触发
     *
     * @param dx 上一次回调与这一次调用之间，X轴方向的移动的距离
     * @param dy 上一次回调与这一次调用之间，Y轴方向的移动的距离
     */
    public void onGraffitiScroll(float dx, float dy) {
        computeGraffitiLocation(dx, dy);
    }

    /**
     * 计算缩放、平移后的涂鸦图片的坐标信息
     *
     * @param dx 手势移动横向距离
     * @param dy 手势移动纵向的距离
     */
    private void computeGraffitiLocation(float dx, float dy) {
        // When the zoomed width is less than the canvas width, the left edge (real translate X) is
        // held within [0, canvas width minus zoomed width]. Otherwise it is held within [canvas
        // width minus zoomed width, 0], so no gap shows at either side. Setting mDistanceX to
        // mCenterX makes the translate exactly 0. For example, with a canvas of 1000, a fitted
        // width of 1000 and zoom 2, the translate stays in [-1000, 0], so mDistanceX stays in [0,
        // 1000].
        mDistanceX += dx;
        mDistanceY += dy;

        if (mGraffitiOriginWidth * mScaleFactor < mCanvasWidth) { // x轴，图片缩小
            if (getRealTranslateX() < 0) {
                mDistanceX = mCenterX;
            } else if (getRealTranslateX() + mGraffitiOriginWidth * mScaleFactor > mCanvasWidth) {
                mDistanceX = mCenterX + mGraffitiOriginWidth * mScaleFactor - mCanvasWidth;
            }
        } else { // x轴，图片放大
            if (getRealTranslateX() > 0) {
                mDistanceX = mCenterX;
            } else if (getRealTranslateX() + mGraffitiOriginWidth * mScaleFactor < mCanvasWidth) {
                mDistanceX = mCenterX + mGraffitiOriginWidth * mScaleFactor - mCanvasWidth;
            }
        }

        // The same clamping as the X axis, using heights and mCenterY.
        if (mGraffitiOriginHeight * mScaleFactor < mCanvasHeight) { // y轴，图片缩小
            if (getRealTranslateY() < 0) {
                mDistanceY = mCenterY;
            } else if (getRealTranslateY() + mGraffitiOriginHeight * mScaleFactor > mCanvasHeight) {
                mDistanceY = mCenterY + mGraffitiOriginHeight * mScaleFactor - mCanvasHeight;
            }
        } else { // y轴，图片放大
            if (getRealTranslateY() > 0) {
                mDistanceY = mCenterY;
            } else if (getRealTranslateY() + mGraffitiOriginHeight * mScaleFactor < mCanvasHeight) {
                mDistanceY = mCenterY + mGraffitiOriginHeight * mScaleFactor - mCanvasHeight;
            }
        }
    }

}
