/*
 * Stand-in for the danmaku (bullet chat) view of a danmaku library that no registry serves. It
 * keeps the comments added to it and scrolls them from right to left across the view in rows,
 * at a speed factor, while it is shown and not paused.
 */
package danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DanmakuSurfaceView extends View {
    private final static float PIXELS_PER_FRAME = 4f;
    private final static int FRAME_MS = 16;

    private static class Item {
        String strText;
        int nColor;
        float fX;
        int nRow;
    }

    private final List<Item> m_Items = new ArrayList<Item>();
    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean m_bShown = true;
    private boolean m_bPaused = false;
    private float m_fSpeed = 1f;
    private int m_nNextRow = 0;
    private final Runnable m_FrameRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public DanmakuSurfaceView(Context context) {
        this(context, null);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_Paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        m_Paint.setShadowLayer(2, 1, 1, 0xff000000);
    }

    public void addDanmaku(String strText, int nColor) {
        Item item = new Item();
        item.strText = strText;
        item.nColor = nColor;
        item.fX = getWidth();
        int nRows = Math.max(1, (int) (getHeight() / (m_Paint.getTextSize() * 1.5f)));
        item.nRow = m_nNextRow % nRows;
        m_nNextRow++;
        m_Items.add(item);
        scheduleFrame();
    }

    public void clear() {
        m_Items.clear();
        invalidate();
    }

    public void show() {
        m_bShown = true;
        setVisibility(VISIBLE);
        scheduleFrame();
    }

    public void hide() {
        m_bShown = false;
        setVisibility(INVISIBLE);
    }

    public void pause() {
        m_bPaused = true;
    }

    public void resume() {
        m_bPaused = false;
        scheduleFrame();
    }

    public void setSpeed(float fSpeed) {
        m_fSpeed = fSpeed;
    }

    private void scheduleFrame() {
        removeCallbacks(m_FrameRunnable);
        if (m_bShown && !m_bPaused && !m_Items.isEmpty())
            postDelayed(m_FrameRunnable, FRAME_MS);
    }

    private void step() {
        for (int i = m_Items.size() - 1; i >= 0; i--) {
            Item item = m_Items.get(i);
            item.fX -= PIXELS_PER_FRAME * m_fSpeed;
            if (item.fX + m_Paint.measureText(item.strText) < 0)
                m_Items.remove(i);
        }
        invalidate();
        scheduleFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fLine = m_Paint.getTextSize() * 1.5f;
        for (Item item : m_Items) {
            m_Paint.setColor(item.nColor);
            canvas.drawText(item.strText, item.fX, fLine * (item.nRow + 1), m_Paint);
        }
    }
}
