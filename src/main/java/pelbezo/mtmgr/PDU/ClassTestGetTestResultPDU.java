/*
 * Request-only message for the class-test ranking: encode writes the base header and then the
 * user's 8-byte webid, while decode returns false without reading.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Asks for the class-test ranking of a webid.
 */
public class ClassTestGetTestResultPDU extends IPDU {
    public long ullWebUserID = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_CLASSTEST_GET_TESTRESULT;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putLong(ullWebUserID);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
