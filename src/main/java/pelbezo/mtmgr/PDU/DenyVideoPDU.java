/*
 * Sends the video-unsubscribe request: the base header, then the requesting user id and the video
 * owner's id as 4-byte ints, without the channel that AllowVideoPDU carries. decode returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Unsubscribes from a user's video: requesting user id, video user id.
 */
public class DenyVideoPDU extends IPDU {
    public int dwSourceId = 0;
    public int dwUserID = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_DenyVideo;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwSourceId);
        pStream.putInt(dwUserID);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
