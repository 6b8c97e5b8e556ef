/*
 * Draws a bitmap stretched over the drawable's bounds and cut to a rounded rectangle. It uses a
 * clamped BitmapShader on an anti-aliased paint, and the shader's matrix is rebuilt on every draw.
 * The corner radius is a tenth of the shorter side. With no bitmap, nothing is drawn and the
 * intrinsic size is -1.
 */
package pelbezo.imeeting.viewcontroller;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Bitmap drawn with rounded corners, scaled to the drawable's bounds (virtual background thumbnails).
 */
public class RoundImageDrawable extends Drawable {
    /**
     * Example: bounds of 200×120 give a radius of 12.
     */
    private final static float CORNER_RATIO = 0.1f;

    private final Bitmap m_Bitmap;
    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_Rect = new RectF();

    public RoundImageDrawable(Bitmap bitmap) {
        m_Bitmap = bitmap;
        if (bitmap != null)
            m_Paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        if (m_Bitmap == null)
            return;
        m_Rect.set(getBounds());
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 400×300 bitmap in
        // 200×100 bounds scales by 0.5 and about 0.333. The translate comes after the scale so the
        // image starts at the bounds' corner, not at the canvas origin.
        matrix.setScale(m_Rect.width() / m_Bitmap.getWidth(), m_Rect.height() / m_Bitmap.getHeight());
        matrix.postTranslate(m_Rect.left, m_Rect.top);
        m_Paint.getShader().setLocalMatrix(matrix);
        float fRadius = Math.min(m_Rect.width(), m_Rect.height()) * CORNER_RATIO;
        canvas.drawRoundRect(m_Rect, fRadius, fRadius, m_Paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // A value of -1 tells layout the drawable has no intrinsic size.
        return m_Bitmap == null ? -1 : m_Bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return m_Bitmap == null ? -1 : m_Bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        m_Paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        m_Paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
