package pelbezo.mtmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Head of a bulk-data chunk, 8 bytes little-endian: u8 channel, u24 start position of the chunk,
 * u32 total bytes of the whole block (BulkDataReceiver keys the reassembly by the first byte).
 */
public class BULKCONTROLDATA {
	public static final int SIZE = 8;

	public int dwChannelID = 0;
	public int dwStartPos = 0;
	public int dwTotalBytes = 0;

	public ByteBuffer encode() {
		ByteBuffer bb = ByteBuffer.allocate(SIZE);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt((dwChannelID & 0xFF) | (dwStartPos << 8));
		bb.putInt(dwTotalBytes);
		bb.flip();
		return bb;
	}

	public boolean decode(ByteBuffer bb) {
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (bb.remaining() < SIZE)
			return false;
		int head = bb.getInt();
		dwChannelID = head & 0xFF;
		dwStartPos = head >>> 8;
		dwTotalBytes = bb.getInt();
		return true;
	}
}
