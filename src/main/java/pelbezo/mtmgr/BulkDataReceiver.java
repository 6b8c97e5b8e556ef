/*
 * Reassembles a chunked bulk transfer into one little-endian buffer that starts with the
 * re-encoded control block. getWholePacket returns that buffer, flipped for reading, once every
 * announced byte has arrived.
 */
package pelbezo.mtmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BulkDataReceiver {
	
	private ByteBuffer m_DataBuffer = null;
	private int m_BufferLen = 0;
	
    public boolean pushSinglePacket(ByteBuffer payload) {        
    	// Skips the two-byte command word so that decoding starts at the control block.
    	payload.getShort();
    	
    	payload.remaining();
    	
    	BULKCONTROLDATA control = new BULKCONTROLDATA();
    	control.decode(payload);    		
    	
    	// A start position of zero begins a new transfer and discards any partial one.
    	if(control.dwStartPos == 0) {
    		m_DataBuffer = null;
    		m_BufferLen = control.dwTotalBytes;    		
    		m_DataBuffer = ByteBuffer.allocate(control.dwTotalBytes + BULKCONTROLDATA.SIZE);
    		m_DataBuffer.order(ByteOrder.LITTLE_ENDIAN);
    		m_DataBuffer.put(control.encode());    		
    	}
    	// Any failure here, such as a chunk that overruns the allocated size, drops the buffer and
    	// returns false.
    	try {
	    	m_DataBuffer.put(payload);    	
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		m_DataBuffer = null;
    		return false;
    	}
    	
    	return true;
    }    
    
    public ByteBuffer getWholePacket() {    	
    	// Complete only when the header plus the announced total have been written; for example, a
    	// total of 100 needs position 100 + SIZE.
    	if(m_DataBuffer.position() == m_BufferLen + BULKCONTROLDATA.SIZE) { //已收够数据了
    		m_DataBuffer.flip();
    		return m_DataBuffer;
    	}else
    		return null;    	
    }    
    
}
