/*
 * Draws a round magnifier lens that shows the area around a touch point, placed above or to the
 * right of that point. Each draw copies the square around the point from the source bitmap, plus
 * anything the OnDrawInTempCanvas callback adds, into a private off-screen bitmap. It then paints
 * that bitmap through a BitmapShader into an oval ShapeDrawable and outlines the oval. The touch
 * point comes from the drawable's bounds, read from their right and bottom edges.
 */
package net.quatenex.netstudy.wrongnote.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import net.quatenex.netstudy.wrongnote.WrongNote;

public class MagnifierDrawable extends Drawable {
    private static final String TAG = "MagnifierDrawable";
    private ShapeDrawable mShapeDrawable;
    private BitmapShader mBitmapShader;
    private Bitmap mBitmap;
    private Rect mDrawRect;
    private Matrix mMatrix;
    private Canvas tempCanvas;
    private final int background;
    private float FACTOR = 1;
    private float mRadius = WrongNote.dp2px(35);
    private float offset = WrongNote.dp2px(60);
    private Paint mPaint;

    private boolean showOnTouchTop = true;

    private OnDrawInTempCanvas drawInTempCanvasImpl;

    /**
     * The temporary bitmap is width by height, and both imageRect and the touch point are given in
     * its coordinates. RGB_565 has no alpha, so draw fills it with the background first.
     */
    public MagnifierDrawable(Bitmap bitmap, Rect imageRect, int width, int height, OnDrawInTempCanvas drawInTempCanvas) {
        this.drawInTempCanvasImpl = drawInTempCanvas;
        Bitmap bi = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        tempCanvas = new Canvas(bi);

        mShapeDrawable = new ShapeDrawable(new OvalShape());
        // CLAMP repeats edge pixels wherever the lens reaches past the temporary bitmap.
        mBitmapShader = new BitmapShader(bi, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mShapeDrawable.getPaint().setShader(mBitmapShader);

        this.mDrawRect = imageRect;
        this.mBitmap = bitmap;

        background = Color.parseColor("#333333");
        mMatrix = new Matrix();

        mPaint = new Paint();
        mPaint.setStrokeWidth(WrongNote.dp2px(1));
        mPaint.setColor(0xff999999);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        int x = rect.right;
        int y = rect.bottom;
        // Bounds ending at (0, 0) mean no point has been set, so nothing is drawn.
        if (x == 0 && y == 0) return;

        tempCanvas.drawColor(background);
        //1.draw the area around the touch point into tempCanvas
        int restoreCount = tempCanvas.getSaveCount();
        tempCanvas.save();

        // Only the square of side 2·mRadius around the point is repainted. The rest of the
        // temporary bitmap keeps the background fill.
        tempCanvas.clipRect(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
        tempCanvas.drawBitmap(mBitmap, null, mDrawRect, null);
        drawInTempCanvas(tempCanvas);

        tempCanvas.restoreToCount(restoreCount);
        //2.scale bitmap shader
        mMatrix.reset();
        mMatrix.postScale(FACTOR, FACTOR, x, y);
        // ShapeDrawable draws relative to its bounds' top-left corner, so the touch point is
        // mapped to (mRadius, mRadius), the oval's centre. For example, with x=200, y=300 and
        // mRadius=70, the point (200,300) maps to (70,70). With FACTOR at 1, the scale step
        // changes nothing.
        mMatrix.postTranslate(mRadius - x, mRadius - y);
        mShapeDrawable.getPaint().getShader().setLocalMatrix(mMatrix);

        if (showOnTouchTop) {
            // The lens sits offset pixels above the point. For example, x=200, y=300, mRadius=70
            // and offset=120 give bounds (130,110)-(270,250) and an outline centred at (200,180).
            mShapeDrawable.setBounds((int) (x - mRadius), (int) (y - mRadius - offset),
                    (int) (x + mRadius), (int) (y + mRadius - offset));
            mShapeDrawable.draw(canvas);
            canvas.drawCircle(x, y - offset, mRadius, mPaint);
        } else {
            // Here the lens is shifted offset pixels to the right of the point instead.
            mShapeDrawable.setBounds((int) (x - mRadius + offset), (int) (y - mRadius),
                    (int) (x + mRadius + offset), (int) (y + mRadius));
            mShapeDrawable.draw(canvas);
            canvas.drawCircle(x + offset, y, mRadius, mPaint);
        }
    }

    private void drawInTempCanvas(Canvas tempCanvas) {
        if (drawInTempCanvasImpl == null) return;
        drawInTempCanvasImpl.onDrawInTempCanvas(tempCanvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter change only the outline paint, not the shader paint that
        // fills the lens.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setShowOnTouchTop(boolean showOnTouchTop) {
        this.showOnTouchTop = showOnTouchTop;
    }

    public interface OnDrawInTempCanvas {
        void onDrawInTempCanvas(Canvas tempCanvas);
    }
}
