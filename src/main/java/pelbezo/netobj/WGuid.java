/*
 * 16-byte identifier stored as a 32-bit part, two 16-bit parts and 8 bytes. It is written and read
 * field by field in that order. Equality and hashing compare the uppercase text form.
 */
package pelbezo.netobj;

import java.io.IOException;
import java.util.UUID;

/**
 * 16 字节的 GUID, 按 Windows GUID 的内存布局(前三段小端)读写,
 * 文本形式为 {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
 */
public class WGuid extends ArchiveObj {
    public int m_Data1 = 0;
    public short m_Data2 = 0;
    public short m_Data3 = 0;
    public byte[] m_Data4 = new byte[8];

    public void generateGuID() {
        UUID uuid = UUID.randomUUID();
        // The UUID's high 64 bits fill Data1 (top 32), then Data2 and Data3 (next two 16-bit
        // pieces). The low 64 bits go into Data4 most significant byte first. toString therefore
        // shows the same hex digits as UUID.toString, in uppercase and within braces.
        long hi = uuid.getMostSignificantBits(), lo = uuid.getLeastSignificantBits();
        m_Data1 = (int) (hi >>> 32);
        m_Data2 = (short) (hi >>> 16);
        m_Data3 = (short) hi;
        for (int i = 0; i < 8; i++)
            m_Data4[i] = (byte) (lo >>> (56 - 8 * i));
    }

    // 不是全 0 的 GUID
    public boolean isSet() {
        // Returns true at the first nonzero field; a freshly constructed instance gives false.
        if (m_Data1 != 0 || m_Data2 != 0 || m_Data3 != 0)
            return true;
        for (byte b : m_Data4)
            if (b != 0)
                return true;
        return false;
    }

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        bytes.writeInt(m_Data1);
        bytes.writeShort(m_Data2);
        bytes.writeShort(m_Data3);
        bytes.write(m_Data4);
    }

    @Override
    public void decode(VPByteStream bytes) throws IOException {
        m_Data1 = bytes.readInt();
        m_Data2 = bytes.readShort();
        m_Data3 = bytes.readShort();
        bytes.readFully(m_Data4);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking gives the unsigned value, so a Data2 of -1 prints FFFF.
        sb.append(String.format("{%08X-%04X-%04X-", m_Data1, m_Data2 & 0xFFFF, m_Data3 & 0xFFFF));
        for (int i = 0; i < 8; i++) {
            if (i == 2)
                sb.append('-');
            sb.append(String.format("%02X", m_Data4[i]));
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        // Comparing the text forms makes GUIDs with equal fields equal, and hashCode uses the same
        // text, so the two stay consistent.
        return o instanceof WGuid && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
