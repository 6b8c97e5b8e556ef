/*
 * Decides whether the client logs into the big or the small classroom, and supplies the start
 * parameters for that room. createParamMapFromCommandLine copies the command-line Properties and
 * reads the SwitchClassroomJson option into an ahead time and a small-classroom parameter map. It
 * then picks the room either from a target requested earlier or by comparing the meeting start
 * time with the server time. getParamValue lets small-classroom values override the shared ones
 * while not in the big classroom. switchToAnotherClassroom records its target in m_SwitchType and
 * calls kickout(9), and the next createParamMapFromCommandLine call consumes that target, so those
 * calls must come in that order.
 */
package pelbezo.imeeting;

import android.content.Context;
import android.os.PowerManager;

import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;

public class ClassSwitchMgr {
	private static ClassSwitchMgr _instance = new ClassSwitchMgr();
	public static ClassSwitchMgr getInstance(){return _instance;}
	
	/**
	 * BYPARAM values come from an explicit switch request, and BYTIME values come from the
	 * start-time check; isInBigClassroom treats VALUE_NODEFINE as the big classroom.
	 */
	private enum LoginToWhichClassroom{
		VALUE_NODEFINE,
		VALUE_SMALL_CLASSROOM_BYPARAM,
		VALUE_BIG_CLASSROOM_BYPARAM,
		VALUE_SMALL_CLASSROOM_BYTIME,
		VALUE_BIG_CLASSROOM_BYTIME
	}
	
	private final String PARAM_NAME_HAS_SMALL_CLASSROOM = "HasSmallClassRoom";
	private final String PARAM_NAME_SWITCH_CLASSROOM_JSON = "SwitchClassroomJson";
	
	private final String JSON_NAME_SMALLROOMINFO = "SmallRoomInfo";
	private final String JSON_NAME_SWITCH_AHEADTIME = "SwitchAheadTime";
	
	
	private Properties m_ParamMap = new Properties();
	private Properties m_SmallClassroomParamMap = new Properties();
	private LoginToWhichClassroom m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_NODEFINE;
	/**
	 * Pending switch target. Neither reset method clears it, and neither does an early return, so
	 * the next successful createParamMapFromCommandLine call can read it and then clears it.
	 */
	private LoginToWhichClassroom m_SwitchType = LoginToWhichClassroom.VALUE_NODEFINE;
	
	// 切换提前时间
	private int m_dwSwitchAheadTime = 120;
	
	// 是否正在切换教室
	private boolean m_bInSwitching = false;
	
	// 进入时切换时间未到，到时需切入大班
	private boolean m_bLaunchBeforeSwitchTime = false;
	
	/**
	 * Taken from the command-line MeetId rather than the small-classroom map, so it stays the big
	 * classroom's ID even when getParamValue returns a small-classroom override.
	 */
	private int m_nBigClassroomMeetingID = 0;
	
	private PowerManager.WakeLock m_wklk = null;
	
	public ClassSwitchMgr() {
		
	}
	
	/**
	 * Leaves m_SwitchType and the ahead time unchanged.
	 */
	public void cleanParamMap() {
		m_ParamMap = new Properties();
		m_SmallClassroomParamMap = new Properties();
		m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_NODEFINE;
		m_bInSwitching = false;
		m_bLaunchBeforeSwitchTime = false;
	}
	
	/**
	 * Returns true only when the JSON yields at least one small-classroom entry; every false
	 * return leaves the room VALUE_NODEFINE, which counts as big. A JSONException is only printed,
	 * so any entries copied before it stay and still count.
	 */
	public boolean createParamMapFromCommandLine(Properties cmds) {
		m_ParamMap = new Properties();
		m_SmallClassroomParamMap = new Properties();
		m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_NODEFINE;
		m_bInSwitching = false;
		m_bLaunchBeforeSwitchTime = false;
		if(cmds==null) return false;
		m_ParamMap = (Properties) cmds.clone();
		
		if(!m_ParamMap.containsKey(PARAM_NAME_SWITCH_CLASSROOM_JSON)) return false;
		
		String strJsonOpt = m_ParamMap.getProperty(PARAM_NAME_SWITCH_CLASSROOM_JSON);
		try {
			JSONObject jsnobj = new JSONObject(strJsonOpt);
			
			// 解析切换提前时间
			m_dwSwitchAheadTime = 120;
			if( jsnobj.has(JSON_NAME_SWITCH_AHEADTIME) ){
				String strAheadTime = jsnobj.getString(JSON_NAME_SWITCH_AHEADTIME);
				int nAheadTime = VPUtils.atouid(strAheadTime);
				// Only a positive parsed value replaces the 120-second default.
				if(nAheadTime>0){
					m_dwSwitchAheadTime = nAheadTime;
				}
			}
			
			// 解析小班容器
			if( jsnobj.has(JSON_NAME_SMALLROOMINFO) ){
				JSONObject subobj = jsnobj.getJSONObject(JSON_NAME_SMALLROOMINFO);
				
				// 放小班信息
				Iterator<String> iter = subobj.keys();
				while(iter.hasNext()){
					String strkey = iter.next();
					String strvalue = subobj.getString(strkey);
					m_SmallClassroomParamMap.put(strkey, strvalue);
				}
			}else{
				VPLog.logI("%s not exist", JSON_NAME_SMALLROOMINFO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(m_SmallClassroomParamMap.isEmpty()) return false;
		// A target set by switchToAnotherClassroom or setToSmallClassroom before this call takes
		// effect here, and is then cleared so that it applies to one login only.
		m_enumLoginToWhichClassroom = m_SwitchType;
		m_SwitchType = LoginToWhichClassroom.VALUE_NODEFINE;
		m_nBigClassroomMeetingID = VPUtils.atouid(m_ParamMap.getProperty("MeetId"));
		
		// 不处理这些参数
		m_SmallClassroomParamMap.put("ClassNoteURL", "");
		m_SmallClassroomParamMap.put("ClassMarkURL", "");
		m_SmallClassroomParamMap.put("NeedSSR", "0");
		m_SmallClassroomParamMap.put("ClassAutoLock", "0");
		m_SmallClassroomParamMap.put("AllowHLS", "0");
		
		if("-3".equals(m_ParamMap.getProperty("listenType"))){
			// 如果是纯听课，则设置为好友合班
			m_SmallClassroomParamMap.put("listenType", "-2");
		}
		
		// With no pending target the choice is made by time. Before the switch point the login
		// goes to the small classroom, and the flag lets checkSwitchToBigClassroom move to the big
		// one once the point passes.
		if(m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_NODEFINE){
			if(!checkSwitchTime()){
				m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYTIME;
				m_bLaunchBeforeSwitchTime = true;
			}else{
				m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_BIG_CLASSROOM_BYTIME;
			}
		}
			
		return true;
	}
	
	public boolean isInBigClassroom(){
		if(m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYPARAM
				||m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYTIME)
			return false;
		
		if( m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_BIG_CLASSROOM_BYPARAM
				||m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_BIG_CLASSROOM_BYTIME 
				||m_enumLoginToWhichClassroom==LoginToWhichClassroom.VALUE_NODEFINE){
			return true;
		}
		return false;
	}
	
	/**
	 * The command-line value comes first; outside the big classroom, a small-classroom entry with
	 * the same key replaces it. Returns null when neither map has the key.
	 */
	public String getParamValue(String strKey){
		String strValue = null;
		if(m_ParamMap.containsKey(strKey)){
			strValue = m_ParamMap.getProperty(strKey);
		}
		if(!isInBigClassroom() && m_SmallClassroomParamMap.containsKey(strKey)){
			strValue = m_SmallClassroomParamMap.getProperty(strKey);
		}
		return strValue;
	}
	
	public int getBigClassroomMeetingID(){
		return m_nBigClassroomMeetingID;
	}
	
	/**
	 * Further calls return at once while m_bInSwitching is set; only the two reset methods clear
	 * it. The screen wake lock expires after 10 seconds.
	 */
	public void switchToAnotherClassroom(){
		if(m_bInSwitching) return ;
		m_bInSwitching = true;
		PowerManager pm = (PowerManager) iMeetingApp.getInstance().getMainActivity().getSystemService(Context.POWER_SERVICE);
		m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
		m_wklk.acquire(10000);
		// 如果在大班，那就切到小班
		if(isInBigClassroom()){
			VPLog.logI("VALUE_SMALL_CLASSROOM_BYPARAM");
			m_SwitchType = LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYPARAM;
		}else{
			VPLog.logI("VALUE_BIG_CLASSROOM_BYPARAM");
			// 如果在小班，那就切到大班
			m_SwitchType = LoginToWhichClassroom.VALUE_BIG_CLASSROOM_BYPARAM;
		}
		iMeetingApp.getInstance().kickout(9);
	}
	
	/**
	 * Sets both the current room and the pending target, so the next createParamMapFromCommandLine
	 * call also lands in the small classroom.
	 */
	public void setToSmallClassroom(){
		VPLog.logI("VALUE_SMALL_CLASSROOM_BYPARAM");
		m_SwitchType = LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYPARAM;
		m_enumLoginToWhichClassroom = LoginToWhichClassroom.VALUE_SMALL_CLASSROOM_BYPARAM;
	}
	
	//-----------------------------------------------大小班切换---------------------------------------------------
	public boolean hasBigSmallClassroom(){
		return !m_SmallClassroomParamMap.isEmpty();
	}
	
	/**
	 * Acts only in the small classroom. The switch needs both the passed switch time and
	 * m_bLaunchBeforeSwitchTime; a call made before the time sets the flag. After an explicit
	 * switch to the small classroom the flag is false, so a passed time alone changes nothing.
	 */
	public void checkSwitchToBigClassroom(){
		if(!hasBigSmallClassroom()) return ;
		if(isInBigClassroom()) return ;
		if(checkSwitchTime()){
			if(m_bLaunchBeforeSwitchTime){
				VPLog.logI("Start switch");
				switchToAnotherClassroom();
			}
		}else{
			// 第一次进的时候时间没到的话，以后到了要切进入大班
			m_bLaunchBeforeSwitchTime = true;
		}
	}
	
	/**
	 * Managers never switch. Others switch when the synced window status "SwitchToSmallClassroom"
	 * exists and equals 1; bFind is a one-element out parameter.
	 */
	public void checkSwitchToSmallClassroom(){
		if(!hasBigSmallClassroom()) return ;
		if(!isInBigClassroom()) return ;
		if(UserMgr.getInstance().isManager()) return ;
		
		// 此为返回参数
		boolean []bFind = new boolean[1];
		int nWindowStatus = SyncMgr.getInstance().getWindowStatus("SwitchToSmallClassroom", bFind);
		
		if( bFind[0] && nWindowStatus==1 ){
			VPLog.logI("Start switch");
			switchToAnotherClassroom();
		}
	}
	
	/**
	 * Example: a start of 1,000,000 ms and an ahead time of 120 s give a switch point of 880,000
	 * ms, so a server time of 900,000 ms returns true. If either time is null, the result is
	 * false.
	 */
	private boolean checkSwitchTime(){
		String strStartTime = m_ParamMap.getProperty("MeetStartTime");
		Date tm = VPUtils.getTimeByString(strStartTime);
		Date tmSvr = MeetingMgr.getInstance().getWebServerTime();
		if(tm!=null && tmSvr!=null){
			Date tmSwitch = new Date( tm.getTime() - m_dwSwitchAheadTime*1000 );
			if( tmSwitch.before(tmSvr) ){
				return true;
			}
		}
		return false;
	}
}
