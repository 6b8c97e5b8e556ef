/*
 * Encodes and decodes the question message in one order: the base header, the type byte, the
 * requesting user id and the total count. A one-byte item count follows, then each
 * AskQuestionInfo, which is written and read through this PDU's string and map helpers.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Question request or notice: type, requesting user, total questions, 1-byte count, questions.
 */
public class AskQuestionPDU extends IPDU {
    public byte m_bType = 0;
    public int m_ReqUserID = 0;
    public int m_dwQuesTotal = 0;
    public List<AskQuestionInfo> m_QuesVec = new ArrayList<AskQuestionInfo>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_ASK_QUESTION;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(m_bType);
        pStream.putInt(m_ReqUserID);
        pStream.putInt(m_dwQuesTotal);
        // The count takes a single byte, so only lists of up to 255 entries round-trip.
        pStream.put((byte) m_QuesVec.size());
        for (AskQuestionInfo info : m_QuesVec)
            info.encode(this, pStream);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_bType = pStream.get();
        m_ReqUserID = pStream.getInt();
        m_dwQuesTotal = pStream.getInt();
        // Masking reads the byte as unsigned, 0 to 255, so a raw byte 0xC8 gives 200 rather than
        // -56.
        int count = pStream.get() & 0xFF;
        // Decoded questions are appended to m_QuesVec after any entries it already holds.
        for (int i = 0; i < count; i++) {
            AskQuestionInfo info = new AskQuestionInfo();
            info.decode(this, pStream);
            m_QuesVec.add(info);
        }
        return true;
    }
}
