/*
 * Holds a record of five ints, eight bytes and a 32-byte GBK name, serialised after an int length
 * prefix. decode reads the prefix, takes at most 60 bytes as the record, skips any remainder so
 * the outer stream stays aligned, and parses the record from its own stream. encode writes the
 * same layout and cuts or pads the name to exactly 32 bytes; while readlength is 0 it writes
 * nothing at all.
 */
package pelbezo.docview.penobj;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;

public class LOGFONT extends ArchiveObj {
    /**
     * The constructor overrides this default with -28.
     */
    public int lfHeight = -20;
    public int lfWidth   ;
    public int lfEscapement  ;
    public int lfOrientation  ;
    public int LF_FACESIZE = 32;
    /**
     * Length prefix from the last decode, or 60 from the constructor; 0 stops encode from writing
     * anything.
     */
    int readlength = 0;
    
    public int lfWeight = 400;
    public byte       lfCharSet=0; 
    public byte       lfItalic; // FALSE
    public byte       lfUnderline; // FALSE
    public byte       lfStrikeOut; // FALSE
    public byte       lfOutPrecision;
    public byte       lfClipPrecision;
    public byte       lfQuality;
    public byte       lfPitchAndFamily;
                                   
    public String  lfFaceName;          // 字符串内容编码是GBK.

    public LOGFONT(){
        this.lfHeight = -28;
        this.lfOutPrecision = 1;
        this.lfClipPrecision = 2;
        this.lfQuality = 1;
        this.lfPitchAndFamily = (byte) 0x22;
        
        this.readlength = 60; // 5 * int + 8 * byte + 32 * byte = 60
        this.lfFaceName =  "微软雅黑";
    }

    @Override
    public void decode(VPByteStream sis) throws IOException {
        readlength = sis.readInt();
        // Rejecting a negative prefix also keeps the skip count below from going negative.
        if (readlength < 0) {
            throw new IOException("invalid LOGFONT length: " + readlength);
        }
        //不能按流逐个读取，而是先读长度再一次性读完，否则影响下层的指针读取
        byte[] data = new byte[ Math.min(readlength, FIXED_SIZE) ];
        sis.readFully(data);
        // Only the first 60 bytes are parsed. Example: a prefix of 72 reads 60 bytes and skips 12.
        skipFully(sis, readlength - data.length);
        ByteArrayInputStream byis =  new ByteArrayInputStream(data);
        VPByteStreamImpl nsis =  new VPByteStreamImpl(byis);
        lfHeight = nsis.readInt();
        lfWidth  = nsis.readInt();
        lfEscapement  = nsis.readInt();
        lfOrientation  = nsis.readInt();
        lfWeight   = nsis.readInt();
        lfItalic  = nsis.readByte();
        lfUnderline  = nsis.readByte();
        lfStrikeOut  = nsis.readByte();
        lfCharSet  = nsis.readByte();
        lfOutPrecision  = nsis.readByte();
        lfClipPrecision  = nsis.readByte();
        lfQuality  = nsis.readByte();
        lfPitchAndFamily  = nsis.readByte();
        
        byte[] faceNameBytes = new byte[32];
        nsis.readFully(faceNameBytes);
        // All 32 bytes are decoded, so zero padding stays in the string as NUL characters.
        lfFaceName = new String( faceNameBytes,0,32,"GBK" ); 
    }

    private static final int FIXED_SIZE = 60; // 5 * int + 8 * byte + 32 * byte

    private static void skipFully(VPByteStream sis, int count) throws IOException {
        // Reads in chunks of up to 4096 bytes and shrinks the last chunk to the remainder.
        // Example: 5000 reads 4096 and then 904; a count of 0 reads nothing.
        byte[] buf = new byte[Math.min(count, 4096)];
        while (count > 0) {
            if (count < buf.length) {
                buf = new byte[count];
            }
            sis.readFully(buf);
            count -= buf.length;
        }
    }

    @Override
    public void encode(VPByteStream sos) throws IOException  {    
        
        if(readlength==0){
            return;
        }
        sos.writeInt(Math.min(readlength, FIXED_SIZE));
        sos.writeInt(lfHeight);
        sos.writeInt(lfWidth);
        sos.writeInt(lfEscapement);
        sos.writeInt(lfOrientation);
        sos.writeInt(lfWeight);
        sos.writeByte(lfItalic);
        sos.writeByte(lfUnderline);
        sos.writeByte(lfStrikeOut);
        sos.writeByte(lfCharSet);
        sos.writeByte(lfOutPrecision);
        sos.writeByte(lfClipPrecision);
        sos.writeByte(lfQuality);
        sos.writeByte(lfPitchAndFamily);
        
        // A name longer than 32 GBK bytes is cut at 32, and a shorter one is padded with zero
        // bytes.
        byte[] faceNameBytes = lfFaceName.getBytes("GBK");
        for(int il = 0 ; il < 32;il++){
            if( il< faceNameBytes.length ){
                sos.writeByte(faceNameBytes[il]);
            }else{
                sos.writeByte(0);
            }
        }
    }
    

}
