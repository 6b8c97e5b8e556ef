/*
 * Holds one timed event record: a time, an event code and a content byte array, plus a seek flag
 * and an atomic reference count that starts at 1.
 */
package pelbezo.wrfplayer.struct;

import java.util.concurrent.atomic.AtomicInteger;

public  class WrfRecordElement {
    public long 	m_uTime = 0;
    public byte 	m_uEvent = 0;
    public long	    m_dwContentLength = 0;
    public byte[]	m_pContent;
    private boolean m_bSeek = false;
    private AtomicInteger m_iRef = new AtomicInteger(1);

    public WrfRecordElement(){
    }

    public WrfRecordElement(WrfRecordElement other){
        copy(other);
    }

    public void copy(WrfRecordElement other){
        this.m_uTime = other.m_uTime;
        this.m_uEvent = other.m_uEvent;
        this.m_dwContentLength = other.m_dwContentLength;
        // Allocates exactly m_dwContentLength bytes and copies that many, so the copy has its own
        // array; other.m_pContent must be at least that long.
        this.m_pContent = new byte[(int)m_dwContentLength];

        System.arraycopy(other.m_pContent, 0, this.m_pContent, 0, (int)m_dwContentLength);
    }

    public byte[] getContent(){
        return m_pContent;
    }

    public long getContentLength(){
        return m_dwContentLength;
    }

    public boolean isSeek() {
        return m_bSeek;
    }

    public void setSeek(boolean bSeek) {
        this.m_bSeek = bSeek;
    }

    /**
     * Masks the byte to 0-255, so a code such as 240 does not come out negative.
     */
    public int getEvent(){
        return ((int)m_uEvent) & 0x00ff;
    }

    /**
     * Keeps only the low 32 bits, read as unsigned.
     */
    public long getRecordTime() {
        return m_uTime & 0xffffffffL;
    }

    public void addRef(){
        m_iRef.incrementAndGet();
    }
}
