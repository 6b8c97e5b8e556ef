/*
 * Draws the stroke being drawn as one polyline over the document, with a paint set up like the
 * pen's. m_points and m_pointsRect are set from outside the view; invalidDirtyRect redraws only
 * the area they cover plus the newest point. checkPenColor and updatePaint refresh the paint when
 * the pen changes.
 */
package pelbezo.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Live preview of a pen stroke over the document (screen pixels), drawn while the finger moves;
 * the stroke itself goes into the document when it is done.
 */
public class VPDocForegroundView extends View {
    public List<PointF> m_points = new ArrayList<PointF>();
    /**
     * invalidDirtyRect grows this box only by the newest point, so the box must already hold the
     * earlier points for their area to be redrawn.
     */
    public RectF m_pointsRect = new RectF();

    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VPDocView m_DocView = null;

    public VPDocForegroundView(Context context) {
        this(context, null);
    }

    public VPDocForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Round caps and joins smooth the corners between the short segments of the polyline.
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
        m_Paint.setStrokeJoin(Paint.Join.ROUND);
        checkPenColor();
    }

    public void setDocView(VPDocView docView) {
        m_DocView = docView;
    }

    /**
     * The preview takes the pen's colour, width and dash.
     */
    public void checkPenColor() {
        m_Paint.setColor(DocUtil.getPaintColor());
        m_Paint.setStrokeWidth(DocUtil.PaintSize);
        m_Paint.setPathEffect(DocUtil.issolid ? null : DocUtil.effects);
    }

    /**
     * Takes only the colour and dash; the width set by checkPenColor stays.
     */
    public void updatePaint(Paint paint) {
        m_Paint.setColor(paint.getColor());
        m_Paint.setPathEffect(paint.getPathEffect());
    }

    /**
     * Redraws the area around the newest point.
     */
    public void invalidDirtyRect(int x, int y) {
        // A margin of twice the stroke width plus 2 pixels covers the half-width and the round
        // caps beyond the points; width 4 gives a margin of 10.
        int nMargin = (int) (m_Paint.getStrokeWidth() * 2 + 2);
        RectF dirty = new RectF(m_pointsRect);
        dirty.union(x, y);
        invalidate((int) dirty.left - nMargin, (int) dirty.top - nMargin, (int) dirty.right + nMargin, (int) dirty.bottom + nMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A path needs two points to form a segment, so a single point shows nothing until the
        // next one arrives.
        if (m_points.size() < 2)
            return;
        Path path = new Path();
        path.moveTo(m_points.get(0).x, m_points.get(0).y);
        for (int i = 1; i < m_points.size(); i++)
            path.lineTo(m_points.get(i).x, m_points.get(i).y);
        canvas.drawPath(path, m_Paint);
    }
}
