/*
 * Text annotation (pen type 109): lines of text at a point in the given font (LOGFONT) and colour;
 * setPoint() measures the text to get its end point. It moves as a whole.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;

import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;

public class ITextObject extends PenObj {

	/**
	 * Written after the common pen fields; decode reads this byte back and ignores its value.
	 */
	private static final byte CTextObject_VERSION = 1;

	private LOGFONT m_Font;
	private String m_strText;

	public ITextObject() {
		// Default colour 0xFFFF0000 is opaque red in Java ARGB; jToCColor_trans turns it into the
		// COLORREF 0x000000FF (blue 0, green 0, red 0xFF).
		this(0, 0, new LOGFONT(), "", 0xFFFF0000);
	}

	public ITextObject(int x, int y, LOGFONT font, String strText, int nColor) {
		// The end point keeps its default 0, 0 until setPoint() or decode sets it, and hit testing
		// and region checks use that box.
		m_wPenObjType = 109;
		iStartX = x;
		iStartY = y;
		m_Font = font;
		m_strText = strText == null ? "" : strText;
		m_dwColor = jToCColor_trans(nColor);
		resetPaint();
	}

	/**
	 * The text paint is built from a copy of the stroke paint, so it keeps the pen colour but
	 * fills glyphs and drops the dash a dashed pen style would add.
	 */
	private Paint getTextPaint() {
		Paint paint = new Paint(getPaint());
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		// The sign of the height is dropped, so a negative height gives the same text size as a
		// positive one.
		paint.setTextSize(Math.abs(m_Font.lfHeight));
		paint.setFakeBoldText(m_Font.lfWeight >= 700);
		paint.setTextSkewX(m_Font.lfItalic != 0 ? -0.25f : 0);
		paint.setUnderlineText(m_Font.lfUnderline != 0);
		paint.setStrikeThruText(m_Font.lfStrikeOut != 0);
		return paint;
	}

	/**
	 * The end point from the width of the longest line and the number of lines.
	 */
	public void setPoint() {
		Paint paint = getTextPaint();
		// A limit of -1 keeps trailing empty strings, so "ab\n" gives two lines and the box is two
		// line spacings tall.
		String[] lines = m_strText.split("\n", -1);
		float fWidth = 0;
		for (String line : lines)
			fWidth = Math.max(fWidth, paint.measureText(line));
		iEndX = iStartX + fWidth;
		iEndY = iStartY + lines.length * paint.getFontSpacing();
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow)
			return;
		Paint paint = getTextPaint();
		// ascent() is negative, so the first baseline sits below iStartY and iStartY becomes the
		// top of the text.
		float y = iStartY - paint.ascent();
		for (String line : m_strText.split("\n", -1)) {
			canvas.drawText(line, iStartX, y, paint);
			y += paint.getFontSpacing();
		}
	}

	@Override
	public boolean testInRange(float fx, float fy) {
		RectF rect = new RectF(iStartX, iStartY, iEndX, iEndY);
		rect.sort();
		// doSign is set to 10 whether or not the point hits.
		doSign = 10;
		return rect.contains(fx, fy);
	}

	@Override
	public boolean pudgexy(float fx, float fy) {
		middlesavex = fx;
		middlesavey = fy;
		return testInRange(fx, fy);
	}

	@Override
	public boolean drawPreobj(float fx, float fy, int motionValue) {
		return true;
	}

	@Override
	public boolean drawSelectobj(float fx, float fy, int motionValue) {
		// Motion value 0 starts a gesture by saving the anchor and hit-testing it. Any other value
		// moves by the offset from the last point, e.g. anchor (100, 50) then (110, 45) drags by
		// (10, -5).
		if (motionValue == 0) {
			middlesavex = fx;
			middlesavey = fy;
			return testInRange(fx, fy);
		}
		dragObject(fx - middlesavex, fy - middlesavey);
		middlesavex = fx;
		middlesavey = fy;
		return true;
	}

	@Override
	public boolean isInRegion(RectF frameRect, boolean bWhole) {
		return isObjInRegion(frameRect, new RectF(iStartX, iStartY, iEndX, iEndY), bWhole);
	}

	@Override
	public boolean isInRegion(Region region, boolean bWhole) {
		return isObjInRegion(region, new RectF(iStartX, iStartY, iEndX, iEndY), bWhole);
	}

	@Override
	public void dragObject(float x, float y) {
		iStartX += x;
		iStartY += y;
		iEndX += x;
		iEndY += y;
	}

	@Override
	public void encode(VPByteStream os) throws IOException {
		super.encode(os);
		os.writeByte(CTextObject_VERSION);
		// Coordinates are cast to short, so fractions are truncated and values outside
		// -32768..32767 wrap.
		os.writeShort((short) iStartX);
		os.writeShort((short) iStartY);
		os.writeShort((short) iEndX);
		os.writeShort((short) iEndY);
		// The font and the text must follow the coordinates in this order, because decode reads
		// them in the same order.
		m_Font.encode(os);
		os.writeVPString(m_strText);
	}

	@Override
	public void decode(VPByteStream is) throws IOException {
		super.decode(is);
		is.readByte();
		iStartX = is.readShort();
		iStartY = is.readShort();
		iEndX = is.readShort();
		iEndY = is.readShort();
		m_Font = new LOGFONT();
		m_Font.decode(is);
		m_strText = is.readVPString();
	}

	@Override
	public String className() {
		return "CTextObj";
	}
}
