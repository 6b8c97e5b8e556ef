/*
 * Shared base for every PDU. The constructor calls the subclass's init, so m_Cmd is set before any
 * encode or decode. Subclasses begin with BaseEncode or BaseDecode, which put the buffer into
 * little-endian order for every field that follows. ReadString/WriteString and ReadMap/WriteMap
 * give all subclasses one string and map layout. A static protocol version is shared by all
 * instances; switchPDUVersion flips it, and canOpenDoc and isNewRollcall read it.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Base of every PDU. On the wire a PDU is its 2-byte little-endian command followed by its fields;
 * with m_Encode2 set the command is left out (the caller writes its own head). Strings are a
 * 4-byte little-endian byte count and GBK bytes; maps are a 1-byte count and then key, value pairs.
 */
public abstract class IPDU {
    /**
     * Protocol versions as 4 ASCII digits read little-endian: "6021" now, "5000" the older one
     * the login server may ask for (VP_ERR_INVALID_VERSION).
     */
    public static final int PDU_VERSION_NEW = 0x31323036;
    public static final int PDU_VERSION_OLD = 0x30303035;
    /**
     * Process-wide rather than per PDU: one switchPDUVersion call changes what getPDUVersion,
     * canOpenDoc and isNewRollcall report for every caller.
     */
    private static int s_nPDUVersion = PDU_VERSION_NEW;

    private static final Charset GBK = Charset.forName("GBK");

    public short m_Cmd = 0;
    public boolean m_Encode2 = false;

    /**
     * init runs here, before the subclass's own field initializers, so a subclass field set inside
     * init would be reset by its initializer. NamingPDU leaves init empty and sets m_Cmd in its
     * own constructor instead.
     */
    public IPDU() {
        init();
    }

    public abstract void init();
    public abstract boolean encode(ByteBuffer pStream);
    public abstract boolean decode(ByteBuffer pStream);

    public static int getPDUVersion() {
        return s_nPDUVersion;
    }

    /**
     * Toggles between the two constants, so calling it twice restores the starting version.
     */
    public static void switchPDUVersion() {
        s_nPDUVersion = (s_nPDUVersion == PDU_VERSION_NEW) ? PDU_VERSION_OLD : PDU_VERSION_NEW;
    }

    //--<<::服务器文档和新点名只在新版协议中>>::
    public static boolean canOpenDoc() {
        // NEW (0x31323036) is numerically greater than OLD (0x30303035), and the field only ever
        // holds one of the two. So this is true only while the new version is active.
        return s_nPDUVersion >= PDU_VERSION_NEW;
    }

    public static boolean isNewRollcall() {
        return s_nPDUVersion >= PDU_VERSION_NEW;
    }

    public boolean BaseEncode(ByteBuffer pStream) {
        // The byte order is set on the caller's buffer and stays in force for the fields the
        // subclass writes next.
        pStream.order(ByteOrder.LITTLE_ENDIAN);
        if (!m_Encode2)
            pStream.putShort(m_Cmd);
        return true;
    }

    public boolean BaseDecode(ByteBuffer pStream) {
        pStream.order(ByteOrder.LITTLE_ENDIAN);
        if (m_Encode2)
            return true;
        // With fewer than two bytes left no command can be read, and returning false here avoids a
        // BufferUnderflowException.
        if (pStream.remaining() < 2)
            return false;
        // The command is consumed even when it does not match, so a false result still leaves the
        // position two bytes further on.
        return pStream.getShort() == m_Cmd;
    }

    public String ReadString(ByteBuffer pStream) {
        int len = pStream.getInt();
        // A negative length is treated like zero: nothing more is consumed and the empty string is
        // returned.
        if (len <= 0)
            return "";
        byte[] data = new byte[len];
        // Throws BufferUnderflowException if fewer than len bytes remain.
        pStream.get(data);
        return new String(data, GBK);
    }

    public void WriteString(ByteBuffer pStream, String str) {
        // A null string is written like an empty one: a 4-byte zero length and no bytes.
        byte[] data = (str == null ? "" : str).getBytes(GBK);
        pStream.putInt(data.length);
        pStream.put(data);
    }

    @SuppressWarnings("unchecked")
    public void ReadMap(ByteBuffer pStream, Map map, Class keyType, Class valueType) {
        // The count is read unsigned, so a byte of 0xFF gives 255 entries, not -1. Entries are
        // added to the given map, so existing entries stay and a repeated key keeps the last
        // value.
        int count = pStream.get() & 0xFF;
        for (int i = 0; i < count; i++) {
            Object key = ReadValue(pStream, keyType);
            Object value = ReadValue(pStream, valueType);
            map.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public void WriteMap(ByteBuffer pStream, Map map, Class keyType, Class valueType) {
        // Only the low byte of the size is written. A map of 256 entries therefore writes a count
        // of 0 while still writing all 256 pairs.
        pStream.put((byte) map.size());
        for (Map.Entry entry : (java.util.Set<Map.Entry>) map.entrySet()) {
            WriteValue(pStream, keyType, entry.getKey());
            WriteValue(pStream, valueType, entry.getValue());
        }
    }

    /**
     * Any type other than Byte, Short, Integer or Long falls through to a GBK string, which is how
     * String.class keys and values are read.
     */
    private Object ReadValue(ByteBuffer pStream, Class type) {
        if (type == Byte.class)
            return pStream.get();
        if (type == Short.class)
            return pStream.getShort();
        if (type == Integer.class)
            return pStream.getInt();
        if (type == Long.class)
            return pStream.getLong();
        return ReadString(pStream);
    }

    /**
     * Mirrors ReadValue. Each value must match the named type, since the casts throw
     * ClassCastException otherwise.
     */
    private void WriteValue(ByteBuffer pStream, Class type, Object value) {
        if (type == Byte.class)
            pStream.put((Byte) value);
        else if (type == Short.class)
            pStream.putShort((Short) value);
        else if (type == Integer.class)
            pStream.putInt((Integer) value);
        else if (type == Long.class)
            pStream.putLong((Long) value);
        else
            WriteString(pStream, (String) value);
    }
}
