/*
 * Arrow annotation (pen type 106): a LineObject with a head at its end point.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Path;

import pelbezo.docview.RemoteDocument;

public class ArrowObject extends LineObject {

	/**
	 * Each barb sits pi/7, about 25.7 degrees, off the line's direction.
	 */
	private static final double HEAD_ANGLE = Math.PI / 7;

	public ArrowObject() {
		m_wPenObjType = 106;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		super.draw(doc, canvas);
		if (!isShow)
			return;
		// The direction runs from start to end; both barbs point back from the end point at this
		// angle plus and minus HEAD_ANGLE.
		double angle = Math.atan2(iEndY - iStartY, iEndX - iStartX);
		// Barb length grows with the pen size: size 2 gives 16.
		float fHead = 10 + 3 * m_bPenSize;
		Path head = new Path();
		head.moveTo(iEndX, iEndY);
		head.lineTo((float) (iEndX - fHead * Math.cos(angle - HEAD_ANGLE)), (float) (iEndY - fHead * Math.sin(angle - HEAD_ANGLE)));
		// Moving back to the tip makes the two barbs separate strokes rather than one joined line.
		head.moveTo(iEndX, iEndY);
		head.lineTo((float) (iEndX - fHead * Math.cos(angle + HEAD_ANGLE)), (float) (iEndY - fHead * Math.sin(angle + HEAD_ANGLE)));
		canvas.drawPath(head, getPaint());
	}

	@Override
	public String className() {
		return "CArrowObj";
	}
}
