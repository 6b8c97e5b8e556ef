/*
 * Carries a video-connect message in both directions, with the same field order in encode and
 * decode. After the 2-byte command head, the body is a fixed 18 bytes: a 2-byte type and four
 * 4-byte ints. That makes 20 bytes in all, unless m_Encode2 leaves out the head.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Forwarded video-connect request or answer: type (1 request, 2 cancel, others answers), sender, receiver, user whose video opens, transaction id.
 */
public class OperationRequestPDU extends IPDU {
    public short m_wType = 0;
    public int m_dwSenderUserID = 0;
    public int m_dwReceiverUserID = 0;
    public int m_dwWantOpenUserID = 0;
    public int m_dwTransactionID = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Operation_Request;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putShort(m_wType);
        pStream.putInt(m_dwSenderUserID);
        pStream.putInt(m_dwReceiverUserID);
        pStream.putInt(m_dwWantOpenUserID);
        pStream.putInt(m_dwTransactionID);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        // The type is read as a signed short, so wire values above 32767 come back negative.
        m_wType = pStream.getShort();
        m_dwSenderUserID = pStream.getInt();
        m_dwReceiverUserID = pStream.getInt();
        m_dwWantOpenUserID = pStream.getInt();
        m_dwTransactionID = pStream.getInt();
        return true;
    }
}
