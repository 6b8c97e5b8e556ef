package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Class-test ranking: users below, equal to and above the asking user, then a 1-byte count and
 * the nicknames of the ranked users.
 */
public class ClassTestNotifyTestResultPDU extends IPDU {
    public short wLowNum = 0;
    public short wSameNum = 0;
    public short wHighNum = 0;
    public List<String> UserInfo_Vector = new ArrayList<String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_CLASSTEST_NOTIFY_TESTRESULT;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        wLowNum = pStream.getShort();
        wSameNum = pStream.getShort();
        wHighNum = pStream.getShort();
        int count = pStream.get() & 0xFF;
        for (int i = 0; i < count; i++)
            UserInfo_Vector.add(ReadString(pStream));
        return true;
    }
}
