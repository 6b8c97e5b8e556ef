/*
 * Uploads a typed block of information, currently a chat tip-off report, as an int type followed
 * by a string map. encode writes the map with WriteMap, and decode reads it back with ReadMap in
 * the same order after the type. The INFO constants are the keys a sender fills in for
 * UIT_ChatTipOff.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class UploadInfoPDU extends IPDU{
	// 上传信息类型
	public static final int UIT_ChatTipOff = 1;		// 上传聊天检举信息
	
	// 聊天检举信息
	public static final String INFO_ChatTipOff_UserWebID = "WID";	// 被检举用户WebID
	public static final String INFO_ChatTipOff_ChatIndex = "CID";	// 聊天序号
	public static final String INFO_ChatTipOff_TipOffVer = "TOV";	// 提交检举信息版本
	public static final String INFO_ChatTipOff_TipOffType = "TOT";	// 检举类型
	public static final String INFO_ChatTipOff_TipOffTime = "TTM";	// 检举时间
	public static final String INFO_ChatTipOff_ChatType = "CTP";	// 聊天类型
	public static final String INFO_ChatTipOff_ChatText = "CTX";	// 聊天文字
	public static final String INFO_ChatTipOff_ChatTime = "CTM";	// 聊天时间
	public static final String INFO_ChatTipOff_PicURL = "PURL";	// 图片地址
	public static final String INFO_ChatTipOff_VoiceURL = "VURL";	// 语音地址
	// 聊天检举VPNGINX信息
	public static final String INFO_ChatTipOff_VPNGINX_Prefix = "NPFX";	// VPNGINX前缀
	/**
	 * Further tip-off keys, for the VPNGINX chat path and its user and password fields.
	 */
	public static final String INFO_ChatTipOff_VPNGINX_Chatpd = "NCPD";	// VPNGINX聊天路径
	public static final String INFO_ChatTipOff_VPNGINX_User = "NUSR";	// VPNGINX用户
	public static final String INFO_ChatTipOff_VPNGINX_Password = "NPWD";	// VPNGINX密码
	
	public int dwType = 0;
	/**
	 * A HashMap, so entries reach WriteMap in no fixed order, unlike the TreeMap-based PDUs.
	 */
	public HashMap<String, String> Info = new HashMap<String, String>();
	
	public UploadInfoPDU(){
	}
	
	public void init(){
		m_Cmd = CMD_PDU_Value.CMD_UPLOADINFO_PDU;
	}
	public boolean encode(ByteBuffer bb){
		if(BaseEncode(bb) == false){
			return false;
		}
		bb.putInt(dwType);
		WriteMap(bb, Info, String.class, String.class);
		return true;
	}
	public boolean decode(ByteBuffer bb){
		if(BaseDecode(bb) == false){
			return false;
		}
		dwType = bb.getInt();
		ReadMap(bb, Info, String.class, String.class);
		return true;
	}
}
