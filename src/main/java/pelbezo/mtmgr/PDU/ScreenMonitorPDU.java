/*
 * Carries a screen-monitoring command between one source user and one target user, with an integer
 * argument, a string and a map of extra text entries keyed by short codes. encode writes the base
 * header, then the command, source, target, user data, string and map, in that order. decode reads
 * the same sequence, so a new field must be added to both methods at the same position. Unlike the
 * advanced variant, it addresses a single target rather than a list.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ScreenMonitorPDU extends IPDU
{
	/**
	 * 命令字段编码
	 */
	//截屏
	public static final int SMCID_SnapShoot = 0;
	//小图上报
	public static final int SMCID_SmallPicUploaded = 1;
	//请求大图
	public static final int SMCID_RequestBigPic = 2;
	//大图上报
	public static final int SMCID_BigPictureUploaded = 3;
	//错误
	public static final int SMCID_Error = 4;
	//告警
	public static final int SMCID_Warning = 5;
	//筛选学校
	public static final int SMCID_SiftSchool = 6;
	//学生监控
	public static final int SMCID_StudentMonitor = 7;
	//监控快速信息
	public static final int SMCID_MonitorQuickInfo = 8;
	//学生专注度
	public static final int SMCID_StudentFocus = 9;
	//登录未就绪
	public static final int SMCID_LoginNotReady = 10;
	//获取用户通信信息
	public static final int SMCID_GetUserCommInfo = 11; 
	//获取用户通信信息回应
	public static final int SMCID_GetUserCommInfoRes = 12;
	//全员告警
	public static final int SMCID_WarningAll = 13;
		
	/**
	 * InfoMap存放的信息
	 */
	public static final String SMINFOMAP_TRAFFIC = "TFC";
	/**
	 * More InfoMap keys. The key text itself is sent on the wire, so sender and receiver must use
	 * the same literal codes.
	 */
	public static final String SMINFOMAP_ISP = "ISP";
	public static final String SMINFOMAP_AVLOST="AVL";
	public static final String SMINFOMAP_AVRECONN="AVR";//重连信息
	public static final String SMINFOMAP_CLASS="CLS";//分班信息
	public static final String SMINFOMAP_CLASSLIST="CLSL";//分班信息列表
	public static final String SMINFOMAP_RTT= "RTT";//RTT信息
	public int CommandID = 0;
	public int SourceUserID = 0;
	public int TargetUserID = 0;
	public int UserData  = 0;
	public String StringData = new String();
	//附加信息表
	public Map<String,String> InfoMap = new TreeMap<String, String>();
	
	public ScreenMonitorPDU()
	{			
	}
	public void init()
	{
		m_Cmd = CMD_PDU_Value.CMD_ScreenMonitor;
	}
	public boolean encode(ByteBuffer bb)
	{
		if (!BaseEncode(bb))
			return false;
		bb.putInt(CommandID);
		bb.putInt(SourceUserID);
		bb.putInt(TargetUserID);
		bb.putInt(UserData);
		this.WriteString(bb, StringData);
		// The entry count is one signed byte. A map with more than 127 entries wraps to a negative
		// count, and decode's loop then reads no pairs.
		byte infoSize = (byte) InfoMap.size();
		bb.put(infoSize);
		Iterator<Entry<String,String>> it = InfoMap.entrySet().iterator();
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
	public boolean decode(ByteBuffer bb) {
		if (!BaseDecode(bb))
			return false;
		CommandID = bb.getInt();
		SourceUserID = bb.getInt();
		TargetUserID = bb.getInt();
		UserData =  bb.getInt() ;
		StringData = ReadString(bb);
		// Cleared before filling, so keys from an earlier decode do not survive. If a key repeats
		// on the wire, the last value wins.
		InfoMap.clear();
		byte infoSize = bb.get();
		for (int i = 0 ; i < infoSize; i ++)
		{
			String key = ReadString(bb);
			String value = ReadString(bb);
			InfoMap.put(key, value);
		}
		return true;
	}
	
	
}
