/*
 * Cross (wrong mark, pen type 103): the two diagonals of the box of TickObject.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;

import pelbezo.docview.RemoteDocument;

public class CrossObject extends TickObject {

	public CrossObject() {
		m_wPenObjType = 103;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow)
			return;
		canvas.drawLine(iStartX, iStartY, iEndX, iEndY, getPaint());
		canvas.drawLine(iStartX, iEndY, iEndX, iStartY, getPaint());
		if (m_bSelected)
			drawRectHandles(canvas);
	}

	@Override
	public String className() {
		return "CCrossObj";
	}
}
