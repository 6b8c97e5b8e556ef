/*
 * Background of a whiteboard page: 0 plain, 1 squared, 2 lined.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class backgroud {
	public static final int BG_PLAIN = 0;
	public static final int BG_GRID = 1;
	public static final int BG_LINES = 2;
	private static final int STEP = 40;

	public int m_nBackground;

	public backgroud(int nBackground) {
		m_nBackground = nBackground;
	}

	public void draw(Canvas canvas, float fWidth, float fHeight) {
		if (m_nBackground == BG_PLAIN)
			return;
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0xDF, 0xE2, 0xE8));
		paint.setStrokeWidth(1);
		// Horizontal lines are drawn for every value except BG_PLAIN, starting one step in from
		// the top, so no line falls on the edge.
		for (float y = STEP; y < fHeight; y += STEP)
			canvas.drawLine(0, y, fWidth, y, paint);
		// Vertical lines are added only for the squared background. Any other nonzero value gets
		// ruled lines only.
		if (m_nBackground == BG_GRID) {
			for (float x = STEP; x < fWidth; x += STEP)
				canvas.drawLine(x, 0, x, fHeight, paint);
		}
	}
}
