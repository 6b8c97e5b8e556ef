/*
 * Rectangle annotation (pen type 105): the box handling, hit test and byte format of TickObject,
 * drawn as a rectangle.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.RectF;

import pelbezo.docview.RemoteDocument;

public class RectObject extends TickObject {

	public RectObject() {
		m_wPenObjType = 105;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow)
			return;
		RectF rect = new RectF(iStartX, iStartY, iEndX, iEndY);
		rect.sort();
		canvas.drawRect(rect, getPaint());
		if (m_bSelected)
			drawRectHandles(canvas);
	}

	@Override
	public String className() {
		return "CRectObj";
	}
}
