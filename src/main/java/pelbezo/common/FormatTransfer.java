/*
 * Static byte-order helpers. hBytesToInt and hBytesToShort read big-endian from index 0, the read*
 * methods read little-endian at an offset, and the reverse* methods swap the bytes of a value.
 */
package pelbezo.common;

/**
 * 字节序转换: hBytesTo* 按高字节在前读, read* 按低字节在前(文件中的小端)从偏移读.
 */
public class FormatTransfer {
    public static int hBytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    public static short hBytesToShort(byte[] b) {
        return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
    }

    public static long hBytesToLongLong(byte[] b) {
        // The 8 bytes are read big-endian and then byte-reversed, so the result is b[0..7] taken
        // as little-endian: bytes 01 00 00 00 00 00 00 00 give 1.
        return Long.reverseBytes(readLongLongBE(b));
    }

    private static long readLongLongBE(byte[] b) {
        long v = 0;
        for (int i = 0; i < 8; i++)
            v = (v << 8) | (b[i] & 0xFF);
        return v;
    }

    public static int reverseInt(int i) {
        return Integer.reverseBytes(i);
    }

    public static short reverseShort(short s) {
        return Short.reverseBytes(s);
    }

    public static long reverseUInt(int i) {
        // Masked to 32 bits, so a value that reverses to 0xFFFFFFFF gives 4294967295 rather than
        // -1.
        return Integer.reverseBytes(i) & 0xFFFFFFFFL;
    }

    public static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16) | ((b[offset + 3] & 0xFF) << 24);
    }

    public static long readUInt(byte[] b, int offset) {
        return readInt(b, offset) & 0xFFFFFFFFL;
    }

    public static long readLongLong(byte[] b, int offset) {
        // The low word is read unsigned, so its sign bit cannot spread into the high 32 bits.
        return readUInt(b, offset) | ((long) readInt(b, offset + 4) << 32);
    }
}
