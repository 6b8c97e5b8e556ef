/*
 * Free-hand stroke (pen type 101): the points in page units, drawn as one path; m_bPenStyle 1 is a
 * dashed stroke. Byte format as SLineObj: version, zlib flag, then the point count and short
 * x/y pairs, zlib-compressed above 500 points.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.common.zlib;
import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;

public class BrushObject extends PenObj {

	private static final byte CBrushObject_VERSION = 1;
	/**
	 * Point lists longer than this are zlib-compressed by encode: 501 points are compressed, 500
	 * are not.
	 */
	private static final int ZLIB_MIN_POINTS = 500;

	private final List<PointF> m_Points = new ArrayList<PointF>();

	public BrushObject() {
		m_wPenObjType = 101;
	}

	public int pointsCount() {
		return m_Points.size();
	}

	/**
	 * Sets iStartX/Y to the minimum and iEndX/Y to the maximum over all points, so the base-class
	 * box covers the whole stroke; an empty list leaves the box unchanged.
	 */
	private void updateBounds() {
		if (m_Points.isEmpty())
			return;
		iStartX = iEndX = m_Points.get(0).x;
		iStartY = iEndY = m_Points.get(0).y;
		for (PointF point : m_Points) {
			iStartX = Math.min(iStartX, point.x);
			iStartY = Math.min(iStartY, point.y);
			iEndX = Math.max(iEndX, point.x);
			iEndY = Math.max(iEndY, point.y);
		}
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		if (!isShow || m_Points.isEmpty())
			return;
		Path path = new Path();
		path.moveTo(m_Points.get(0).x, m_Points.get(0).y);
		for (int i = 1; i < m_Points.size(); i++)
			path.lineTo(m_Points.get(i).x, m_Points.get(i).y);
		// A one-point stroke gets a second point 0.1 to the right, so a dot is drawn instead of an
		// empty path.
		if (m_Points.size() == 1)
			path.lineTo(m_Points.get(0).x + 0.1f, m_Points.get(0).y);
		canvas.drawPath(path, getPaint());
		if (m_bSelected)
			drawRectHandles(canvas);
	}

	@Override
	public boolean testInRange(float fx, float fy) {
		for (int i = 0; i < m_Points.size(); i++) {
			PointF p1 = m_Points.get(i);
			// Pairs each point with the next; the last point pairs with itself, so a one-point
			// stroke can still be hit.
			PointF p2 = m_Points.get(Math.min(i + 1, m_Points.size() - 1));
			if (isInLineRect(p1.x, p1.y, p2.x, p2.y, fx, fy)) {
				doSign = 10;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean pudgexy(float fx, float fy) {
		middlesavex = fx;
		middlesavey = fy;
		return testInRange(fx, fy);
	}

	/**
	 * Every call adds a point to the stroke.
	 */
	@Override
	public boolean drawPreobj(float fx, float fy, int motionValue) {
		m_Points.add(new PointF(fx, fy));
		updateBounds();
		return true;
	}

	@Override
	public boolean drawSelectobj(float fx, float fy, int motionValue) {
		// Motion 0 starts a drag: it records the touch and reports whether the stroke was hit.
		// Later motions move every point by the change since the previous touch.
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
		for (int i = 0; i + 1 < m_Points.size(); i++) {
			boolean bIn = isLineInRegion(frameRect, m_Points.get(i), m_Points.get(i + 1), bWhole);
			// With bWhole every segment must be inside, so the first one outside gives false;
			// without it the first one inside gives true. A one-point stroke has no segments, so
			// it counts as wholly inside and never as partly inside.
			if (bIn != bWhole)
				return bIn;
		}
		return bWhole && !m_Points.isEmpty();
	}

	@Override
	public boolean isInRegion(Region region, boolean bWhole) {
		for (int i = 0; i + 1 < m_Points.size(); i++) {
			boolean bIn = isLineInRegion(region, m_Points.get(i), m_Points.get(i + 1), bWhole);
			if (bIn != bWhole)
				return bIn;
		}
		return bWhole && !m_Points.isEmpty();
	}

	@Override
	public void dragObject(float x, float y) {
		for (PointF point : m_Points)
			point.offset(x, y);
		updateBounds();
	}

	@Override
	public void encode(VPByteStream os) throws IOException {
		super.encode(os);
		os.writeByte(CBrushObject_VERSION);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		VPByteStreamImpl points = new VPByteStreamImpl(bytes);
		points.writeInt(m_Points.size());
		for (PointF point : m_Points) {
			// Coordinates are cast to shorts, which drops fractions: 12.7 becomes 12.
			points.writeShort((short) point.x);
			points.writeShort((short) point.y);
		}
		points.flush();
		boolean bZlib = m_Points.size() > ZLIB_MIN_POINTS;
		os.writeBoolean(bZlib);
		if (bZlib) {
			byte[] zip = zlib.compress(bytes.toByteArray());
			// The uncompressed size comes first, then the compressed length and bytes; decode
			// reads the size and discards it.
			os.writeInt(bytes.size());
			os.writeInt(zip.length);
			os.write(zip);
		} else {
			os.write(bytes.toByteArray());
		}
	}

	@Override
	public void decode(VPByteStream is) throws IOException {
		super.decode(is);
		// The version byte is read and not checked.
		is.readByte();
		VPByteStream points = is;
		// When compressed, the points are read from the inflated bytes; otherwise they are read
		// straight from the main stream.
		if (is.readBoolean()) {
			is.readInt();
			byte[] zip = new byte[is.readInt()];
			is.readFully(zip);
			points = new VPByteStreamImpl(new ByteArrayInputStream(zlib.decompress(zip)));
		}
		m_Points.clear();
		int nCount = points.readInt();
		for (int i = 0; i < nCount; i++) {
			float x = points.readShort();
			float y = points.readShort();
			m_Points.add(new PointF(x, y));
		}
		updateBounds();
	}

	@Override
	public String className() {
		return "CBrushObj";
	}
}
