package com.selmelia.android.powesdk.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.selmelia.android.powesdk.album.entity.PwrIMGText;
import com.selmelia.android.powesdk.album.enums.PwrIMGMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑视图：涂鸦、马赛克（手指划过处打码）、文字、裁剪框与旋转。笔迹按图片坐标保存，
 * 显示时图片按比例居中；saveBitmap 输出裁剪、旋转后的合成图。
 */
public class PwrIMGView extends View {
    private static final float STROKE_DOODLE = 0.012f;
    private static final float STROKE_MOSAIC = 0.06f;

    private Bitmap mImage;
    private Bitmap mMosaicImage;
    private PwrIMGMode mMode = PwrIMGMode.NONE;
    private int mPenColor = Color.RED;
    private final List<Stroke> mDoodles = new ArrayList<>();
    private final List<Stroke> mMosaics = new ArrayList<>();
    private final List<PwrIMGText> mTexts = new ArrayList<>();
    private final RectF mClip = new RectF();
    private final RectF mClipBefore = new RectF();
    private int mRotate;
    private int mRotateBefore;
    private Stroke mCurrent;
    private final Matrix mMatrix = new Matrix();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    public PwrIMGView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap image) {
        mImage = image.copy(Bitmap.Config.ARGB_8888, true);
        // 马赛克底图：缩小 16 倍再放大
        Bitmap small = Bitmap.createScaledBitmap(mImage, Math.max(1, mImage.getWidth() / 16), Math.max(1, mImage.getHeight() / 16), false);
        mMosaicImage = Bitmap.createScaledBitmap(small, mImage.getWidth(), mImage.getHeight(), false);
        mDoodles.clear();
        mMosaics.clear();
        mTexts.clear();
        mClip.set(0, 0, mImage.getWidth(), mImage.getHeight());
        mRotate = 0;
        invalidate();
    }

    public PwrIMGMode getMode() {
        return mMode;
    }

    public void setMode(PwrIMGMode mode) {
        if (mode == PwrIMGMode.CLIP && mMode != PwrIMGMode.CLIP) {
            mClipBefore.set(mClip);
            mRotateBefore = mRotate;
        }
        mMode = mode;
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public void addStickerText(PwrIMGText text) {
        mTexts.add(text);
        invalidate();
    }

    public void undoDoodle() {
        if (!mDoodles.isEmpty()) {
            mDoodles.remove(mDoodles.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mMosaics.isEmpty()) {
            mMosaics.remove(mMosaics.size() - 1);
            invalidate();
        }
    }

    /** 放弃本次裁剪与旋转 */
    public void cancelClip() {
        mClip.set(mClipBefore);
        mRotate = mRotateBefore;
        mMode = PwrIMGMode.NONE;
        invalidate();
    }

    /** 确定裁剪：把当前裁剪框和旋转应用到图片上 */
    public void doClip() {
        setImageBitmap(saveBitmap());
        mMode = PwrIMGMode.NONE;
    }

    public void resetClip() {
        mClip.set(0, 0, mImage.getWidth(), mImage.getHeight());
        mRotate = 0;
        invalidate();
    }

    public void doRotate() {
        mRotate = (mRotate + 90) % 360;
        invalidate();
    }

    /** 合成图：笔迹与文字画在原图上，再按裁剪框裁剪、按角度旋转 */
    public Bitmap saveBitmap() {
        if (mImage == null) {
            return null;
        }
        Bitmap composed = compose();
        Matrix rotate = new Matrix();
        rotate.setRotate(mRotate);
        return Bitmap.createBitmap(composed, Math.round(mClip.left), Math.round(mClip.top),
                Math.max(1, Math.round(mClip.width())), Math.max(1, Math.round(mClip.height())), rotate, true);
    }

    private Bitmap compose() {
        Bitmap out = mImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float size = Math.min(mImage.getWidth(), mImage.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size * STROKE_MOSAIC);
        paint.setShader(new BitmapShader(mMosaicImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (Stroke stroke : mMosaics) {
            canvas.drawPath(stroke.path, paint);
        }
        paint.setShader(null);
        paint.setStrokeWidth(size * STROKE_DOODLE);
        for (Stroke stroke : mDoodles) {
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size / 10);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = mImage.getHeight() / 2f;
        for (PwrIMGText text : mTexts) {
            textPaint.setColor(text.getColor());
            canvas.drawText(text.getText(), mImage.getWidth() / 2f, y, textPaint);
            y += textPaint.getTextSize() * 1.2f;
        }
        return out;
    }

    /** 图片坐标 → 视图坐标：按比例居中并旋转 */
    private void updateMatrix() {
        mMatrix.reset();
        if (mImage == null || getWidth() == 0) {
            return;
        }
        boolean turned = mRotate % 180 != 0;
        float w = turned ? mImage.getHeight() : mImage.getWidth();
        float h = turned ? mImage.getWidth() : mImage.getHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h);
        mMatrix.postTranslate(-mImage.getWidth() / 2f, -mImage.getHeight() / 2f);
        mMatrix.postRotate(mRotate);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(compose(), mMatrix, null);
        if (mMode == PwrIMGMode.CLIP) {
            canvas.save();
            canvas.concat(mMatrix);
            canvas.drawRect(mClip, mFramePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImage == null || mMode == PwrIMGMode.NONE) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mMode == PwrIMGMode.DOODLE || mMode == PwrIMGMode.MOSAIC) {
                    mCurrent = new Stroke(mPenColor);
                    mCurrent.path.moveTo(p[0], p[1]);
                    (mMode == PwrIMGMode.DOODLE ? mDoodles : mMosaics).add(mCurrent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(p[0], p[1]);
                } else if (mMode == PwrIMGMode.CLIP) {
                    moveNearestClipEdge(p[0], p[1]);
                }
                break;
            default:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    /** 裁剪模式下拖动离手指最近的一条边 */
    private void moveNearestClipEdge(float x, float y) {
        float[] d = {Math.abs(x - mClip.left), Math.abs(x - mClip.right), Math.abs(y - mClip.top), Math.abs(y - mClip.bottom)};
        int nearest = 0;
        for (int i = 1; i < 4; i++) {
            if (d[i] < d[nearest]) {
                nearest = i;
            }
        }
        float minSize = Math.min(mImage.getWidth(), mImage.getHeight()) / 10f;
        if (nearest == 0) {
            mClip.left = Math.max(0, Math.min(x, mClip.right - minSize));
        } else if (nearest == 1) {
            mClip.right = Math.min(mImage.getWidth(), Math.max(x, mClip.left + minSize));
        } else if (nearest == 2) {
            mClip.top = Math.max(0, Math.min(y, mClip.bottom - minSize));
        } else {
            mClip.bottom = Math.min(mImage.getHeight(), Math.max(y, mClip.top + minSize));
        }
    }
}
