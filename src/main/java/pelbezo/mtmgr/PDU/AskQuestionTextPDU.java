/*
 * Decodes a text answer to a question: the base header, a 4-byte question id and a state byte,
 * then an 8-byte answerer webid and the nickname and answer strings. encode writes nothing and
 * returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Text answer to a question: question id, text state (2 answered), answerer webid, nickname, answer.
 */
public class AskQuestionTextPDU extends IPDU {
    public int m_dwQuesID = 0;
    public byte m_bTextState = 0;
    public long m_AnswerWebID = 0;
    public String m_szAnswerNickName = "";
    public String m_szAnswer = "";

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_QUESTION_TEXTANSWER_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_dwQuesID = pStream.getInt();
        m_bTextState = pStream.get();
        // The answerer is identified by an 8-byte webid rather than a 4-byte user id.
        m_AnswerWebID = pStream.getLong();
        m_szAnswerNickName = ReadString(pStream);
        m_szAnswer = ReadString(pStream);
        return true;
    }
}
