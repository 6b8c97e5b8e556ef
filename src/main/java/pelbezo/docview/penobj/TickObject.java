/*
 * Holds a check-mark pen object bounded by a start and an end corner, drawn as two strokes from
 * the left middle down to a point two fifths across the bottom and then up to the top-right
 * corner. testInRange maps a point to one of eight handle zones or the body and stores the zone in
 * doSign. drawSelectobj then moves the corners that belong to that zone by each drag delta.
 * correctPoint copies the corners into a normalized rectangle used for the body hit test. Encoding
 * writes a version byte and four shorts.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;

import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;

public class TickObject extends PenObj {

	// 起始点屏幕坐标
	private float pdstartx;
	/**
	 * Normalized corner copies written only by correctPoint; they stay zero or stale until it
	 * runs.
	 */
	private float pdstarty;
	// 结束点屏幕坐标
	private float pdendx;
	private float pdendy;

	/**
	 * The initializer is a compile-time constant, so using it before its declaration is legal.
	 */
	private byte m_bPenVer = CTickObject_VERSION;
	private static final int CTickObject_VERSION = 1;

	public TickObject() {
		m_wPenObjType = 107;
	}

	/**
	 * 纠正对角点顺序(保持开始点在左上角)
	 */
	private void correctPoint() {
		// Swaps an inverted axis into the copies; start x 50 and end x 20 give dx -30, pdstartx 20
		// and pdendx 50, while the i fields keep their values.
		pdendx = iEndX;
		pdendy = iEndY;
		pdstartx = iStartX;
		pdstarty = iStartY;
		float dragDx = pdendx - pdstartx;
		float dragDy = pdendy - pdstarty;
		if (dragDx < 0) {
			pdstartx = pdendx;
			pdendx = pdendx - dragDx;
		}

		if (dragDy < 0) {
			pdstarty = pdendy;
			pdendy = pdendy - dragDy;
		}
	}

	@Override
	public boolean testInRange(float ipx, float ipy) {
		// Zones are tested in order and the first match wins, so handles take priority over the
		// body: 0 start corner, 1 left middle, 2 bottom-left, 3 top middle, 4 bottom middle, 5
		// top-right, 6 right middle, 7 end corner, 10 body. On a miss doSign is left unchanged, so
		// the result is false only if it was already -1.
		if (ipx >= iStartX - smRect && ipy >= iStartY - smRect
				&& ipx <= iStartX + smRect && ipy <= iStartY + smRect) {
			doSign = 0;
		} else if (ipx >= iStartX - smRect && ipy >= (iStartY + iEndY) / 2.0f
				- smRect && ipx <= iStartX + smRect
				&& ipy <= (iStartY + iEndY) / 2.0f + smRect) {
			doSign = 1;
		} else if (ipx >= iStartX - smRect && ipy >= iEndY - smRect
				&& ipx <= iStartX + smRect && ipy <= iEndY + smRect) {
			doSign = 2;
		} else if (ipx >= (iEndX + iStartX) / 2.0f - smRect
				&& ipy >= iStartY - smRect && ipx <= (iEndX + iStartX) / 2.0f
				+ smRect && ipy <= iStartY + smRect) {
			doSign = 3;
		} else if (ipx >= (iEndX + iStartX) / 2.0f - smRect && ipy >= iEndY
				- smRect && ipx <= (iEndX + iStartX) / 2.0f + smRect
				&& ipy <= iEndY + smRect) {
			doSign = 4;
		} else if (ipx >= iEndX - smRect && ipy >= iStartY - smRect
				&& ipx <= iEndX + smRect && ipy <= iStartY + smRect) {
			doSign = 5;
		} else if (ipx >= iEndX - smRect && ipy >= (iStartY + iEndY) / 2.0f
				- smRect && ipx <= iEndX + smRect
				&& ipy <= (iStartY + iEndY) / 2.0f + smRect) {
			doSign = 6;
		} else if (ipx >= iEndX - smRect && ipy >= iEndY - smRect
				&& ipx <= iEndX + smRect && ipy <= iEndY + smRect) {
			doSign = 7;
		} else if (ipx >= pdstartx && ipy >= pdstarty && ipx <= pdendx
				&& ipy <= pdendy) {
			doSign = 10;
		}
		return (doSign != -1);
	}

	@Override
	public boolean drawPreobj(float ipx, float ipy, int ipst) {
		// ipst 0 collapses both corners onto the press point; later calls move the end corner, and
		// only ipst 1 refreshes the normalized rectangle.
		if (ipst == 0) {
			/* 开始画图时，先记录开始坐标 */
			iStartX = ipx;
			iStartY = ipy;
			iEndX = iStartX;
			iEndY = iStartY;
		} else {
			iEndX = ipx;
			iEndY = ipy;
			if (1 == ipst) {
				correctPoint(); // 修正坐标
			}
		}
		return true;
	}

	@Override
	public boolean drawSelectobj(float ipx, float ipy, int ipst) {
		if (ipst == 0) { /* 开始选中 */
			// A miss deselects the object and clears doSign; a hit stores the anchor for the first
			// delta.
			if (!testInRange(ipx, ipy)) {
				m_bSelected = false;
				doSign = -1;
				return false;
			} else {
				middlesavex = ipx;
				middlesavey = ipy;
			}
		} else { /* 选择过程中绘制处理 */
			// Deltas are taken from the previous call's position, which is updated below, so each
			// step adds only the new movement; zone 2, for example, moves start x and end y.
			float dragDx = ipx - middlesavex;
			float dragDy = ipy - middlesavey;
			if (doSign == 0) {
				iStartX += dragDx;
				iStartY += dragDy;
			} else if (1 == doSign) {
				iStartX += dragDx;
			} else if (2 == doSign) {
				iStartX += dragDx;
				iEndY += dragDy;
			} else if (3 == doSign) {
				iStartY += dragDy;
			} else if (4 == doSign) {
				iEndY += dragDy;
			} else if (5 == doSign) {
				iEndX += dragDx;
				iStartY += dragDy;
			} else if (6 == doSign) {
				iEndX += dragDx;
			} else if (7 == doSign) {
				iEndX += dragDx;
				iEndY += dragDy;
			} else if (10 == doSign) {
				/* 拖动 */
				iStartX += dragDx;
				iStartY += dragDy;
				iEndX += dragDx;
				iEndY += dragDy;
			}
		}
		middlesavex = ipx;
		middlesavey = ipy;
		// The final step clears the zone and anchor so the next selection starts fresh.
		if (1 == ipst) { /* 结束选择过程 */
			/* 将各个变量重置为初始值 */
			doSign = -1;
			middlesavex = 0.0f;
			middlesavey = 0.0f;
		}
		// Runs after every step so the body hit test follows the resized or moved corners.
		correctPoint(); // 修正坐标
		return true;
	}

	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		resetPaint();
		Paint sub = new Paint(getPaint());
		if (this.isShow) {
			Path p = new Path();
			float subheight = 0;
			float subwide = 0;
			// Start (0,0) and end (50,40) give strokes (0,20)-(20,40) and (20,40)-(50,0); a
			// negative height or width mirrors the shape.
			subheight = iEndY - iStartY;
			subwide = iEndX - iStartX;
			canvas.drawLine(iStartX, iStartY + subheight / 2.0f, iStartX + 2.0f
					* subwide / 5.0f, iEndY, sub);
			canvas.drawLine(iStartX + 2.0f * subwide / 5.0f, iEndY, iEndX,
					iStartY, sub);

			RectF r = null;
			// The eight handles sit at the same positions as the zones in testInRange.
			if (m_bSelected) {
				r = new RectF(iStartX - smRect, iStartY - smRect, iStartX
						+ smRect, iStartY + smRect);
				RectF r1 = new RectF(iStartX - smRect, (iEndY + iStartY) / 2.0f
						- smRect, iStartX + smRect, (iEndY + iStartY) / 2.0f
						+ smRect);
				RectF r2 = new RectF(iStartX - smRect, iEndY - smRect, iStartX
						+ smRect, iEndY + smRect);
				RectF r3 = new RectF((iEndX + iStartX) / 2.0f - smRect, iStartY
						- smRect, (iEndX + iStartX) / 2.0f + smRect, iStartY
						+ smRect);
				RectF r4 = new RectF((iEndX + iStartX) / 2.0f - smRect, iEndY
						- smRect, (iEndX + iStartX) / 2.0f + smRect, iEndY
						+ smRect);
				RectF r5 = new RectF(iEndX - smRect, iStartY - smRect, iEndX
						+ smRect, iStartY + smRect);
				RectF r6 = new RectF(iEndX - smRect,
						(iEndY + iStartY) / 2.0f - smRect, iEndX + smRect,
						(iEndY + iStartY) / 2.0f + smRect);
				RectF r7 = new RectF(iEndX - smRect, iEndY - smRect, iEndX
						+ smRect, iEndY + smRect);

				AddHighLightPointRect(r);
				AddHighLightPointRect(r1);
				AddHighLightPointRect(r2);
				AddHighLightPointRect(r3);
				AddHighLightPointRect(r4);
				AddHighLightPointRect(r5);
				AddHighLightPointRect(r6);
				AddHighLightPointRect(r7);
				DrawHighLightPoints(canvas);
			}
		}

	}

	@Override
	public boolean pudgexy(float ipx, float ipy) {
		middlesavex = ipx;
		middlesavey = ipy;
		return testInRange(ipx, ipy);
	}

	@Override
	public boolean isInRegion(RectF rf, boolean bWhole) {
		// The rectangle is built from the raw corners, not the normalized copies.
		RectF rectA = new RectF(iStartX, iStartY, iEndX, iEndY);
		return isObjInRegion(rf, rectA, bWhole);
	}

	@Override
	public boolean isInRegion(Region rn, boolean bWhole) {
		RectF rectA = new RectF(iStartX, iStartY, iEndX, iEndY);
		return isObjInRegion(rn, rectA, bWhole);
	}

	@Override
	public void dragObject(float ipx, float ipy) {
		// Moves both corners by the same offset; the normalized copies are not updated here.
		iStartX += ipx;
		iStartY += ipy;
		iEndX += ipx;
		iEndY += ipy;
	}

	@Override
	public void decode(VPByteStream is) throws IOException {
		super.decode(is);
		byte version = is.readByte();
		iStartX = (float) is.readShort();
		iStartY = (float) is.readShort();
		iEndX = (float) is.readShort();
		iEndY = (float) is.readShort();
		// Refreshes the normalized rectangle so the body hit test matches the decoded corners.
		correctPoint(); // 修正坐标
	}

	@Override
	public void decodeOldData(VPByteStream is) throws IOException {
		// The old layout has no version byte, and correctPoint is not called afterwards.
		super.decodeOldData(is);
		iStartX = (float) is.readShort();
		iStartY = (float) is.readShort();
		iEndX = (float) is.readShort();
		iEndY = (float) is.readShort();
	}

	@Override
	public void encode(VPByteStream os) throws IOException {
		super.encode(os);
		// Float corners are truncated to short, in the same order decode reads them.
		os.writeByte(m_bPenVer);
		os.writeShort((short) (iStartX));
		os.writeShort((short) (iStartY));
		os.writeShort((short) (iEndX));
		os.writeShort((short) (iEndY));
	}

	// 获取Class名
	@Override
	public String className() {
		// Returns a fixed type name that differs from the Java class name.
		return "CTickObj";
	}
}
