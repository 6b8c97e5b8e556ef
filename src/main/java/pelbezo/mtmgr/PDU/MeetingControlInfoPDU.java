/*
 * Carries a page of sync objects in both directions. The header describes the page: dwTotal
 * objects overall, of which this PDU holds dwCurrentNum starting at position dwPos. Each entry is
 * a ControlInfo that encodes and decodes itself, given this PDU and the shared buffer, so the
 * entry layout is defined in ControlInfo.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Sync objects kept by the room: function (SyncMgr.FUNCTION_*), from user (0 = the room), total,
 * position of the first entry, entries in this PDU, time stamp, then the entries.
 */
public class MeetingControlInfoPDU extends IPDU {
    public byte dwCommand = 0;
    public int dwFromUser = 0;
    public int dwTotal = 0;
    public int dwPos = 0;
    public int dwCurrentNum = 0;
    public int dwTimeStamp = 0;
    public List<ControlInfo> SyncList = new ArrayList<ControlInfo>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_SyncObjectByCMD;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(dwCommand);
        pStream.putInt(dwFromUser);
        pStream.putInt(dwTotal);
        pStream.putInt(dwPos);
        pStream.putInt(dwCurrentNum);
        pStream.putInt(dwTimeStamp);
        // Writing stops at the smaller of dwCurrentNum and SyncList.size(). For example,
        // dwCurrentNum 2 with 5 entries listed writes only the first 2.
        for (int i = 0; i < dwCurrentNum && i < SyncList.size(); i++)
            SyncList.get(i).encode(this, pStream);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwCommand = pStream.get();
        dwFromUser = pStream.getInt();
        dwTotal = pStream.getInt();
        dwPos = pStream.getInt();
        dwCurrentNum = pStream.getInt();
        dwTimeStamp = pStream.getInt();
        // The loop count comes straight from the header, so decode builds dwCurrentNum entries and
        // appends them to any entries already in SyncList.
        for (int i = 0; i < dwCurrentNum; i++) {
            ControlInfo info = new ControlInfo();
            info.decode(this, pStream);
            SyncList.add(info);
        }
        return true;
    }
}
