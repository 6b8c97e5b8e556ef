/*
 * Receives server notifications, each a short type code from the NOTIFY_TYPE constants plus a
 * string map whose meaning depends on that type, such as meeting details, a server switch or cloud
 * document entries. decode reads the base header, the type, a one-byte entry count and then that
 * many key/value string pairs. encode returns false without writing, so the class is used for
 * incoming messages only. The string constants are the map keys and values a receiver looks up for
 * each notification type.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public class ServerNotifyPDU extends IPDU{
    public static final int NOTIFY_TYPE_MEETINFOCHANGE = 1;             //会议信息更改
    public static final int NOTIFY_TYPE_MEETINFO = 2;                   //会议详细信息
    public static final int NOTIFY_TYPE_RECORD_INFO = 3;                //录制信息
    public static final int NOTIFY_TYPE_TIMESIDCHANGE = 4;              //会议期号更改
    public static final int NOTIFY_TYPE_ROOM_TO_PROXY_MEETINFO = 5;     //代理服务器所需会议信息
    /**
     * 通知用户重新连接到另一台服务器
     */
    public static final int NOTIFY_TYPE_SWITCH_LOGINSERVER = 6;         // 通知用户重新连接到另一台服务器
    public static final int NOTIFY_TYPE_RELOGIN = 7;         			// 通知用户重新登录
	
	
    public static final int NOTIFY_TYPE_CURRENTTIMESID = 8;   //通知用户当前会议处于第几期
    public static final int NOTIFY_TYPE_CHAT_PICTURE_INVALID = 12;   //通知用户聊天图片失效
    public static final int NOTIFY_TYPE_VIDEO_INVALID = 13;  //通知用户视频失效
	
	public static final int NOTIFY_TYPE_MEETCHANGESERVER = 15;  //会议切换服务器
    public static final int NOTIFY_TYPE_MEETCLOUDDOC = 16;   // 告诉用户云端文档信息
	public static final int NOTIFY_TYPE_CODEC_PARAMS = 24;
	
	 ///MEETING TIMES的info_map类型
    public static final String MEETTIMES_INFO_TIMESID = "tid";         //期号
    public static final String MEETTIMES_INFO_MEETID = "mtid";
    public static final String MEETTIMES_INFO_SUBJECT = "msj";
    public static final String MEETTIMES_INFO_STARTTIME = "mst";
    public static final String MEETTIMES_INFO_DURATIONTIME = "mdt";
    public static final String MEETTIMES_INFO_BEFORETIME = "mbt";
    public static final String MEETTIMES_INFO_EASTIMATETIME = "met";
    public static final String MEETTIMES_INFO_NEEDSSR = "mnr";
    public static final String MEETTIMES_INFO_ALLOWHLS = "hls";
    public static final String MEETTIMES_INFO_SIGNUPCOUNT = "suc";
	public static final String MEETTIMES_INFO_ADDTIME = "mat";
    
    public static final String MEET_CHANGE_SERVER_TYPE = "type";//当前会议状态值，1-开始可进入, 2-要离开, 3-已离开
    public static final String MEET_CHANGE_SERVER_MEETID_SERVER_DOMAIN = "nsdm";//需要切换的会议域名前缀
    /**
     * This has the same text as MEETTIMES_INFO_MEETID, so both names read the same map entry.
     */
    public static final String MEET_CHANGE_SERVER_MEETID = MEETTIMES_INFO_MEETID;//会议ID
    public static final String MEET_CHANGE_SERVER_MEET_STARTTIME = "mtst";//会议开始时间
    public static final String MEET_CHANGE_SERVER_MEET_ENDTIME = "mtet";//会议结束时间
    
    /**
     * The possible values of the MEET_CHANGE_SERVER_TYPE entry.
     */
    public static final String MEET_CHANGE_SERVER_TYPE_VALUE_ALLOW = "1";//开始可进入
    public static final String MEET_CHANGE_SERVER_TYPE_VALUE_DENY = "2";//要离开
    public static final String MEET_CHANGE_SERVER_TYPE_VALUE_ALREADYDENY = "3";//已离开
	
    public static final String CLOUDDOC_INFO_DOWNLOADURL = "cdu";
    public static final String CLOUDDOC_INFO_FILENAMEPREFIX = "cfp";
    public static final String CODEC_INFO_H264_ONLY = "h264";
	
	
    /**
     * The notification kind, one of the NOTIFY_TYPE values, read as a signed 16-bit short.
     */
    public short m_wType = 0;
    public Map<String,String> m_Info_Map = new TreeMap<String, String>();
    public ServerNotifyPDU() {
    }
    
    @Override 
    public void init()
    {
    	m_Cmd = CMD_PDU_Value.CMD_SERVER_NOTIFY_PDU;
    }
   
    @Override
    public boolean decode(ByteBuffer bb) 
    {
    	if (!BaseDecode(bb))
            return false;

        m_wType = bb.getShort();
        {
            // Cleared before reading, so a reused object keeps no entries from an earlier
            // notification.
            m_Info_Map.clear();
            // The count is a signed byte. A value above 127 on the wire reads as negative, and the
            // loop then reads no pairs and leaves the rest of the buffer unread.
            byte count = bb.get();
            for (int i = 0; i < count; i++)
            {
                String key = ReadString(bb);
                String val = ReadString(bb);
                m_Info_Map.put(key, val);
            }
        }
        return true;
    }

	@Override
	public boolean encode(ByteBuffer bb)
	{
		return false;
	}
}
