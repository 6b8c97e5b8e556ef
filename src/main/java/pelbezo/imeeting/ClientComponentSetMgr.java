/*
 * Keeps a bitmask of which client components are shown, built from "No..." start parameters and
 * from the client type. myInit resets the mask to all bits set, then sets or clears one bit per
 * parameter found, and after that the meeting client type can hide more. isComponentShow reads the
 * mask only in iMeeting or assistant mode; in any other mode it reports every component as shown.
 * myInit needs MeetingMgr's start parameters and GlobalSetting's client type to be ready before it
 * is called.
 */
package pelbezo.imeeting;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ClientComponentSetMgr {
	
	private static ClientComponentSetMgr _instance = new ClientComponentSetMgr();

	/**
	 * 构造函数
	 */
	private ClientComponentSetMgr()
	{
		// m_Namemap already exists here because instance field initializers run before the
		// constructor body, whatever their position in the class.
		m_dwConfig = -1;
		m_Namemap.clear();
		m_Namemap.put("NoAppShare", COMPONENT_APP_SHARE);		
		m_Namemap.put("NoPlayMedia", COMPONENT_PLAY_MEDIA);
		m_Namemap.put("NoClassTest", COMPONENT_CLASS_TEST);
		m_Namemap.put("NoClassMgr", COMPONENT_CLASSMGR);
		m_Namemap.put("NoNetDisk", COMPONENT_NET_DISK);
		m_Namemap.put("NoRecord", COMPONENT_RECORD);
		m_Namemap.put("NoRollCall", COMPONENT_ROLL_CALL);
		m_Namemap.put("NoVote", COMPONENT_VOTE);
		m_Namemap.put("NoAskQ", COMPONENT_ASKQ);
		m_Namemap.put("NoSEG", COMPONENT_SEG);
		m_Namemap.put("NoQTest", COMPONENT_QTEST);
		m_Namemap.put("NoUndstd", COMPONENT_UNDSTD);
		m_Namemap.put("NoRcSelect", COMPONENT_RC_SELECT);
		m_Namemap.put("NoRdSelect", COMPONENT_RD_SELECT);
		m_Namemap.put("NoClock", COMPONENT_CLOCK);
		
	}
	
	/**
	 * 获取单例对象
	 * @return 单例对象
	 */
	public static ClientComponentSetMgr getInstance()
	{
		return _instance;
	}
	
	/**
	 * 根据会议参数设置按钮隐藏与显示
	 */
	public void myInit()
	{
		// -1 has every bit set, so a component with no parameter stays shown. "1" clears the bit,
		// "0" sets it, and any other value leaves it unchanged; e.g. NoVote=1 clears 0x0080.
		m_dwConfig = -1;
		Iterator<Entry<String, Integer> > iter = m_Namemap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Integer> entry = iter.next();
			String key = entry.getKey(); 
			Integer val = entry.getValue();
			String strV = MeetingMgr.getInstance().getStartParam(key);
			if(strV != null && strV.equals("1"))
			{
				//隐藏
				setComponentShow(val, false);
			}
			else if(strV!= null && strV.equals("0"))
			{
				//显示
				setComponentShow(val, true);
			}
		}
		// Applied after the parameters, so for the meeting client type a "0" parameter cannot show
		// these components; this branch also changes several GlobalSetting values.
		if(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting)
		{
			// 老师开会客户端
			setComponentShow(COMPONENT_CLASS_TEST, false);
			setComponentShow(COMPONENT_CLASSMGR, false);
			setComponentShow(COMPONENT_ROLL_CALL, false);
			setComponentShow(COMPONENT_ASKQ, false);
			setComponentShow(COMPONENT_SEG, false);
			setComponentShow(COMPONENT_QTEST, false);
			setComponentShow(COMPONENT_UNDSTD, false);
			setComponentShow(COMPONENT_CLOCK, false);
			setComponentShow(COMPONENT_RC_SELECT, false);
			setComponentShow(COMPONENT_RD_SELECT, false);
			setComponentShow(COMPONENT_NET_DISK, false);
			
			// 老师客户端上课结束没有 “点名、抢答、随机选人、选人”
			GlobalSetting.getInstance().m_strClassBeginOverEnable = "0";
			// 允许打开摄像头在上课状态下
			GlobalSetting.getInstance().m_dwAllowOpenSelfAV = 1;
			// 老师开会老师希望会议保存的录像不截取有效信息
			GlobalSetting.getInstance().m_strClassMarkURL = "";
			// 老师自动打开麦克风
			GlobalSetting.getInstance().m_bAutoOpenMic = true;
		}
	}
	
	
	private void setComponentShow(int com, boolean bShow)
	{
		if(bShow)
		{
			m_dwConfig |= com;
		}
		else
		{
			m_dwConfig &= (~com);
		}
	}
	
	/**
	 * When com combines several flags, the result is true if any one of them is shown.
	 */
	public boolean isComponentShow(int com)
	{
		if(!iMeetingApp.getInstance().isIMeetingMode() && !iMeetingApp.getInstance().isAssistantMode()) return true;
			
		if((com & m_dwConfig) != 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Each component has its own bit, so the values can be combined with |.
	 */
	public final static int COMPONENT_APP_SHARE = 0x0001;
	public final static int COMPONENT_PLAY_MEDIA = 0x0002;
	public final static int COMPONENT_CLASS_TEST = 0x0004;
	public final static int COMPONENT_CLASSMGR = 0x0008;
	public final static int COMPONENT_NET_DISK = 0x0010;
	public final static int COMPONENT_RECORD = 0x0020;
	public final static int COMPONENT_ROLL_CALL = 0x0040;
	public final static int COMPONENT_VOTE = 0x0080;
	public final static int COMPONENT_ASKQ = 0x0100;
	public final static int COMPONENT_SEG = 0x0200;
	public final static int COMPONENT_QTEST = 0x0400;
	public final static int COMPONENT_UNDSTD = 0x0800;
	public final static int COMPONENT_RC_SELECT = 0x1000;
	public final static int COMPONENT_RD_SELECT = 0x2000;
	public final static int COMPONENT_CLOCK = 0x4000;
	
	private int m_dwConfig = -1;
	
	private Map<String, Integer> m_Namemap = new TreeMap<String, Integer>();
	
}
