package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Login server answer. Wire order: response, room ip (first octet in the low byte; the server's
 * PDU version when response is 1), 3 ports, proxy id, user id, ISP name (the new login address
 * when response is 40), providers (1-byte count, strings), WebDAV parameters, info map (SWT, NSD).
 */
public class GetServerInfoResPDU extends IPDU {
    public short response = 0;
    public int svrip = 0;
    public short[] svrport = new short[3];
    public int proxyid = 0;
    public int dwUserID = 0;
    public String szType = "";
    public List<String> Provider = new ArrayList<String>();
    public String NetDiskParam = "";
    public Map<String,String> m_Info = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_GETSERVERINFORESEX_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        response = pStream.getShort();
        svrip = pStream.getInt();
        for (int i = 0; i < 3; i++)
            svrport[i] = pStream.getShort();
        proxyid = pStream.getInt();
        dwUserID = pStream.getInt();
        szType = ReadString(pStream);
        int count = pStream.get() & 0xFF;
        for (int i = 0; i < count; i++)
            Provider.add(ReadString(pStream));
        NetDiskParam = ReadString(pStream);
        ReadMap(pStream, m_Info, String.class, String.class);
        return true;
    }
}
