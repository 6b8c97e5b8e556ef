/*
 * Builds a request to open or cancel a server-side document conversion, described by a type, the
 * user, the document length, several strings and a byte-keyed map of options. encode writes the
 * base header, then a short type, an int user ID, a long web ID, an int length, five strings and
 * the map. decode returns false without reading anything, so only the sending direction does any
 * work.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public class ServerDocConvertOperatorPDU extends IPDU{
	public static final int SERVERDOC_CONVERT_OPERATOR_TYPE_OPEN = 1;
	public static final int SERVERDOC_CONVERT_OPERATOR_TYPE_CANCEL = 2;
	
	
	/**
	 * Values for the SERVERDOC_CONVERT_OUTTYPE entry of m_Info.
	 */
	public static final String SERVERDOC_CONVERT_OUTTYPE_NONE = "1";
	public static final String SERVERDOC_CONVERT_OUTTYPE_PICTURE = "2";
	/**
	 * Byte keys for m_Info. Each key is written as one raw byte ahead of its string value.
	 */
	public static final Byte SERVERDOC_CONVERT_OUTTYPE = (byte)1;
	public static final Byte SERVERDOC_CONVERT_DOCNAME = (byte)2;
	public static final Byte SERVERDOC_CONVERT_MEETNAME = (byte)3;
	public static final Byte SERVERDOC_CONVERT_MEETID = (byte)4;
	public static final Byte SERVERDOC_CONVERT_CREATEID = (byte)5;
	public static final Byte SERVERDOC_CONVERT_ACCESSKEY = (byte)6;
	public static final Byte SERVERDOC_CONVERT_SECRETKEY = (byte)7;
	public static final Byte SERVERDOC_CONVERT_DOCID = (byte)8;
	public static final Byte SERVERDOC_CONVERT_PAGEID = (byte)9;
	public static final Byte SERVERDOC_CONVERT_PENIMGID = (byte)10;
	
	
	public short m_wType=0;
	public int m_dwUserID=0;
	public long m_ullWebID=0;
	public int m_dwDocLength=0;
	public String m_strUserNickName = new String();
	public String m_strDocURL = new String();
	public String m_strDocDBID = new String();
	public String m_strDocGUID = new String();
	public String m_strDocName = new String();
	public Map<Byte,String> m_Info = new TreeMap<Byte,String>();
	public ServerDocConvertOperatorPDU() {
	
	}
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_SERVERDOC_CONVERT_OPERATOR_PDU;
	}
	@Override
	public boolean encode(ByteBuffer bb)
	{
		if (!BaseEncode(bb))
			return false;
		
		bb.putShort(m_wType);
		bb.putInt(m_dwUserID);
		bb.putLong(m_ullWebID);
		bb.putInt(m_dwDocLength);
		WriteString(bb, m_strUserNickName);
		WriteString(bb, m_strDocURL);
		WriteString(bb, m_strDocDBID);
		WriteString(bb, m_strDocGUID);
		WriteString(bb, m_strDocName);
		// The option count takes one byte, and the TreeMap writes the keys in ascending numeric
		// order.
		byte len = (byte)m_Info.size();
		bb.put(len);
		
		for (Map.Entry<Byte,String> entry : m_Info.entrySet())
		{
			Byte key = entry.getKey();
			String val = entry.getValue();
			bb.put(key);
			WriteString(bb, val);
		}
		
		return true;
	}
	@Override 
    public boolean decode(ByteBuffer bb) 
    {
    	return false;
    }
}
