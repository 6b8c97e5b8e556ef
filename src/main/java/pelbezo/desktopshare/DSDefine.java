/*
 * Shared definitions for desktop sharing: share-method codes, function codes, notification
 * subtypes and RFB message numbers. It also holds helpers that pack and unpack 8-, 16- and 32-bit
 * values, draw part of a bitmap into another bitmap or canvas, and save a bitmap as JPEG. Two
 * plain holders for notification and control messages round it out.
 */
package pelbezo.desktopshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pelbezo.common.VPUtils;

public class DSDefine
{
	public static final int DS_MAX_WIDTH = 2560;
	public static final int DS_MAX_HEIGHT = 1600;

	// 屏幕共享方式
	public static final int SHARE_METHOD_NULL = 0;
	public static final int SHARE_METHOD_VNC = 1;
	public static final int SHARE_METHOD_VIDEO = 2;

	// 类型
	public static final int FUNC_SYNC_REQ = 0x1;
	public static final int FUNC_SYNC_ACK = 0x2;
	public static final int FUNC_SCREEN_RECT = 0x3; // 共享的桌面屏幕在driveView 中的rect
													// 。
	public final static int FUNC_SHARE_START = 0x4;
	public final static int FUNC_SHARE_STOP = 0x5;
	public final static int FUNC_SCREEN_REQ = 0x6; // 请求服务端屏幕的大小信息
	public final static int FUNC_FULL_SCREEN_REQ = 0x7; // 请求服务端屏幕的大小信息
	public final static int FUNC_COLORS = 0x8; // 颜色信息
	public final static int FUNC_RECVED_DESKTOP_SHARE_STARTED = 0x9; // 已收到服务端的桌面共享开始消息 ；
	public final static int FUNC_APPSHARE_BACKGROUND_RECTS = 0xa; // RectF 的数组
	public final static int FUNC_APPSHARE_MASK_RECTS = 0xb; // rectFOut 的数组
	public final static int FUNC_APPSHARE_CONTENT_RECTS = 0xc; // rectSrcPos 的数组
	public final static int FUNC_SHARE_COMMANDS = 0xd; // 绘图指令
	public final static int FUNC_FULLSCREEN_RECT = 0xe; // 计算好的单屏共享在view 上的位置
	public final static int FUNC_SET_CRF = 0xf; // 设置帧率
	public final static int FUNC_SPEED_TEST = 0x10; // 测速协议
	public final static int FUNC_CURSOR_DATA = 0x11; // 鼠标数据
	public final static int FUNC_CURSOR_POS = 0x12; // 鼠标位置数据

	public final static int SNST_StartDesktopShare = 1;
	public final static int SNST_StopDesktopShare = 2;
	public final static int SNST_EnterDesktopControl = 3;
	public final static int SNST_LeaveDesktopControl = 4;
	public final static int SNST_AllowControl = 5;
	public final static int SNST_DenyControl = 6;
	public final static int SNST_ServerDenyControl = 7;

	// rfb 协议消息号
	public final static int SCD_ServerScreenPixelFormat = 0x30;// 服务端告诉客户端一些RFB初始化信息
	public final static int SCD_FrameBufferUpdateData = 0x31; // 桌面变化数据
	public final static int SCD_FrameBufferUpdateRequest = 0x32;// 客户端请求协议图像数据
	public final static int SCD_DirectToServer_KeyboardEvent = 0x33; // 从客户端发送给服务器的键盘控制数据
	public final static int SCD_DirectToServer_PointerEvent = 0x34; // 从客户端发送给服务器的鼠标控制数据
	public final static int SCD_DirectToClient_KeyboardPointerEventControl = 0x35;
	public final static int SCD_ClientRequestShareDesktop = 0x36;
	public final static int SCD_ClientAbandonShareDesktop = 0x37;
	public final static int SCD_ClientRequestControlDesktop = 0x38;
	public final static int SCD_ClientAbandonControlDesktop = 0x39;
	public final static int SCD_ServerNotifyClient = 0x3a;
	public final static int SCD_ClientAllowOtherControlHisDesktop = 0x3b;
	public final static int SCD_ClientDenyOtherControlHisDesktop = 0x3c;

	/**
	 * Range bounds for the SNST_ codes; the seven values defined above, 1 to 7, lie strictly
	 * between them.
	 */
	public final static int SNST_BEGIN  = 0;
	public final static int SNST_END  = 8;

	public static short MAKEWORD(byte a, byte b)
	{
        // Byte a is the low half and b the high half; masking with 0xff stops sign extension, so a
        // = (byte)0x80, b = 0x01 gives 0x0180, not a value with the high bits set.
        return (short)((a & 0xff) | (short) ((b & 0xff) << 8));
    }

	public static int MAKELONG(short a, short b)
	{
		// Short a fills the low 16 bits and b the high 16; for example a = 0x5678, b = 0x1234
		// gives 0x12345678, and a b with bit 15 set yields a negative int.
		return (a & 0xffff) | ((b & 0xffff) << 16);
	}

	public static short LOWORD(int n)
	{
		// Values with bit 15 set come back negative: 0x12348000 gives (short)0x8000 = -32768.
		return (short) (n & 0xffff);
	}

	public static short HIWORD(int n)
	{
		// The arithmetic shift sign-extends, but the cast keeps only the top 16 bits of n, so
		// 0xFFFE0001 gives -2; the mask and cast on the next line leave that value unchanged.
		short s = (short) (n >> 16);
		return (short) (s & 0xffff);
	}

	public static int RGB(int r, int g, int b) {  
        // Red goes in the low byte, green in the next and blue in bits 16 to 23, with alpha forced
        // to 0xff: RGB(0x10, 0x20, 0x30) = 0xff302010. Components are not masked, so values above
        // 255 spill into the next channel.
        return	0xff000000 | (b << 16) |(g << 8) |r ; 
    }

	/**
	 * 处理矩形图
	 * @param destBmp  目标位图
	 * @param rectFOut 矩形区域
	 * @param bmpMask  位图
	 * @param rectSrcPos 在位图中的矩形区域
	 */
	public static void onDrawBmpToBmp(Bitmap destBmp, Rect rectFOut,
									  Bitmap bmpMask, Rect rectSrcPos) {

		// A new Canvas wraps destBmp, so the drawing is written straight into that bitmap; destBmp
		// must therefore be mutable.
		Canvas canvas = new Canvas(destBmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(
				0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bmpMask, rectSrcPos, rectFOut, null);
	}

	/**
	 * 处理矩形图,将bmpMask中rectSrcPos位置的数据按rectFOut转移到canvas中
	 * @param canvas  画布
	 * @param rectFOut 矩形区域
	 * @param bmpMask  位图
	 * @param rectSrcPos 在位图中的矩形区域
	 */
	public static void onDrawBmpToBmp(Canvas canvas, Rect rectFOut,
			Bitmap bmpMask, Rect rectSrcPos) {

		// The filter clears no flags and turns on anti-aliasing and bitmap filtering, so a
		// rectSrcPos scaled into a rectFOut of a different size is smoothed; the filter stays set
		// on the caller's canvas afterwards.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bmpMask, rectSrcPos, rectFOut, null);
	}

	/**
	 * 保存bmp到指定文件目录
	 *
	 * @param bmp
	 * @param picName
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String picName) {

		boolean isSave = false;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		FileOutputStream stream = null;
		try {
			// Writes into the "testDesk" local directory with picName appended as given, so the
			// name must carry its own extension.
			String picPath = VPUtils.getVPLocalDir("testDesk");
			stream = new FileOutputStream(picPath + picName);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, false is returned before any compression is tried.
			return false;
		}
		try {
			isSave = bmp.compress(format, quality, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed close also reports false, even when compress succeeded, since the JPEG
				// may not be fully written.
				isSave = false;
			}
		}
		return isSave;
	}

	/**
	 * Plain holder whose fields all start at zero; this class only declares the fields and never
	 * reads or writes them.
	 */
	public static class rfbServerNotifyClientMSG
	{
		public byte type = 0;
		public byte   nSubType = 0;
		public short  wData1 = 0;
		public int  dwData2 = 0;
	}

	public static class rfbControllCmd
	{
		public byte type = 0;
		public byte pad = 0;
		public short  data1=0;
		public int    data2=0;
	}
}
