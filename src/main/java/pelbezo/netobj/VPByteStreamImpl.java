/*
 * Reads and writes the little-endian binary layout used by the network objects, on top of java.io
 * data streams. An instance is built either over input (a byte array or an InputStream) or over an
 * OutputStream, and only the matching half of its methods works. Multi-byte numbers are assembled
 * by hand through the shared work buffer because DataInputStream and DataOutputStream are
 * big-endian. Strings are GBK bytes behind an int or short length, and lists are an int count
 * followed by the elements.
 */
package pelbezo.netobj;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VPByteStreamImpl implements VPByteStream
{
    /**
     * Kept separately from dis only for read(byte[],int,int), which goes to it directly.
     */
    protected InputStream is;
    protected DataInputStream dis;
    protected DataOutputStream dos;
    /**
     * Eight-byte scratch area, large enough for a long, reused by every multi-byte read and write;
     * each call fills it and consumes it before returning.
     */
    protected byte[] work;

    public VPByteStreamImpl(byte[] data)
    {
        is = new ByteArrayInputStream(data);
        // Reading only: dos stays null, so any write call on this instance throws
        // NullPointerException.
        dis = new DataInputStream(is);
        work = new byte[8];
    }

    public VPByteStreamImpl(InputStream stream)
    {
        is = stream;
        dis = new DataInputStream(is);
        work = new byte[8];
    }

    public VPByteStreamImpl(OutputStream stream)
    {
        // Writing only: is and dis stay null, so any read throws NullPointerException.
        dos = new DataOutputStream(stream);
        work = new byte[8];
    }

    /**
     * Closing a wrapper also closes the stream it wraps.
     */
    public final void close() throws IOException
    {
        if (dis != null)
        {
            dis.close();
        }
        if (dos != null)
        {
            dos.close();
        }
    }

    /**
     * Bypasses dis and may return fewer bytes than asked for, or -1 at end of stream; use
     * readFully when the count matters.
     */
    public final int read(byte[] data, int nOffset, int nLength) throws IOException
    {
        return is.read(data, nOffset, nLength);
    }

    public final boolean readBoolean() throws IOException
    {
        return dis.readBoolean();
    }

    public final byte readByte() throws IOException
    {
        return dis.readByte();
    }

    public final char readChar() throws IOException
    {
        dis.readFully(work, 0, 2);

        // Low byte first: bytes 41 00 give the char 0x0041.
        return (char) ((work[1] & 0xFF) << 8 | (work[0] & 0xFF));
    }

    public final double readDouble() throws IOException
    {
        return Double.longBitsToDouble(readLong());
    }

    public final float readFloat() throws IOException
    {
        return Float.intBitsToFloat(readInt());
    }

    public final void readFully(byte[] data) throws IOException
    {
        dis.readFully(data, 0, data.length);
    }

    public final void readFully(byte[] data, int nOffset, int nLength) throws IOException
    {
        dis.readFully(data, nOffset, nLength);
    }

    public final int readInt() throws IOException
    {
        dis.readFully(work, 0, 4);

        // The top byte needs no mask, because shifting it by 24 leaves only its eight bits, with
        // its sign in bit 31. Bytes 01 00 00 00 give 1, and FF FF FF FF gives -1.
        return (work[3]) << 24 | (work[2] & 0xFF) << 16 | (work[1] & 0xFF) << 8 | (work[0] & 0xFF);
    }

    @SuppressWarnings("deprecation")
    public final String readLine() throws IOException
    {
        return dis.readLine();
    }

    public final long readLong() throws IOException
    {
        dis.readFully(work, 0, 8);

        // Same scheme on eight bytes, least significant first; casting to long before shifting
        // keeps the shifts from wrapping at 32 bits.
        return ((long) work[7]) << 56
               | ((long) work[6] & 0xFF) << 48
               | ((long) work[5] & 0xFF) << 40
               | ((long) work[4] & 0xFF) << 32
               | ((long) work[3] & 0xFF) << 24
               | ((long) work[2] & 0xFF) << 16
               | ((long) work[1] & 0xFF) << 8
               | ((long) work[0] & 0xFF);
    }

    public final short readShort() throws IOException
    {
        dis.readFully(work, 0, 2);

        // The cast to short restores the sign, so FF FF gives -1, while readUnsignedShort gives
        // 65535 for the same bytes.
        return (short) ((work[1] & 0xFF) << 8 | (work[0] & 0xFF));
    }

    /**
     * Unlike the rest of the class, readUTF and writeUTF keep DataInputStream's format: a
     * big-endian two-byte length and modified UTF-8.
     */
    public final String readUTF() throws IOException
    {
        return dis.readUTF();
    }

    public final int readUnsignedByte() throws IOException
    {
        return dis.readUnsignedByte();
    }

    public final int readUnsignedShort() throws IOException
    {
        dis.readFully(work, 0, 2);

        return (work[1] & 0xFF) << 8 | (work[0] & 0xFF);
    }

    public final int skipBytes(int nLength) throws IOException
    {
        return dis.skipBytes(nLength);
    }

    public final String readVPString() throws IOException
    {
        // A four-byte length counted in bytes, not characters, followed by that many GBK bytes;
        // readSizedBytes rejects a negative length.
        int length = readInt();

        byte data[] = readSizedBytes(length);

        return new String(data, "GBK");
    }

    public final String readVPShortString() throws IOException
    {
        // The length is signed, so a prefix of 0x8000 or more reads as negative and fails as an
        // invalid length.
        int length = readShort();

        byte data[] = readSizedBytes(length);

        return new String(data, "GBK");
    }

    private byte[] readSizedBytes(int length) throws IOException
    {
        if (length < 0)
        {
            throw new IOException("invalid length " + length);
        }
        // grow the buffer as data arrives instead of trusting the length up front
        byte[] data = new byte[Math.min(length, 65536)];
        int nRead = 0;
        // For length 200000 the buffer starts at 65536 and is filled, grows to 131072 and is
        // filled, then grows to min(200000, 262144) = 200000 for the rest. Each pass fills the
        // buffer completely, so nRead equals data.length afterwards. Length 0 skips the loop and
        // returns an empty array, and readFully throws EOFException if the stream ends early.
        while (nRead < length)
        {
            if (nRead == data.length)
            {
                // The doubling is done in long so it cannot overflow int before being capped at
                // length.
                data = Arrays.copyOf(data, (int) Math.min((long) length, data.length * 2L));
            }
            dis.readFully(data, nRead, data.length - nRead);
            nRead = data.length;
        }
        return data;
    }

    public final WGuid readVPGuid() throws IOException
    {
        WGuid guid = new WGuid();

        guid.decode(this);

        return guid;
    }

    public final boolean readObj(ArchiveObj Param) throws IOException
    {
        Param.decode(this);

        return true;
    }

    public final List<?> readVPObjList(Class ObjType) throws IOException
    {
        List objList = new ArrayList();

        // A zero or negative count returns an empty list without reading further.
        int nCount = readInt();
        for (int i = 0; i < nCount; i++)
        {
            try
            {
                // boxed number types have no no-arg constructor, so they are read directly
                Object obj = (ObjType == Integer.class || ObjType == Long.class || ObjType == Short.class)
                        ? null : ObjType.newInstance();
                if (obj instanceof ArchiveObj)
                {
                    ArchiveObj archiveObj = (ArchiveObj) obj;
                    archiveObj.decode(this);
                }
                else if (ObjType == Integer.class)
                {
                    obj = readInt();
                }
                else if (ObjType == Long.class)
                {
                    obj = readLong();
                }
                else if (ObjType == Short.class)
                {
                    obj = readShort();
                }
                else if (ObjType == WGuid.class)
                {
                    obj = readVPGuid();
                }
                else if (ObjType == String.class)
                {
                    obj = readVPString();
                }
                objList.add(obj);
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();

                return objList;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();

                return objList;
            }

        }

        return objList;
    }

    public final byte[] readVPBuffer() throws IOException
    {
        int nSize = readInt();

        return readSizedBytes(nSize);
    }

    public final int available() throws IOException
    {
        // For a byte-array stream this is the exact number of unread bytes, which NetObject uses
        // to find the end of a call's arguments; for other streams it may be only an estimate.
        return dis.available();
    }

    public void flush() throws IOException
    {
        dos.flush();
    }

    public final int size()
    {
        // Bytes written so far, as counted by DataOutputStream.
        return dos.size();
    }

    public final synchronized void write(int nValue) throws IOException
    {
        dos.write(nValue);
    }

    public final void write(byte[] data) throws IOException
    {
        dos.write(data, 0, data.length);
    }

    public final synchronized void write(byte[] data, int nOffset, int nLength) throws IOException
    {
        dos.write(data, nOffset, nLength);
    }

    public final void writeBoolean(boolean bValue) throws IOException
    {
        dos.writeBoolean(bValue);
    }

    public final void writeByte(int nValue) throws IOException
    {
        dos.writeByte(nValue);
    }

    public final void writeBytes(String lpString) throws IOException
    {
        // Keeps only the low eight bits of each char.
        dos.writeBytes(lpString);
    }

    public final void writeChar(int nValue) throws IOException
    {
        // Low byte first, mirroring readChar.
        work[0] = (byte) nValue;
        work[1] = (byte) (nValue >> 8);
        dos.write(work, 0, 2);
    }

    public final void writeChars(String lpString) throws IOException
    {
        int nLength = lpString.length();
        for (int i = 0; i < nLength; i++)
        {
            writeChar(lpString.charAt(i));
        }
    }

    public final void writeDouble(double fValue) throws IOException
    {
        writeLong(Double.doubleToLongBits(fValue));
    }

    public final void writeFloat(float fValue) throws IOException
    {
        writeInt(Float.floatToIntBits(fValue));
    }

    public final void writeInt(int nValue) throws IOException
    {
        // Little-endian: 0x01020304 is written as 04 03 02 01, the order in which readInt
        // reassembles it.
        work[0] = (byte) nValue;
        work[1] = (byte) (nValue >> 8);
        work[2] = (byte) (nValue >> 16);
        work[3] = (byte) (nValue >> 24);

        dos.write(work, 0, 4);
    }

    public final void writeLong(long lValue) throws IOException
    {
        work[0] = (byte) (lValue);
        work[1] = (byte) (lValue >> 8);
        work[2] = (byte) (lValue >> 16);
        work[3] = (byte) (lValue >> 24);

        work[4] = (byte) (lValue >> 32);
        work[5] = (byte) (lValue >> 40);
        work[6] = (byte) (lValue >> 48);
        work[7] = (byte) (lValue >> 56);

        dos.write(work, 0, 8);
    }

    public final void writeShort(int nValue) throws IOException
    {
        work[0] = (byte) nValue;
        work[1] = (byte) (nValue >> 8);

        dos.write(work, 0, 2);
    }

    public final void writeUTF(String lpString) throws IOException
    {
        dos.writeUTF(lpString);
    }

    public final void writeVPString(String lpString) throws IOException
    {
        // The length is the GBK byte count: two ASCII letters and one Chinese character write
        // length 4, since that character takes two GBK bytes.
        byte[] data = lpString.getBytes("GBK");

        writeInt(data.length);
        write(data);
    }

    public final void writeVPShortString(String lpString) throws IOException
    {
        byte[] data = lpString.getBytes("GBK");

        // writeShort keeps only the low 16 bits of the length.
        writeShort(data.length);
        write(data);
    }

    public final void writeVPGuid(WGuid guid) throws IOException
    {
        guid.encode(this);
    }

    public final void writeObj(ArchiveObj Param) throws IOException
    {
        Param.encode(this);
    }

    /**
     * Writes the count, then each element in the form readVPObjList expects for its class; a null
     * element throws NullPointerException at getClass.
     */
    public final void writeVPObjList(List<?> list) throws IOException
    {
        int size = list.size();
        writeInt(size);
        Object obj;
        for (int i = 0; i < size; ++i)
        {
            obj = list.get(i);
            // ArchiveObj is checked first, so such objects always use their own encode.
            if (obj instanceof ArchiveObj)
            {
                ArchiveObj archiveObj = (ArchiveObj) obj;
                archiveObj.encode(this);
            }
            else if (obj.getClass() == Integer.class)
            {
                Integer intobj = (Integer) obj;
                writeInt(intobj);
            }
            else if (obj.getClass() == Long.class)
            {
                Long longobj = (Long) obj;
                writeLong(longobj);
            }
            else if (obj.getClass() == Short.class)
            {
                Short shortobj = (Short) obj;
                writeShort(shortobj);
            }
            else if (obj.getClass() == WGuid.class)
            {
                WGuid wgGuid = (WGuid) obj;
                writeVPGuid(wgGuid);
            }
            else if (obj.getClass() == String.class)
            {
                String strObj = (String) obj;
                writeVPString(strObj);
            }
        }

    }
}
