package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Join request on the command link. Wire order: user id, nickname, webid, meeting id, role, times
 * id, client type, meeting attributes, extra info map (byte keys). The attribute word packs:
 * bit 0 permanent meeting, bits 1-3 packet pattern, bits 8-15 audio type, bits 16-17 audio packet
 * type, bits 18-19 audio channel type, bit 20 audio mix, bit 21 multi-server.
 */
public class JoinMeetingPDU extends IPDU {
    public int dwUserID = 0;
    public String szNickName = "";
    public long ullWebUserID = 0;
    public int dwMeetingID = 0;
    public short wUserRole = 0;
    public short wtimesId = 0;
    public int dwClientType = 0;
    public int dwMeetingAttrib = 0;
    public Map<Byte,String> ExtraInfo = new TreeMap<Byte,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_JoinMeeting;
    }

    private void setBits(int shift, int width, int value) {
        int mask = ((1 << width) - 1) << shift;
        dwMeetingAttrib = (dwMeetingAttrib & ~mask) | ((value << shift) & mask);
    }

    public void setPermanentMeeting(boolean bPermanent) {
        setBits(0, 1, bPermanent ? 1 : 0);
    }

    public void setPacketPattern(int nPattern) {
        setBits(1, 3, nPattern);
    }

    public void setAudioType(int nType) {
        setBits(8, 8, nType);
    }

    public int getAudioType() {
        return (dwMeetingAttrib >> 8) & 0xFF;
    }

    public void setAudioPacketType(int nType) {
        setBits(16, 2, nType);
    }

    public void setAudioChannelType(int nType) {
        setBits(18, 2, nType);
    }

    public void setAudioMixType(boolean bMix) {
        setBits(20, 1, bMix ? 1 : 0);
    }

    public void setServerType(boolean bMultiServer) {
        setBits(21, 1, bMultiServer ? 1 : 0);
    }

    public int getServerType() {
        return (dwMeetingAttrib >> 21) & 1;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwUserID);
        WriteString(pStream, szNickName);
        pStream.putLong(ullWebUserID);
        pStream.putInt(dwMeetingID);
        pStream.putShort(wUserRole);
        pStream.putShort(wtimesId);
        pStream.putInt(dwClientType);
        pStream.putInt(dwMeetingAttrib);
        WriteMap(pStream, ExtraInfo, Byte.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
