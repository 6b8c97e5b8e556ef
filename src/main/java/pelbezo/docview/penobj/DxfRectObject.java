/*
 * DXF drawing placed on the page (pen type 110): the box of TickObject with the drawing's file
 * name; without a DXF plotter the box shows the name.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;

import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;

public class DxfRectObject extends TickObject {

	private String m_strPathName;

	public DxfRectObject(String strPathName) {
		m_wPenObjType = 110;
		m_strPathName = strPathName == null ? "" : strPathName;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow)
			return;
		RectF rect = new RectF(iStartX, iStartY, iEndX, iEndY);
		rect.sort();
		canvas.drawRect(rect, getPaint());
		Paint text = new Paint(getPaint());
		text.setStyle(Paint.Style.FILL);
		text.setPathEffect(null);
		text.setTextSize(16);
		canvas.drawText(m_strPathName.substring(m_strPathName.lastIndexOf('/') + 1), rect.left + 4, rect.top + 20, text);
		if (m_bSelected)
			drawRectHandles(canvas);
	}

	@Override
	public void encode(VPByteStream os) throws IOException {
		super.encode(os);
		os.writeVPString(m_strPathName);
	}

	@Override
	public void decode(VPByteStream is) throws IOException {
		super.decode(is);
		m_strPathName = is.readVPString();
	}

	@Override
	public String className() {
		return "CDxfRectObj";
	}
}
