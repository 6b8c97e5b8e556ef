/*
 * Receive-only answer. Decode checks the command head, then reads one length-prefixed GBK string
 * into strDataSvrInfo. Encode always returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * WebDAV server answer: one string in the WebDAVServerMgr.setWebDAVPara form.
 */
public class GetWebDAVServerResPDU extends IPDU {
    public String strDataSvrInfo = "";

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_GETWEBDAVSERVERRES_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        // A zero or negative length prefix leaves strDataSvrInfo as the empty string and consumes
        // no text bytes.
        strDataSvrInfo = ReadString(pStream);
        return true;
    }
}
