/*
 * Base of the annotation (pen) objects on a document page. Coordinates are page units. The pen
 * attributes travel with the object: colour as a Windows COLORREF (0x00BBGGRR), pen size, pen
 * style (1 = dashed) and rotation; resetPaint() builds the paint from them. encode writes the
 * common fields (object id, type, style, size, colour, rotation, creator) before each object's
 * own data; decodeOldData reads the same common fields.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.WGuid;

public abstract class PenObj extends ArchiveObj {

	/**
	 * Pen types 1101..1111 mean "editing a selected object of type 101..111".
	 */
	public static int Mode_value = 1000;

	public float iStartX = 0;
	public float iStartY = 0;
	public float iEndX = 0;
	public float iEndY = 0;

	public boolean m_bSelected = false;
	public boolean isShow = true;
	/** half size of a selection handle */
	public float smRect = 8;
	/** which part a touch hit, set by testInRange */
	public int doSign = -1;
	public float middlesavex = 0;
	public float middlesavey = 0;

	public int m_wPenObjType = 0;
	public byte m_bPenStyle = 0;
	public byte m_bPenSize = 3;
	public int m_dwColor = 0x000000FF;
	public float m_fRotation = 0;
	public int m_dwLastDragHandle = 0;

	public WGuid m_PenObjID = new WGuid();
	public long m_ullWebUserID = 0;
	public String m_wsCreateNickName = "";

	protected Paint mPaintsave = new Paint();
	private final List<RectF> m_HighLightRects = new ArrayList<RectF>();
	private static final float HIT_DISTANCE = 8;

	public PenObj() {
		m_PenObjID.generateGuID();
		resetPaint();
	}

	public Paint getPaint() {
		return mPaintsave;
	}

	/**
	 * Takes colour, width and dash from the paint of the pen in use.
	 */
	public void SetPaint(Paint paint) {
		m_dwColor = jToCColor_trans(paint.getColor());
		m_bPenSize = (byte) Math.max(1, Math.round(paint.getStrokeWidth()));
		if (paint.getPathEffect() != null)
			m_bPenStyle = 1;
		else
			m_bPenStyle = 0;
		resetPaint();
	}

	/**
	 * Rebuilds the paint from the object's pen attributes.
	 */
	public void resetPaint() {
		mPaintsave = new Paint();
		mPaintsave.setAntiAlias(true);
		mPaintsave.setStyle(Paint.Style.STROKE);
		mPaintsave.setStrokeCap(Paint.Cap.ROUND);
		mPaintsave.setStrokeJoin(Paint.Join.ROUND);
		mPaintsave.setColor(cToJColor_trans(m_dwColor));
		mPaintsave.setStrokeWidth(m_bPenSize);
		if (m_bPenStyle == 1)
			mPaintsave.setPathEffect(new DashPathEffect(new float[]{m_bPenSize * 3, m_bPenSize * 2}, 0));
	}

	/**
	 * Java ARGB to COLORREF (0x00BBGGRR).
	 */
	public static int jToCColor_trans(int nColor) {
		return (Color.blue(nColor) << 16) | (Color.green(nColor) << 8) | Color.red(nColor);
	}

	private static int cToJColor_trans(int dwColor) {
		return Color.rgb(dwColor & 0xFF, (dwColor >> 8) & 0xFF, (dwColor >> 16) & 0xFF);
	}

	public float getstartx() {
		return iStartX;
	}

	public float getstarty() {
		return iStartY;
	}

	public float getEndX() {
		return iEndX;
	}

	public float getEndY() {
		return iEndY;
	}

	public void setSelect(boolean bSelect) {
		m_bSelected = bSelect;
	}

	public boolean getSelect() {
		return m_bSelected;
	}

	public void AddHighLightPointRect(RectF rect) {
		m_HighLightRects.add(rect);
	}

	/**
	 * Selection handles: white squares with a blue border.
	 */
	public void DrawHighLightPoints(Canvas canvas) {
		Paint fill = new Paint();
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(Color.WHITE);
		Paint edge = new Paint();
		edge.setStyle(Paint.Style.STROKE);
		edge.setColor(Color.rgb(0x20, 0x80, 0xF0));
		edge.setStrokeWidth(2);
		for (RectF rect : m_HighLightRects) {
			canvas.drawRect(rect, fill);
			canvas.drawRect(rect, edge);
		}
		m_HighLightRects.clear();
	}

	/**
	 * The eight handles of a box-shaped object (corners and edge middles).
	 */
	protected void drawRectHandles(Canvas canvas) {
		float[] xs = {iStartX, (iStartX + iEndX) / 2.0f, iEndX};
		float[] ys = {iStartY, (iStartY + iEndY) / 2.0f, iEndY};
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (i != 1 || j != 1)
					AddHighLightPointRect(new RectF(xs[i] - smRect, ys[j] - smRect, xs[i] + smRect, ys[j] + smRect));
			}
		}
		DrawHighLightPoints(canvas);
	}

	/**
	 * Whether (px, py) lies within the hit distance of the segment (x1, y1)-(x2, y2).
	 */
	public boolean isInLineRect(float x1, float y1, float x2, float y2, float px, float py) {
		float dx = x2 - x1, dy = y2 - y1;
		float fLen2 = dx * dx + dy * dy;
		float t = fLen2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / fLen2));
		float cx = x1 + t * dx - px, cy = y1 + t * dy - py;
		return cx * cx + cy * cy <= (HIT_DISTANCE + m_bPenSize) * (HIT_DISTANCE + m_bPenSize);
	}

	/**
	 * bWhole: both ends must lie in the frame; otherwise touching it is enough.
	 */
	public boolean isLineInRegion(RectF frame, PointF start, PointF end, boolean bWhole) {
		RectF frameRect = new RectF(frame);
		frameRect.sort();
		boolean bStartIn = frameRect.contains(start.x, start.y);
		boolean bEndIn = frameRect.contains(end.x, end.y);
		if (bWhole)
			return bStartIn && bEndIn;
		if (bStartIn || bEndIn)
			return true;
		return segmentsCross(start, end, new PointF(frameRect.left, frameRect.top), new PointF(frameRect.right, frameRect.top))
				|| segmentsCross(start, end, new PointF(frameRect.right, frameRect.top), new PointF(frameRect.right, frameRect.bottom))
				|| segmentsCross(start, end, new PointF(frameRect.right, frameRect.bottom), new PointF(frameRect.left, frameRect.bottom))
				|| segmentsCross(start, end, new PointF(frameRect.left, frameRect.bottom), new PointF(frameRect.left, frameRect.top));
	}

	public boolean isLineInRegion(Region region, PointF start, PointF end, boolean bWhole) {
		boolean bStartIn = region.contains((int) start.x, (int) start.y);
		boolean bEndIn = region.contains((int) end.x, (int) end.y);
		if (bWhole)
			return bStartIn && bEndIn;
		if (bStartIn || bEndIn)
			return true;
		int nSteps = (int) Math.max(Math.abs(end.x - start.x), Math.abs(end.y - start.y));
		for (int i = 1; i < nSteps; i++) {
			float t = (float) i / nSteps;
			if (region.contains((int) (start.x + t * (end.x - start.x)), (int) (start.y + t * (end.y - start.y))))
				return true;
		}
		return false;
	}

	private static float cross(PointF o, PointF a, PointF b) {
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}

	private static boolean segmentsCross(PointF a1, PointF a2, PointF b1, PointF b2) {
		return cross(a1, a2, b1) * cross(a1, a2, b2) <= 0 && cross(b1, b2, a1) * cross(b1, b2, a2) <= 0;
	}

	/**
	 * bWhole: the object's box must lie inside the frame; otherwise overlapping is enough.
	 */
	public boolean isObjInRegion(RectF frame, RectF objRect, boolean bWhole) {
		RectF frameRect = new RectF(frame);
		frameRect.sort();
		RectF box = new RectF(objRect);
		box.sort();
		return bWhole ? frameRect.contains(box) : RectF.intersects(frameRect, box);
	}

	public boolean isObjInRegion(Region region, RectF objRect, boolean bWhole) {
		RectF box = new RectF(objRect);
		box.sort();
		Rect rect = new Rect((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
		if (bWhole)
			return region.contains(rect.left, rect.top) && region.contains(rect.right, rect.bottom)
					&& region.contains(rect.left, rect.bottom) && region.contains(rect.right, rect.top);
		Region objRegion = new Region(rect);
		return objRegion.op(region, Region.Op.INTERSECT);
	}

	public abstract void draw(RemoteDocument doc, Canvas canvas);

	public abstract boolean testInRange(float fx, float fy);

	public abstract boolean pudgexy(float fx, float fy);

	public abstract boolean drawPreobj(float fx, float fy, int motionValue);

	public abstract boolean drawSelectobj(float fx, float fy, int motionValue);

	public abstract boolean isInRegion(RectF frameRect, boolean bWhole);

	public abstract boolean isInRegion(Region region, boolean bWhole);

	public abstract void dragObject(float x, float y);

	public abstract String className();

	public void recycle() {
	}

	@Override
	public void encode(VPByteStream os) throws IOException {
		os.writeVPGuid(m_PenObjID);
		os.writeShort(m_wPenObjType);
		os.writeByte(m_bPenStyle);
		os.writeByte(m_bPenSize);
		os.writeInt(m_dwColor);
		os.writeFloat(m_fRotation);
		os.writeLong(m_ullWebUserID);
		os.writeVPString(m_wsCreateNickName);
	}

	@Override
	public void decode(VPByteStream is) throws IOException {
		m_PenObjID = is.readVPGuid();
		m_wPenObjType = is.readShort();
		m_bPenStyle = is.readByte();
		m_bPenSize = is.readByte();
		m_dwColor = is.readInt();
		m_fRotation = is.readFloat();
		m_ullWebUserID = is.readLong();
		m_wsCreateNickName = is.readVPString();
		resetPaint();
	}

	public void decodeOldData(VPByteStream is) throws IOException {
		decode(is);
	}
}
