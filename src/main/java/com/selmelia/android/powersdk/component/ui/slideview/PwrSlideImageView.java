/*
 * Draws a slider-captcha piece on top of the background picture. The piece bitmap is painted at
 * (slideX, targetY) in the picture's own pixel space, and that space is scaled to the view width.
 * Callers set the gap with setXY and the piece with setVerifyBitmap, then move the piece with
 * setSlideX; isMatch compares only the horizontal distance to the gap.
 */
package com.selmelia.android.powersdk.component.ui.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 滑块验证码图片：背景大图上按当前滑动位置画出滑块小图。坐标为大图的像素坐标
 */
public class PwrSlideImageView extends AppCompatImageView {

    private Bitmap verifyBitmap;
    /**
     * 缺口位置
     */
    private int targetX;
    private int targetY;
    /**
     * 滑块当前位置
     */
    private int slideX;

    public PwrSlideImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public void setXY(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public void setVerifyBitmap(Bitmap verifyBitmap) {
        this.verifyBitmap = verifyBitmap;
    }

    /**
     * 换图后滑块回到起点并重绘
     */
    public void setReDraw() {
        slideX = 0;
        invalidate();
    }

    public void setSlideX(int slideX) {
        this.slideX = slideX;
        invalidate();
    }

    /**
     * 滑块与缺口的距离在tolerance像素以内即为通过
     */
    public boolean isMatch(int tolerance) {
        return Math.abs(slideX - targetX) <= tolerance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the overlay until both the piece and the background exist, and avoids dividing by
        // a zero intrinsic width.
        if (verifyBitmap == null || getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }
        // Maps picture pixels to view pixels. A 300px-wide picture in a 900px-wide view gives
        // scale 3, so slideX 50 lands at 150 on screen.
        float scale = (float) getWidth() / getDrawable().getIntrinsicWidth();
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(verifyBitmap, slideX, targetY, null);
        canvas.restore();
    }
}
