/*
 * Ellipse annotation (pen type 102) inside the box of TickObject.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.RectF;

import pelbezo.docview.RemoteDocument;

public class CircleObject extends TickObject {

	public CircleObject() {
		m_wPenObjType = 102;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow)
			return;
		RectF rect = new RectF(iStartX, iStartY, iEndX, iEndY);
		// Sorting puts left at or before right and top at or above bottom, so the oval is the same
		// whichever corner the box was dragged from.
		rect.sort();
		canvas.drawOval(rect, getPaint());
		if (m_bSelected)
			drawRectHandles(canvas);
	}

	@Override
	public String className() {
		return "CCircleObj";
	}
}
