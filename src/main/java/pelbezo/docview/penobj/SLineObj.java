/*
 * Stores a polyline pen object as an ordered list of integer points and handles its drawing, hit
 * testing, selection, moving and stream encoding. Drawing strokes one path through consecutive
 * points, and when selected adds handles at every fourth point plus the last. Hit testing checks
 * each consecutive segment. Decoding reads a version byte, a compression flag, then either raw or
 * zlib-compressed short coordinate pairs. Encoding writes the same layout and chooses compression
 * when there are more than 500 points.
 */
package pelbezo.docview.penobj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pelbezo.common.zlib;
import pelbezo.docview.RemoteDocument;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;

/**
 * 直线 实现图元的内容和图形操作
 */
public class SLineObj extends PenObj {

	static final int CSLineObject_VERSION = 1;
	/**
	 * Ordered vertices; each adjacent pair forms one drawn and hit-tested segment, and the same
	 * list is read by draw, hit test, region test and encode.
	 */
	private ArrayList<Point> m_Points = null;

	// 版本号
	private byte m_bPenVer = 1;
	// 是否压缩数据
	private boolean m_bZlib;
	// 是否保存数据
	private boolean m_bNewUpdate;

	/**
	 * New objects start with type 112, a red paint, no compression and m_bNewUpdate set.
	 */
	public SLineObj() {
		m_Points = new ArrayList<Point>();
		m_wPenObjType = 112;
		m_bZlib = false;
		m_bNewUpdate = true;
		getPaint().setColor(Color.RED);
	}

	/**
	 * 绘制折线
	 * **/
	@Override
	public void draw(RemoteDocument doc, Canvas canvas) {
		// Pen style and stroke width are fixed on every draw; the width is set after resetPaint so
		// it is the one in effect for drawLine.
		m_bPenStyle = 0;

		resetPaint();		
		getPaint().setStrokeWidth(2);

		drawLine(canvas);
	}

	private void drawLine(Canvas canvas) {
		// A copy of the paint strokes the multi-point path, while the single-point case uses the
		// shared paint directly.
		Paint sub = new Paint(getPaint());

		Path line = new Path();

		int dotCount = m_Points.size();
		// An empty list draws nothing, including no selection handles.
		if (dotCount == 0)
			return;
		Point prevPoint = m_Points.get(0);
		Point currPoint;

		// One point becomes a zero-length path; the early return means no selection handles are
		// added for it.
		if (1 == dotCount) {
			line.moveTo(prevPoint.x, prevPoint.y);
			line.lineTo(prevPoint.x, prevPoint.y);
			canvas.drawPath(line, getPaint());
			return;
		} else if (dotCount > 1) {
			// 以实线描画多边形
			line.moveTo(prevPoint.x, prevPoint.y);
			for (int i = 1; i < dotCount; i++) {
				currPoint = m_Points.get(i);
				line.lineTo(currPoint.x, currPoint.y);
			}

			canvas.drawPath(line, sub);
		}

		if (m_bSelected) {// 选择状态
			// 获取高亮定点矩形
			Point pxTag = m_Points.get(0);
			// The loop stops before the last index and keeps only multiples of 4, so 10 points
			// give handles at 0, 4 and 8, and the last point (9) is added below.
			for (int i = 0; i < m_Points.size() - 1; i++) {
				if (0 != i % 4)
					continue;
				Point pxCurr = m_Points.get(i);
				RectF r = new RectF(pxCurr.x - smRect, pxCurr.y - smRect,
						pxCurr.x + smRect, pxCurr.y + smRect);
				AddHighLightPointRect(r);
			}
			Point pxEnd = m_Points.get(dotCount - 1);
			RectF r = new RectF(pxEnd.x - smRect, pxEnd.y - smRect, pxEnd.x
					+ smRect, pxEnd.y + smRect);
			AddHighLightPointRect(r);

			// 绘制高亮定点
			DrawHighLightPoints(canvas);
		}
	}

	/**
	 * 预拖动测试
	 * **/
	@Override
	public boolean pudgexy(float ipx, float ipy) {
		// Records the press position as the drag anchor before hit testing.
		middlesavex = ipx;
		middlesavey = ipy;

		return testInRange(ipx, ipy);
	}

	/**
	 * 用户点击坐标是否在图元内部
	 * ipx 屏幕X坐标
	 * ipy 屏幕Y坐标
	 */
	@Override
	public boolean testInRange(float ipx, float ipy) {
		// Sets doSign to 10 on any hit; a miss leaves doSign unchanged.
		int dotCount = m_Points.size();
		if (dotCount == 0) {
			return false;
		} else if (1 == dotCount) {
			Point cs = m_Points.get(0);
			if (isInLineRect(cs.x, cs.y, cs.x, cs.y, ipx, ipy)) {
				doSign = 10;
				return true;
			}
			return false;
		}

		Point pt1 = m_Points.get(0);

		for (int i = 1; i < dotCount; i++) {
			Point pt2 = m_Points.get(i);
			if (isInLineRect(pt1.x, pt1.y, pt2.x, pt2.y, ipx, ipy)) {
				doSign = 10;
				return true;
			}

			pt1 = pt2;
		}
		return false;
	}

	/**
	 * 是否在选中矩形内
	 */
	@Override
	public boolean isInRegion(RectF rf, boolean bWhole) {
		// With bWhole every point must lie in the rectangle, otherwise one point is enough; an
		// empty list gives true for bWhole and false otherwise.
		if (bWhole) {
			// 全部在区域内才选中
			for (int i = 0; i < m_Points.size(); i++) {
				Point cs = m_Points.get(i);
				if (!rf.contains(cs.x, cs.y)) {
					return false;
				}
			}
			return true;
		} else {
			for (int i = 0; i < m_Points.size(); i++) {
				Point cs = m_Points.get(i);
				if (rf.contains(cs.x, cs.y)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 是否在选中区域内
	 */
	@Override
	public boolean isInRegion(Region rn, boolean bWhole) {
		// Same rule as the rectangle overload, checked against the region with integer
		// coordinates.
		if (bWhole) {
			// 全部在区域内才选中
			for (int i = 0; i < m_Points.size(); i++) {
				Point cs = m_Points.get(i);
				if (!rn.contains(cs.x, cs.y)) {
					return false;
				}
			}
			return true;
		} else {
			for (int i = 0; i < m_Points.size(); i++) {
				Point cs = m_Points.get(i);
				if (rn.contains(cs.x, cs.y)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 拖动对象
	 */
	@Override
	public void dragObject(float ipx, float ipy) {
		// Offsets are truncated to int on each call, so a move of 2.7 shifts every point by 2 and
		// the fraction is lost.
		for (int i = 0; i < m_Points.size(); i++) {
			Point cs = m_Points.get(i);
			cs.offset((int)ipx, (int)ipy);
		}
	}

	/**
	 * 对象的绘制处理
	 */
	@Override
	public boolean drawPreobj(float ipx, float ipy, int ipst) {
		return false;
	}

	@Override
	public boolean drawSelectobj(float ipx, float ipy, int ipst) {
		return false;
	}

	/**
	 * 数据包处理，接收包到图元上
	 */
	@Override
	public void decode(VPByteStream is) throws IOException {
		super.decode(is);
		// Clearing first makes decode replace the points rather than append to them.
		m_Points.clear();

		// 存储数据的协议(版本号加数据)
		byte verSion = is.readByte();

		// 数据是否压缩的标志
		m_bZlib = is.readBoolean();

		if (m_bZlib) {
			// The original length is read only to advance the stream; the decompressed size comes
			// from zlib.
			int nOriginalLen = is.readInt(); // 原始数据大小
			int size = is.readInt(); // 压缩之后的数据大小
			byte[] zipdata = readBytes(is, size);
			byte[] realdata = zlib.decompress(zipdata);
			ByteArrayInputStream byteInput = new ByteArrayInputStream(realdata);
			// 包装成一个zStream，解析解压后的字节流
			VPByteStreamImpl zStream = new VPByteStreamImpl(byteInput);
			// Count and coordinates come from the decompressed buffer, not the outer stream.
			int dotCount = zStream.readInt();

			for (int i = 0; i < dotCount; i++) {
				Point point = new Point();
				point.x = (int) zStream.readShort();
				point.y = (int) zStream.readShort();
				m_Points.add(point);
			}
		} else {
			int dotCount = is.readInt();
			for (int i = 0; i < dotCount; i++) {
				Point point = new Point();
				point.x = (int) is.readShort();
				point.y = (int) is.readShort();
				m_Points.add(point);
			}
		}
		// Marked as updated after decoding; encode clears the flag again.
		m_bNewUpdate = true;
	}

	/**
	 * 按块读取指定长度的数据，内存占用随实际收到的数据增长
	 */
	private static byte[] readBytes(VPByteStream is, int size) throws IOException {
		// Negative sizes are rejected; a size of 0 returns an empty array without reading.
		if (size < 0) {
			throw new IOException("invalid data size: " + size);
		}
		// Reads in chunks of at most 8192 bytes so memory grows only with data actually read; for
		// 20000 bytes the chunks are 8192, 8192 and 3616.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[Math.min(size, 8192)];
		int remaining = size;
		while (remaining > 0) {
			if (remaining < chunk.length) {
				chunk = new byte[remaining];
			}
			is.readFully(chunk);
			buffer.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return buffer.toByteArray();
	}

	/**
	 * 编码处理
	 * **/
	@Override
	public void encode(VPByteStream os) throws IOException {
		super.encode(os);
		// The threshold is inclusive: 500 points are written raw, 501 are compressed.
		if (m_Points.size() <= 500) {// 数据条数不超过500，不进行压缩
			m_bZlib = false;
		} else {
			m_bZlib = true;
		}
		// 存储数据的协议(版本号加数据)
		os.writeByte(m_bPenVer);
		// 数据是否压缩的标志
		os.writeBoolean(m_bZlib);
		if (!m_bZlib) { // 数据不需压缩
			os.writeInt(m_Points.size());
			for (int i = 0; i < m_Points.size(); i++) {
				// Coordinates are cast to short, so values outside -32768..32767 wrap.
				os.writeShort((short) m_Points.get(i).x);
				os.writeShort((short) m_Points.get(i).y);
			}
		} else {
			// 数据压缩
			int nOriginalLen = 0;
			// Four bytes per point for two shorts plus four for the count; 600 points give 2404,
			// the size of the uncompressed buffer.
			nOriginalLen += 4 * m_Points.size();
			nOriginalLen += 4;

			ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
			// 包装成一个zStream，保存待压缩的字节流
			VPByteStreamImpl zStream = new VPByteStreamImpl(byteOutput);
			zStream.writeInt(m_Points.size());
			for (int i = 0; i < m_Points.size(); i++) {
				zStream.writeShort((short) m_Points.get(i).x);
				zStream.writeShort((short) m_Points.get(i).y);
			}
			// The two ints and the compressed bytes are written in the order decode reads them.
			byte[] zipdata = zlib.compress(byteOutput.toByteArray());
			os.writeInt(nOriginalLen);
			os.writeInt(zipdata.length);
			os.write(zipdata);
		}
		m_bNewUpdate = false;
	}

	/**
	 * 获取对象的类型名称
	 * */
	@Override
	public String className() {
		// Returns a fixed type name that differs from the Java class name.
		return "CSLineObj";
	}
}
