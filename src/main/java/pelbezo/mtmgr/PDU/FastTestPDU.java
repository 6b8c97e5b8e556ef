package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Fast test (课堂闪测: quick answer and "understood?") messages, by command: open/close
 * (CMD_FASTTEST_CREATE_CLOSE: action, test id, type, options), a student's answer
 * (CMD_FASTTEST_ANSWER: test id, webid, answer bits) and the published standard answer
 * (CMD_FASTTEST_STANDARD_ANSWER: test id, answer bits); the fields follow the recorded fast-test
 * events of a replay.
 */
public class FastTestPDU extends IPDU {
    public static final byte ACTION_CREATE = 1;
    public static final byte ACTION_CLOSE = 2;

    public byte bAction = ACTION_CREATE;
    public String strTestID = "";
    public int nTestType = 0;
    public int nTestOptions = 0;
    public long ullWebUserID = 0;
    public int nAnswer = 0;

    public FastTestPDU(short cmd) {
        m_Cmd = cmd;
    }

    @Override public void init() {
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE)
            pStream.put(bAction);
        WriteString(pStream, strTestID);
        if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE)
            pStream.putInt(nTestType).putInt(nTestOptions);
        else if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_ANSWER)
            pStream.putLong(ullWebUserID).putInt(nAnswer);
        else
            pStream.put((byte) nAnswer);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE)
            bAction = pStream.get();
        strTestID = ReadString(pStream);
        if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE) {
            nTestType = pStream.getInt();
            nTestOptions = pStream.getInt();
        } else if (m_Cmd == CMD_PDU_Value.CMD_FASTTEST_ANSWER) {
            ullWebUserID = pStream.getLong();
            nAnswer = pStream.getInt();
        } else {
            nAnswer = pStream.get() & 0xFF;
        }
        return true;
    }
}
