/*
 * Wraps the call-host command with no body: encode and decode handle only the base header, and
 * they succeed exactly when that step does.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Forwarded call to the host (assistant); it carries no fields.
 */
public class CallHostPDU extends IPDU {


    @Override public void init() {
        // Because the body is empty, this command code is all that tells the message apart.
        m_Cmd = CMD_PDU_Value.CMD_Call_Host;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;

        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;

        return true;
    }
}
