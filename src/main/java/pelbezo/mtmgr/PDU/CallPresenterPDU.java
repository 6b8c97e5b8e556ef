/*
 * Carries a call to the presenter: after the base header comes a single string, the attention
 * message, written with WriteString and read back with ReadString.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Forwarded call to the presenter with a message.
 */
public class CallPresenterPDU extends IPDU {
    /**
     * Defaults to an empty string rather than null, so encode works without setting a message.
     */
    public String m_szAttentionMsg = "";

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Call_Presenter;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        WriteString(pStream, m_szAttentionMsg);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_szAttentionMsg = ReadString(pStream);
        return true;
    }
}
