/*
 * Carries a screen-monitoring command from one source user to a list of target users, together
 * with an integer argument, a string and a string-to-string map. encode writes the base header
 * through BaseEncode and then each field in a fixed order. decode reads that same order after
 * BaseDecode, so the two methods must always change together. Both return false only when the base
 * step fails.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ScreenMonitorAdvPDU extends IPDU{
	//此类用在高级包中，作为命令码CID
	public static final int SMADVCID_StudentFocus = 1;
	public static final int SMADVCID_SiftSchool = 2;
	public int m_CommandID = 0;
	public int m_SourceUserID = 0;
	public List<Integer> m_TargetUserIDs = new ArrayList<Integer>();
	public int m_dwUserData  = 0;
	public String m_StringData = new String();
	public Map<String,String> m_InfoMap = new TreeMap<String, String>();
	
	public ScreenMonitorAdvPDU()
	{
		
	}
	@Override
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_ScreenMonitorAdv_PDU;
	}
	@Override
	public boolean encode(ByteBuffer bb)
	{
		if (!BaseEncode(bb))
			return false;
		bb.putInt(m_CommandID);
		bb.putInt(m_SourceUserID);
		// The target count is one signed byte, so at most 127 IDs decode back. With 128 targets
		// the count is written as -128, and decode's loop then reads none of them.
		byte targetSize = (byte) m_TargetUserIDs.size();
		bb.put(targetSize);
		for (int i =0 ; i < m_TargetUserIDs.size(); i ++)
		{
			int targetUserID = m_TargetUserIDs.get(i);
			bb.putInt(targetUserID);
		}
		bb.putInt(m_dwUserData);
		this.WriteString(bb, m_StringData);
		// The map count is also a single byte, and TreeMap iteration writes the entries in
		// ascending key order.
		byte infoSize = (byte) m_InfoMap.size();
		bb.put(infoSize);
		Iterator<Entry<String,String>> it = m_InfoMap.entrySet().iterator();
		while( it.hasNext())
		{
			Map.Entry<String, String> item = it.next();
			String key = item.getKey();
			String value = item.getValue();
			WriteString(bb,key);
			WriteString(bb,value);
		}
			
		return true;
	}
	@Override
	public boolean decode(ByteBuffer bb)
	{
		if (!BaseDecode(bb))
			return false;
		m_CommandID = bb.getInt();
		m_SourceUserID = bb.getInt();
		// Cleared first so that a reused object holds only the targets from this message.
		m_TargetUserIDs.clear();
		byte targetSize = bb.get();
		for (int i = 0; i < targetSize; i ++)
		{
			int targetUserID = bb.getInt();
			m_TargetUserIDs.add(targetUserID);
		}
		m_dwUserData = bb.getInt() ;
		m_StringData = ReadString(bb);
		m_InfoMap.clear();
		byte infoSize = bb.get();
		for (int i = 0 ; i < infoSize; i ++)
		{
			String key = ReadString(bb);
			String value = ReadString(bb);
			m_InfoMap.put(key, value);
		}
		return true;
	}
}
