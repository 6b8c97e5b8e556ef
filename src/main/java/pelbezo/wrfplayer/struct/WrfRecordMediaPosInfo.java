/*
 * Holds the file offset and byte length of each data section in a record, plus a size field, and
 * reports the packed size of that block in two layouts. Every field starts at zero and is filled
 * in by whatever code parses the block.
 */
package pelbezo.wrfplayer.struct;

public class WrfRecordMediaPosInfo {
    public long m_dwSize;
    public long m_dwMsgFilePos;
    public long m_dwMsgDataLen;
    public long m_dwDocImgIndexFilePos;
    public long m_dwDocImgIndexDataLen;
    public long m_dwFrameIndexFilePos;
    public long m_dwFrameIndexDataLen;
    public long m_dwDocImgFilePos;
    public long m_dwDocImgDataLen;
    public long m_dwChatFilePos;
    public long m_dwChatDataLen;
    public long m_dwDescribFilePos;
    public long m_dwDescribDataLen;
    public long m_dwImgFilePos;
    public long m_dwImgDataLen;
    public long m_dwVmgFilePos;
    public long m_dwVmgDataLen;
    public long m_dwDocImgIndexFilePosMobile;
    public long m_dwDocImgIndexDataLenMobile;
    public long m_dwDocImgFilePosMobile;
    public long m_dwDocImgDataLenMobile;

    /**
     * 164 equals one 4-byte size field plus the twenty offset and length fields at 8 bytes each (4
     * + 20 × 8).
     */
    public static int getSize() {
        return 164;
    }

    /**
     * 84 equals all 21 fields at 4 bytes each (21 × 4).
     */
    public static int getSize32() {
        return 84;
    }

    /**
     * Sets every field to zero, so an unfilled section reads as offset 0 and length 0.
     */
    public WrfRecordMediaPosInfo() {
        this.m_dwSize = 0L;
        this.m_dwMsgFilePos = 0L;
        this.m_dwMsgDataLen = 0L;
        this.m_dwDocImgIndexFilePos = 0L;
        this.m_dwDocImgIndexDataLen = 0L;
        this.m_dwFrameIndexFilePos = 0L;
        this.m_dwFrameIndexDataLen = 0L;
        this.m_dwDocImgFilePos = 0L;
        this.m_dwDocImgDataLen = 0L;
        this.m_dwChatFilePos = 0L;
        this.m_dwChatDataLen = 0L;
        this.m_dwDescribFilePos = 0L;
        this.m_dwDescribDataLen = 0L;
        this.m_dwImgFilePos = 0L;
        this.m_dwImgDataLen = 0L;
        this.m_dwVmgFilePos = 0L;
        this.m_dwVmgDataLen = 0L;
        this.m_dwDocImgIndexFilePosMobile = 0L;
        this.m_dwDocImgIndexDataLenMobile = 0L;
        this.m_dwDocImgFilePosMobile = 0L;
        this.m_dwDocImgDataLenMobile = 0L;
    }
}
