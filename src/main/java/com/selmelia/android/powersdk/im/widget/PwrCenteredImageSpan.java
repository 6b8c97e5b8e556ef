/*
 * An image span that draws its drawable vertically centred on the text midline rather than on the
 * baseline.
 */
package com.selmelia.android.powersdk.im.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情图片span：图片在文字行内垂直居中显示，source 为被替换的表情标签
 */
public class PwrCenteredImageSpan extends ImageSpan {

    public PwrCenteredImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线 = 基线 + (ascent + descent) / 2
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
