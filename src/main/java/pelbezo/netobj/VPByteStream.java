/*
 * Stream contract that shared objects use to read and write their fields. It mirrors the DataInput
 * and DataOutput method names and adds VP forms: length-prefixed strings, GUIDs, nested ArchiveObj
 * values, object lists and byte buffers. An object's decode must call the read methods in the
 * order its encode called the matching write methods, as WGuid and CVoteNetObject do.
 */
package pelbezo.netobj;

import java.io.IOException;
import java.util.List;

/**
 * 网络对象的字节流: 整数小端, 字符串为 GBK 加长度前缀. 由 VPByteStreamImpl 实现.
 */
public interface VPByteStream {
    void close() throws IOException;

    int read(byte[] data, int nOffset, int nLength) throws IOException;

    boolean readBoolean() throws IOException;

    byte readByte() throws IOException;

    char readChar() throws IOException;

    double readDouble() throws IOException;

    float readFloat() throws IOException;

    void readFully(byte[] data) throws IOException;

    void readFully(byte[] data, int nOffset, int nLength) throws IOException;

    int readInt() throws IOException;

    String readLine() throws IOException;

    long readLong() throws IOException;

    short readShort() throws IOException;

    String readUTF() throws IOException;

    int readUnsignedByte() throws IOException;

    int readUnsignedShort() throws IOException;

    int skipBytes(int nLength) throws IOException;

    /**
     * Pairs with writeVPString; NetObjClientImpl reads class names, object ids and procedure names
     * this way.
     */
    String readVPString() throws IOException;

    String readVPShortString() throws IOException;

    WGuid readVPGuid() throws IOException;

    boolean readObj(ArchiveObj Param) throws IOException;

    /**
     * The element type is passed in so the list can be filled with that type; callers cast the
     * result, as CVoteNetObject does for String and CVoteUserAnswer.
     */
    List<?> readVPObjList(Class ObjType) throws IOException;

    /**
     * NetObjClientImpl reads the content of an OBJ message with this.
     */
    byte[] readVPBuffer() throws IOException;

    int available() throws IOException;

    void flush() throws IOException;

    int size();

    void write(int nValue) throws IOException;

    void write(byte[] data) throws IOException;

    void write(byte[] data, int nOffset, int nLength) throws IOException;

    void writeBoolean(boolean bValue) throws IOException;

    void writeByte(int nValue) throws IOException;

    void writeBytes(String lpString) throws IOException;

    void writeChar(int nValue) throws IOException;

    void writeChars(String lpString) throws IOException;

    void writeDouble(double fValue) throws IOException;

    void writeFloat(float fValue) throws IOException;

    void writeInt(int nValue) throws IOException;

    void writeLong(long lValue) throws IOException;

    void writeShort(int nValue) throws IOException;

    void writeUTF(String lpString) throws IOException;

    /**
     * Pairs with readVPString; every NetObjClientImpl message writes its id or class name this
     * way.
     */
    void writeVPString(String lpString) throws IOException;

    void writeVPShortString(String lpString) throws IOException;

    void writeVPGuid(WGuid guid) throws IOException;

    void writeObj(ArchiveObj Param) throws IOException;

    /**
     * Accepts lists of strings or of ArchiveObj items, as CVoteNetObject writes its options and
     * answers.
     */
    void writeVPObjList(List<?> list) throws IOException;
}
