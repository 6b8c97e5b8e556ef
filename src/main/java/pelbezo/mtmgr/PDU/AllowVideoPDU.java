/*
 * Builds the video-subscription request: the base header, then the requesting user id, the video
 * owner's id and the channel, three 4-byte ints in that order. decode reads nothing and returns
 * false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Subscribes to a user's video: requesting user id, video user id, channel.
 */
public class AllowVideoPDU extends IPDU {
    public int dwSourceId = 0;
    public int dwUserID = 0;
    public int nVideoChannel = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_AllowVideo;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        // The requester comes first here, while AllowSpeakPDU writes the target user first.
        pStream.putInt(dwSourceId);
        pStream.putInt(dwUserID);
        pStream.putInt(nVideoChannel);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
