/*
 * Wraps an opaque payload. Callers fill the 2000-byte little-endian m_Stream and encode writes it
 * after the shared header. decode copies everything left in the input into m_Stream and flips it
 * for reading.
 */
package pelbezo.mtmgr.PDU;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferPDU extends  IPDU {
    public ByteBuffer m_Stream;
    @Override public void init( ) {
        m_Encode2 = true;
        m_Cmd = 0x0000;
        m_Stream = ByteBuffer.allocate(2000);
        m_Stream.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override public boolean encode( ByteBuffer pStream ) {
        if ( !BaseEncode(pStream) )
            return false;
        ((Buffer) m_Stream).flip();
        pStream.put(m_Stream);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if ( !BaseDecode(pStream) )
            return false;
        m_Stream.put(pStream);
        ((Buffer) m_Stream).flip();
        return true;
    }

    public void setCmd( short cmd ) {
        m_Cmd = cmd;
    }
}
