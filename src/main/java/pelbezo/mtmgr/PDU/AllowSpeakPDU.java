/*
 * Sends the open-microphone request. After the base header come the target user id and then the
 * requesting user id, each as a 4-byte int. decode reads nothing and returns false; DenySpeakPDU
 * reuses this same layout.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Opens a user's microphone: target user id, requesting user id.
 */
public class AllowSpeakPDU extends IPDU {
    public int dwUserID = 0;
    public int dwSourceId = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_AllowSpeak;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwUserID);
        pStream.putInt(dwSourceId);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
