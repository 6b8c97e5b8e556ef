/*
 * Draws the ImageView's image clipped to a centred circle whose radius is half the shorter side,
 * with an optional 50% black mask over it. Over the central half of the view it draws a front
 * bitmap, or the current animation frame, and then centred white text. The animation is a Runnable
 * that reposts itself every m_nIntervalTime ms while m_bAnim is set, advancing the frame index and
 * invalidating, so each step redraws with the next resource.
 */
package pelbezo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形头像: 可加半透明遮罩, 中间文字, 前景图, 以及按间隔轮换的一组图片动画.
 */
public class CircleImageView extends ImageView {
    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path m_Clip = new Path();
    private boolean m_bShowMask = false;
    private String m_strText = "";
    private Bitmap m_FrontBitmap = null;
    private List<Integer> m_Images = new ArrayList<Integer>();
    /**
     * Default delay between frames, in milliseconds.
     */
    private int m_nIntervalTime = 200;
    private int m_nFrame = 0;
    private boolean m_bAnim = false;
    private final Runnable m_NextFrame = new Runnable() {
        @Override
        public void run() {
            if (!m_bAnim || m_Images.isEmpty())
                return;
            // Wraps around: with 3 images the frames run 0, 1, 2, 0 and so on.
            m_nFrame = (m_nFrame + 1) % m_Images.size();
            invalidate();
            postDelayed(this, m_nIntervalTime);
        }
    };

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMask(boolean bShow) {
        m_bShowMask = bShow;
        invalidate();
    }

    public void setText(String text) {
        m_strText = text == null ? "" : text;
        invalidate();
    }

    public void setFrontBitmap(Bitmap bitmap) {
        m_FrontBitmap = bitmap;
        invalidate();
    }

    public void setImages(List<Integer> images) {
        // Keeps the caller's list and resets the frame, but does not start the animation or
        // redraw.
        m_Images = images;
        m_nFrame = 0;
    }

    public void setIntervalTime(int ms) {
        m_nIntervalTime = ms;
    }

    public void startAnim() {
        m_bAnim = true;
        m_nFrame = 0;
        // Removed before posting, so repeated startAnim calls keep a single repost chain.
        removeCallbacks(m_NextFrame);
        postDelayed(m_NextFrame, m_nIntervalTime);
        invalidate();
    }

    public void stopAnim() {
        m_bAnim = false;
        removeCallbacks(m_NextFrame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // E.g. a 100x60 view gives r = 30, centred at (50, 30).
        float r = Math.min(w, h) / 2f;
        m_Clip.reset();
        m_Clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        // save and restore limit the circular clip to the image and the mask; the front image and
        // the text drawn after restore are not clipped.
        canvas.save();
        canvas.clipPath(m_Clip);
        super.onDraw(canvas);
        if (m_bShowMask) {
            // Alpha 0x80 is about half opacity.
            m_Paint.setColor(Color.argb(0x80, 0, 0, 0));
            canvas.drawCircle(w / 2f, h / 2f, r, m_Paint);
        }
        canvas.restore();
        Bitmap front = m_FrontBitmap;
        if (m_bAnim && !m_Images.isEmpty())
            front = android.graphics.BitmapFactory.decodeResource(getResources(), m_Images.get(m_nFrame));
        if (front != null) {
            // Central half of the view: for 100x100 the image is scaled into (25,25)-(75,75).
            RectF dst = new RectF(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
            canvas.drawBitmap(front, new Rect(0, 0, front.getWidth(), front.getHeight()), dst, null);
        }
        if (!m_strText.isEmpty()) {
            m_Paint.setColor(Color.WHITE);
            // Text size follows the radius, e.g. r = 50 gives 20 px.
            m_Paint.setTextSize(r / 2.5f);
            m_Paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so subtracting half of (ascent + descent) moves the baseline
            // down to centre the glyphs on h/2.
            canvas.drawText(m_strText, w / 2f, h / 2f - (m_Paint.ascent() + m_Paint.descent()) / 2, m_Paint);
        }
    }
}
