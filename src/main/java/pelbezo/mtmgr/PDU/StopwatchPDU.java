/*
 * Carries a stopwatch action, either a timer or a countdown, with a timestamp, a 64-bit web ID and
 * an optional string map. encode always writes the map with its one-byte count. decode also
 * accepts a message that ends right after the web ID and leaves the map empty in that case.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public class StopwatchPDU extends IPDU{
	public static final int STOPWATCH_TYPE_NONE = 0;//无
    public static final int STOPWATCH_TYPE_TIMER = 1;//计时
    public static final int STOPWATCH_TYPE_COUNTDOWN = 2;//倒计时
	
	public short m_wType;
    public int m_dwTimeStamp;
    public long m_ullWebID;
	public Map<String,String> m_Info = new TreeMap<String, String>();
    public StopwatchPDU() {
		
	}
	
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_STOPWATCH_PDU;
	}

	public boolean encode(ByteBuffer bb)
	{
		if (!BaseEncode(bb))
			return false;
		
		bb.putShort(m_wType);
		bb.putInt(m_dwTimeStamp);
		bb.putLong(m_ullWebID);

		byte count = (byte)m_Info.size();
        bb.put(count);

        for (Map.Entry<String,String> entry : m_Info.entrySet())
        {
            String key = entry.getKey();
            String val = entry.getValue();
            WriteString(bb, key);
            WriteString(bb, val);
		}
		return true;
	}
	
	public boolean decode(ByteBuffer bb)
	{
		if (!BaseDecode(bb))
			return false;
		
		m_wType = bb.getShort();
		m_dwTimeStamp = bb.getInt();
		m_ullWebID = bb.getLong();

		// Cleared before the early return, so even a short message leaves no entries from an
		// earlier decode.
		m_Info.clear();
		
		// A message with nothing after the fixed fields is still valid: the map stays empty and
		// decode succeeds.
		if (bb.hasRemaining() == false)
			return true;
		
		byte count = bb.get();

        for (int i = 0; i < count; i++)
        {
        	String key = ReadString(bb);
            String val = ReadString(bb);
            m_Info.put(key, val);
        }
		return true;
	}

}
