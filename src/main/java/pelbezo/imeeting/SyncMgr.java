/*
 * Keeps a local copy of the meeting's shared named control entries, each with an integer and a
 * string, and passes their changes on to IWindowSync listeners. It also routes remote command
 * events to the video, audio and chat managers and fans out broadcast messages to IMsgStation
 * listeners. Incoming PDUs reach a Handler registered with the room sink and are decoded, then
 * either update the name-to-ControlInfo map or are dispatched by event ID. startInital requests a
 * full snapshot, which arrives in chunks and ends in recvSyncObjComplete. Local changes update the
 * map before sending a one-entry PDU, and only while m_bCanSendSync is true.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbezo.chat.ChatMgr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.integrationevent.courserecommend.RecommendMgr;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.ControlInfo;
import pelbezo.mtmgr.PDU.MeetingControlCommandPDU;
import pelbezo.mtmgr.PDU.MeetingControlInfoPDU;

public class SyncMgr {

	/**
	 * Created eagerly, so the constructor's receiver registration runs when this class is first
	 * initialized and needs MeetingMgr and its room sink to be usable at that moment.
	 */
	private static SyncMgr _instance = new SyncMgr();

	/**
	 * Registered for two PDU command types in registerPDUReceiver; each message it receives must
	 * carry a ByteBuffer in msg.obj.
	 */
	public Handler m_ReceivePDUHandler;
	// 上次请求确认sync控件的时间
	private long m_dwLastReqSyncTime;
	
	/************ 控件同步组件 begin ***************/
	// 本地控件控制事件接收
	private List<IWindowSync> m_EventStations = new ArrayList<IWindowSync>();
	// 遥控指令
	// 开启或关闭同一班级学生视频
	public static final int ID_REQ_REQUEST_OPEN_VIDEO_TEACHER = 8004;

	// 打开某个用户的视频
	public static final int ID_REQ_REQUEST_OPEN_MYVIDEO = 10048;
	// 请求关闭某个用户的视频
	public static final int ID_REQ_REQUEST_CLOSE_MYVIDEO = 10056;

	// 打开某个用户的音频
	public static final int ID_REQ_REQUEST_OPEN_MYAUDIO = 10049;
	// 请求关闭某个用户的音频
	public static final int ID_REQ_REQUEST_CLOSE_MYAUDIO = 10057;
	// 主动打开网盘
	public static final int ID_NETDISK = 33074;

	// 申请打开视频线程的ID
	public static final int ID_REQ_APPLY_OPEN_VIDEO = 10047;
	// 回复打开视频线程的ID
	public static final int ID_RES_APPLY_OPEN_VIDEO = 10058;
	/**
	 * The event IDs in this group are matched against the dwUserData of incoming control commands
	 * in onEventRecved; an ID with no case there is ignored.
	 */
	public static final int ID_REQ_APPLY_CLOSE_VIDEO = 10099;
	// 打开某个用户的视频
	public static final int ID_REQ_OPEN_VIDEO = 10055;

	/**
	 * Values for the dwCommand byte. In this class, requests go out as 1, 4, 6 and 8, while the
	 * server's replies are handled as 3, 5 and 7. The fields are final with constant initializers,
	 * so they can serve as switch case labels.
	 */
	public final byte FUNCTION_GET_SYNCOBJECT = 1;
	public final byte FUNCTION_SET_SYNCOBJECT = 2;
	public final byte FUNCTION_SEND_SYNCOBJECT = 3;
	public final byte FUNCTION_SET_SYNCOBJECT_STATUS = 4;
	public final byte FUNCTION_SEND_SYNCOBJECT_STATUS = 5;
	public final byte FUNCTION_SET_SYNCOBJECT_STATUSEX = 6;
	public final byte FUNCTION_SEND_SYNCOBJECT_STATUSEX = 7;
	public final byte FUNCTION_CALL_SYNCEVENT = 8;

	/**
	 * Also dispatched in onEventRecved, to VideoMgr.onRequestSwitchVideoStyle.
	 */
	public static final int ID_REQ_REQUEST_SWITCHVIDEOSTYLE = 10097;

 	/**
 	 * These names are the keys of m_SyncObjMap. Map lookups are case-sensitive, but the AHU checks
 	 * in the getters and setters use equalsIgnoreCase.
 	 */
 	public static final String WND_ALLOW_HANDSUP = "AHU";                   //allow handsup
     public static final String WND_SYNC_LOCK_WND = "LOCK_WND";              //lock picture	
	public static final String WND_D_DOC = "D-DOC";                         //document
	public static final String WND_D_FBAR = "D-FBAR";                       //fb button 
	public static final String WND_CHAT_CAP = "CHAT_CAP";
	public static final String WND_CHAT_PAD = "CHAT_PAD";
	public static final String WND_COURSE_RECOMMAND = "COURSE_RECOMMAND";
	public static final String WND_DESKSHARE_SYNC = "DSS";
	public static final String WND_VM_MODE = "VM";                           //point of video
	public static final String WND_VM_SYNC = "VM_SYNC";
	public static final String WND_VIDEO_MAX = "VMAX";                       //max of video
	public static final String WND_INITIAL_MEMBER_PRIV = "IMP2";             //initial member privilege
	public static final String WND_ALLOW_REQUEST_PRIV = "ARP";               //allow Request priv
	public static final String WND_DS_DOC_INFO = "DS_DOC_INFO";              //Sync status
	public static final String WND_CHAT_DENYRECALL = "CHAT_DENYRECALL";
	public static final String WND_SYNCVIDEOSCALEMODE = "SyncVideoScaleMode";
	public static final String WND_SYNC2VIDEO = "Sync2Video";
	public static final String WND_SYNC2_VIDEOLAYOUT = "Sync2_VideoLayout";  //同步视频布局
	public static final String WND_ROBOT = "ROBOT";                          //robot count
	public static final String WND_ALLOW_ASK_QUESTION = "AAQ";               //ask for questions
	public static final String WND_ASSISTANT_STANDARD_ANSWER = "AssistantStandardAnswer"; //assistant standard answer
	public static final String WND_DECLARETEXT = "DeclareText";
	public static final String WND_MINI_CLASS = "MINI_CLASS";
	public static final String WND_CLASS_BEGIN_OVER = "ClassBeginOver";
	public static final String WND_SWITCHTO_SMALL_CLASSROOM = "SwitchToSmallClassroom";
	/**
	 * Local copy of the server's sync entries, keyed by ControlInfo.Name. It is cleared by
	 * leaveMeeting and by the first chunk of a snapshot.
	 */
	private Map<String, ControlInfo> m_SyncObjMap = new HashMap<String, ControlInfo>();
	/**
	 * Gate checked by both setters. Within this class it is set true only for the duration of
	 * recvSyncObjComplete and reset afterwards, so the setters send only while it has been set
	 * elsewhere.
	 */
	public boolean m_bCanSendSync = false;

	// 聊天
	public static final String WND_DENY_ALLCHAT_FORMAT = "DCHAT_%d";
	/**
	 * The %d is filled with MeetingMgr.myWebUserID(), so each user has a separate entry; for
	 * example, id 42 gives "DPCHAT_42".
	 */
	public static final String WND_DENY_PUBCHAT_FORMAT = "DPCHAT_%d";
	public static final String WND_DENY_PRIVCHAT_FORMAT = "DRCHAT_%d";
	/************ 控件同步组件 end ***************/

	// 接口用于消息分发
	private List<IMsgStation> m_MsgStationEvent = new ArrayList<IMsgStation>();
	
	/************************** Msg variables **************************/
	public static final int BWM_ADDUSER = 1;
	/**
	 * These are message types that callers pass as msgType to broadMessage; this class forwards
	 * them to listeners without reading them.
	 */
	public static final int BWM_DELETEUSER = 2;
	public static final int BWM_AFTERDELETEUSER = 3;
	public static final int BWM_USERLEAVEAWHILE = 4;
	public static final int BWM_RECONNECT = 5;
	public static final int BWM_DATACHANNELOK = 6;
	public static final int BWM_WINDOW_SYNC = 7;
	public static final int BWM_UPDATE_USER_COMPUTER_STATUS = 8; //更新用户设备数目
	public static final int BWM_INVALIDATE_QUICKSTARTVIEW = 9; //更新下面的快速开始
	public static final int BWM_VOTE_UPATED = 10; //调查更新
	/*member role change*/
	public static final int BWM_USER_ROLE_CHANGE = 11; //用户角色变化
	public static final int BWM_Meeting_Mode_Change = 12; //主持人切换期间具体信息
	public static final int BWM_USER_STATUS = 13; //user status update
	public static final int BWM_SPEAKER_VOLUME = 14; //user speaker volume
	public static final int BWM_MIC_VOLUME = 15; //user running mic 
	public static final int BWM_VIDEO_PNP = 16; //USB camera plug or drop,need reset the DX component
	public static final int BWM_VIDEO_RESET = 17; //USB camera plug or drop,need reset the DX component
	public static final int BWM_CHECK_WRF_PLAY = 18; // 判断wrf初始化是否完成
	public static final int BWM_MODULE_DLG_POPED = 19; // 有课程列表被弹出的消息
	public static final int BWM_TANMU_SHOWSTATUS = 20; // 弹幕状态更新
	public static final int   BWM_ASKQUES_ANSWERING   = 21;//正在解答答疑纪录
	public static final int   BWM_TANMU_DETAILEDMEG   = 22;//弹幕文本消息更新
	// 课堂测试
	public static final int   BWM_CLASSTEST_DELETE    = 105; //删除课堂测试
	public static final int   BWM_CLASSTEST_CLEAN     = 104; //清空课堂测试
	public static final int   BWM_CLASSTEST_CLEAN_ANS = 106; //重答
	public static final int   BWM_CLASSTEST_ADDQUESTION    = 103; //添加课堂测试
	public static final int   BWM_CLASSTEST_ADDUSERANSWER  = 102; //答题
	public static final int   BWM_CLASSTEST_SETSTATUS      = 101; //更新课堂测试tab标志

	/** 获取聊天区图片消息 */
	public static final int BWM_GET_CHAT_IMG = 107;
	/** 获取聊天区语音消息 */
	public static final int BWM_GET_CHAT_VMG = 108;
	// 获取聊天过滤
	public static final int   BWM_GET_CHAT_FILTER = 109;
	// 课件播放是否开始
	public static final int   BWM_WRF_SEEK = 110;
	public static final int   BWM_WRF_STOP = 111;
	public static final int   BWM_WRF_BACKGROUND = 112;
	// 聊天录制完成
	public static final int BWM_CHAT_VOICEEND = 113;
	// 视频请求发生改变
	public static final int BWM_VIDEO_REQUEST_CHANGE = 114;
	// 教师视频
	public static final int BWM_VIDEO_TEACHER_TAG = 115;

	// VIEWPAGERCHANGED
	public static final int BWM_DOCVIEW_SWITCH = 301;
	
	// 外部消息
	public static final int BWM_MTMGR_LOGIN_START_DS = 236;
	public static final int BWM_MTMGR_LOGIN_FINISH_DS = 237;
	
	
	/**
	 * Returns the one instance built at class initialization.
	 */
	public static SyncMgr getInstance() {
		return _instance;
	}

	/**
	 * Hooks the PDU handler into the room sink, so sync notifications can arrive as soon as the
	 * instance exists.
	 */
	private SyncMgr() {
		registerPDUReceiver();

	}

	/**
	 * Sends the snapshot request and records the request time. recvSyncObject resets that time to
	 * 0 when any sync PDU arrives.
	 */
	public void startInital() {
		getSyncObject();
		m_dwLastReqSyncTime = SystemClock.elapsedRealtime();
		VPLog.logI("Done");
	}

	/**
	 * Clears sending, the request time and the local copy, so entries from the previous meeting
	 * cannot leak into the next snapshot.
	 */
	public void leaveMeeting() {
		m_bCanSendSync = false;
		m_dwLastReqSyncTime = 0;
		// 清空同步对象
		m_SyncObjMap.clear();
	}

	/**
	 * The GET request carries no entries, only the sender ID and a zero count; the server answers
	 * with FUNCTION_SEND_SYNCOBJECT chunks.
	 */
	private void getSyncObject() {
		MeetingControlInfoPDU pdu = new MeetingControlInfoPDU();
		pdu.dwCommand = (byte) FUNCTION_GET_SYNCOBJECT;
		pdu.dwCurrentNum = 0;
		pdu.dwFromUser = MeetingMgr.myUserID();
		MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
	}

	/**
	 * Merges one decoded PDU into m_SyncObjMap according to its command; anything other than the
	 * three send commands is only logged.
	 */
	private void recvSyncObject(MeetingControlInfoPDU pdu) {
		m_dwLastReqSyncTime = 0;
		switch (pdu.dwCommand) {
		// Server 发来
		case FUNCTION_SEND_SYNCOBJECT:
			VPLog.logI(
					" FUNCTION_SEND_SYNCOBJECT dwFromUser=%d dwTotal=%d dwPos=%d dwCurrentNum=%d dwTimeStamp=%d ",
					pdu.dwFromUser, pdu.dwTotal, pdu.dwPos, pdu.dwCurrentNum,
					pdu.dwTimeStamp);

			// Position 0 marks the first chunk of a snapshot, so stale entries are dropped before
			// the new ones are stored.
			if (pdu.dwPos == 0)
				m_SyncObjMap.clear();

			int offset = pdu.dwPos;
			int curNum = pdu.dwCurrentNum;
			int total = pdu.dwTotal;
			for (ControlInfo info : pdu.SyncList) {
				m_SyncObjMap.put(info.Name, info);
				VPLog.logI(
						" FUNCTION_SEND_SYNCOBJECT  Name=%s dwUserData1=%d dwUserData2=%d m_StringData=%s",
						info.Name, info.dwUserData1, info.dwUserData2,info.StringData);
				// A nonzero dwFromUser makes this a push from a user, so each entry is passed on
				// at once. Entries of a server snapshot (dwFromUser 0) are only stored, and
				// recvSyncObjComplete replays the chosen ones afterwards.
				if (pdu.dwFromUser != 0)
					onSetWindowStatus(info.Name, info.dwUserData1);
			}

			// Completion requires the chunk to end exactly at the total. For example, with a total
			// of 25 in chunks (pos 0, 10), (10, 10) and (20, 5), only the last one gives 20 + 5 =
			// 25.
			if (offset + curNum == total && pdu.dwFromUser == 0) {
				recvSyncObjComplete();
			}
			break;
		case FUNCTION_SEND_SYNCOBJECT_STATUS:
			for (ControlInfo info : pdu.SyncList) {
				// STATUS keeps the stored StringData and copies only the two integers, unlike
				// STATUSEX below, which replaces the whole entry.
				ControlInfo new_info = m_SyncObjMap.get(info.Name);
				if (new_info == null)
					m_SyncObjMap.put(info.Name, info);
				else {
					new_info.dwUserData1 = info.dwUserData1;
					new_info.dwUserData2 = info.dwUserData2;
				}
				onSetWindowStatus(info.Name, info.dwUserData1);
			}
			break;
		case FUNCTION_SEND_SYNCOBJECT_STATUSEX:
			for (ControlInfo info : pdu.SyncList) {
				// STATUSEX replaces the stored object, so its StringData (read by
				// getWindowAddParam) is taken from the incoming entry.
				m_SyncObjMap.put(info.Name, info);
				onSetWindowStatus(info.Name, info.dwUserData1);
			}
			break;
		default:
			VPLog.logW("Unknow dwCommand %d", pdu.dwCommand);
			break;

		}
	}

	/**
	 * Runs once the snapshot is complete. It sets the default for allowing hands up and replays
	 * selected entries to the handlers and listeners.
	 */
	private void recvSyncObjComplete() {
		VPLog.logI("recvSyncObjComplete");
		// Turned on briefly so that the setWindowStatus call below can actually send; it is turned
		// off again at the end.
		m_bCanSendSync = true;
		boolean bFound[] = { false };
		// Step 0班级主持人MODE
		// possiable to reset manager
		{
			int nValue = getInstance().getWindowStatus(
					SyncMgr.WND_ALLOW_HANDSUP, bFound);
			// If the snapshot has no AHU entry and this user is the manager, the entry is set to
			// 1. The map then holds it, so the lookup below finds it and replays 1. For the
			// Meeting client type the setter returns early and the getter reports it missing, so 0
			// is replayed.
			if (!bFound[0] && UserMgr.getInstance().isManager()) {
				getInstance().setWindowStatus(SyncMgr.WND_ALLOW_HANDSUP, 1);
			}

			nValue = getInstance().getWindowStatus(
					SyncMgr.WND_INITIAL_MEMBER_PRIV, bFound);
			// onSetWindowStatus for this name reads the value again from the map and ignores the
			// value passed here.
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_INITIAL_MEMBER_PRIV, nValue);

			nValue = getInstance().getWindowStatus(SyncMgr.WND_ALLOW_HANDSUP,
					bFound);
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_ALLOW_HANDSUP, nValue);
			else
				onSetWindowStatus(SyncMgr.WND_ALLOW_HANDSUP, 0);

			// DPCHAT
			String strName = String.format(WND_DENY_PUBCHAT_FORMAT,
					MeetingMgr.myWebUserID());
			// The deny-chat entries, robot count, ask-question flag and mini-class flag fall back
			// to 0 when missing, so listeners still receive a defined state for them.
			nValue = getInstance().getWindowStatus(strName, bFound);
			if (bFound[0])
				onSetWindowStatus(strName, nValue);
			else
				onSetWindowStatus(strName, 0);

			// DRCHAT
			strName = String.format(WND_DENY_PRIVCHAT_FORMAT,
					MeetingMgr.myWebUserID());
			nValue = getInstance().getWindowStatus(strName, bFound);
			if (bFound[0])
				onSetWindowStatus(strName, nValue);
			else
				onSetWindowStatus(strName, 0);

			// DCHAT
			strName = String.format(WND_DENY_ALLCHAT_FORMAT,
					MeetingMgr.myWebUserID());
			nValue = getInstance().getWindowStatus(strName, bFound);
			if (bFound[0])
				onSetWindowStatus(strName, nValue);
			else
				onSetWindowStatus(strName, 0);

			nValue = getInstance().getWindowStatus(SyncMgr.WND_ROBOT, bFound);
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_ROBOT, nValue);
			else
				onSetWindowStatus(SyncMgr.WND_ROBOT, 0);

			nValue = getInstance().getWindowStatus(
					SyncMgr.WND_ALLOW_ASK_QUESTION, bFound);
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_ALLOW_ASK_QUESTION, nValue);
			else
				onSetWindowStatus(SyncMgr.WND_ALLOW_ASK_QUESTION, 0);

			// 锁定
			nValue = getInstance()
					.getWindowStatus(SyncMgr.WND_SYNC_LOCK_WND, bFound);
			// Lock, course recommendation and the switch to the small classroom are replayed only
			// when present; when missing, listeners get no call for them.
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_SYNC_LOCK_WND, nValue);

			// 课程推荐
			nValue = getInstance().getWindowStatus(SyncMgr.WND_COURSE_RECOMMAND, bFound);
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_COURSE_RECOMMAND, nValue);
			
			// 跳转到小班课
			nValue = getInstance().getWindowStatus(SyncMgr.WND_SWITCHTO_SMALL_CLASSROOM, bFound);
			if (bFound[0])
			{
				onSetWindowStatus(SyncMgr.WND_SWITCHTO_SMALL_CLASSROOM, nValue);
			}
			
			nValue = getInstance().getWindowStatus(SyncMgr.WND_MINI_CLASS, bFound);
			if (bFound[0])
				onSetWindowStatus(SyncMgr.WND_MINI_CLASS, nValue);
			else
				onSetWindowStatus(SyncMgr.WND_MINI_CLASS, 0);
			
			// 文字公告是否展开
			onSetWindowStatus(SyncMgr.WND_DECLARETEXT, 0);
		}

		// From here on the setters return early without sending, until the flag is set true again.
		m_bCanSendSync = false;
		// Posts to the main UI thread with the arguments 1, 49, 0, after all the replays above.
		MeetingMgr.getInstance().postMsgToMainUIThread(1, 49, 0);
	}

	/**
	 * Interface for window-state listeners. Only onSetWindowStatus is called from the PDU path;
	 * the other methods are called only through the public fire methods.
	 */
	public interface IWindowSync {
		public void onSetWindowStatus(String strName, int nStatus);

		public void onSyncUserIDChange(int syncUserID, int userID);

		public void onWRFPlayingUserIDChange(int nPlayingUserID,
				int nPlayingUserID2);

		public void onUserPrivilegeChange(int dwPrivilege);

		public void onChairManChange(boolean bChairman);

		public void onSetMeetingMode(byte dwMode);
	}

	/**
	 * Interface for listeners of broadMessage. Each call receives the same four arguments the
	 * caller passed.
	 */
	public interface IMsgStation {
		public void onBroadMessage(int msgType, int lParam, long tTimeStamp,
				Object lpData);
	}

	// 增加本事件的 接收者
	public void registerWindowSync(IWindowSync baseevent) {
		// Another listener of the same class is only logged as a warning and still added. Only the
		// same instance, as found by contains, is skipped.
		String station_name = baseevent.getClass().toString();
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				if (station_name.equals(station.getClass().toString())) {
					VPLog.logW("registerWindowSync Duplicated："+station_name);
				}
			}
		}
		if (!m_EventStations.contains(baseevent))
			m_EventStations.add(baseevent);
	}

	/**
	 * Removing an instance that is not registered leaves the list unchanged.
	 */
	public void unRegisterWindowSync(IWindowSync baseevent) {
		m_EventStations.remove(baseevent);
	}

	/**
	 * Runs the built-in handling for a few special names and then always notifies all listeners
	 * with the original name and status.
	 */
	private void onSetWindowStatus(String strName, int nStatus) {
		if (strName.compareTo(WND_ROBOT) == 0)
			UserMgr.getInstance().updatedwRobotCount(nStatus);
		else
			// 课程推荐
			if (strName.compareTo(WND_COURSE_RECOMMAND) == 0)
				RecommendMgr.getInstance().setCourseRecommendStartEnd(nStatus);
			else
				// 核查是否需要跳转到小班课
				if (strName.compareTo(WND_SWITCHTO_SMALL_CLASSROOM) == 0)
					ClassSwitchMgr.getInstance().checkSwitchToSmallClassroom();
				else
					// 下课，上课状态修改。
					if (strName.compareTo(WND_CLASS_BEGIN_OVER) == 0) {
						// In assistant mode with the class already begun, the class buttons are
						// refreshed before onClassBeginOver runs.
						if(iMeetingApp.getInstance().isAssistantMode() && RemindMgr.ClassStatus.Begin == RemindMgr.getInstance().getClassStatus())
							RemindMgr.getInstance().updateMainActivityClassBtnsUI();
						RemindMgr.getInstance().onClassBeginOver();

					}
					// 成员权限
					else if (strName.compareTo(WND_INITIAL_MEMBER_PRIV) == 0) {
						// The value is read from the map rather than taken from nStatus. It is
						// acted on only when the entry exists and is not the missing marker 1000.
						boolean[] found = new boolean[1];
						int nValue;
						nValue = getInstance().getWindowStatus(
								WND_INITIAL_MEMBER_PRIV, found);
						// 学生权限
						PrivilegeMgr.getMemberPrivilege();
						if (nValue != 1000 && found[0]) {
							// The UID is parsed from the entry's StringData, so it depends on the
							// add parameter set with setWindowStatusEx or received through
							// STATUSEX.
							int nUID = VPUtils
									.atouid(getWindowAddParam(SyncMgr.WND_INITIAL_MEMBER_PRIV));
							PrivilegeMgr.getInstance().setRolePrivilege(nUID,
									(short) 2);
							if (UserMgr.getInstance().userHaveRole(
									MeetingMgr.myUserID(), (short) 2)) {
								PrivilegeMgr.getInstance().setPrivilege(
										MeetingMgr.myUserID(), nUID, -1);
							}
							if (ChatMgr.getInstance().getVC()!=null) {
								ChatMgr.getInstance().getVC()
								.checkEnableInput(true);
							}
						}
					}

		// Listeners are told after the internal handling, so they see the state the other managers
		// have already been updated with.
		fireOnSetWindowStatus(strName, nStatus);
	}

	/**
	 * Calls each listener in list order and skips null entries; the other fire methods below
	 * follow the same pattern.
	 */
	public void fireOnSetWindowStatus(String strName, int nStatus) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onSetWindowStatus(strName, nStatus);
			}
		}
	}

	public void fireOnSetMeetingMode(byte nMode) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onSetMeetingMode(nMode);
			}
		}
	}

	public void fireOnUserPrivilegeChange(int dwPrivilege) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onUserPrivilegeChange(dwPrivilege);
			}
		}
	}

	public void fireOnChairManChange(boolean bChairman) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onChairManChange(bChairman);
			}
		}
	}

	public void fireOnSyncUserIDChange(int syncUserID, int userID) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onSyncUserIDChange(syncUserID, userID);
			}
		}
	}

	public void fireOnWRFPlayingUserIDChange(int nPlayingUserID,
			int nPlayingUserID2) {
		for (int nIndex = 0; nIndex < m_EventStations.size(); ++nIndex) {
			IWindowSync station = m_EventStations.get(nIndex);
			if (station != null) {
				station.onWRFPlayingUserIDChange(nPlayingUserID,
						nPlayingUserID2);
			}
		}
	}
	
	// 消息广播
	/**
	 * 增加一个消息接收者
	 */
	public void registerMsgStation(IMsgStation baseevent) {
		// Same registration rule as registerWindowSync: a same-class duplicate only triggers a
		// warning, and the same instance is never added twice.
		String station_name = baseevent.getClass().toString();	
		for(int i = 0; i < m_MsgStationEvent.size(); ++i)  {
			IMsgStation station = m_MsgStationEvent.get(i);
			if(station != null){
				if(station_name.equals(station.getClass().toString())){
					VPLog.logW("registerMsgStation Duplicated："+station_name);
				}
			}
		}
		if (!m_MsgStationEvent.contains(baseevent)) {
			m_MsgStationEvent.add(baseevent);
		}
	}

	/**
	 * 移除一个消息接收者
	 */
	public void unRegisterMsgStation(IMsgStation baseevent) {
		m_MsgStationEvent.remove(baseevent);
	}

	/**
	 * @param msgType
	 * @param lParam
	 * @param tTimeStamp
	 * @param lpData
	 * 消息广播
	 */
	public void broadMessage(int msgType, int lParam, long tTimeStamp,
			Object lpData) {
		// Sends the message synchronously to every registered station on the calling thread, in
		// registration order.
		for (int i = 0; i < m_MsgStationEvent.size(); ++i) {
			IMsgStation station = m_MsgStationEvent.get(i);
			if (station != null) {
				station.onBroadMessage(msgType, lParam, tTimeStamp, lpData);
			}

		}
	}

	/**
	 * Returns the entry's dwUserData1 with bFound[0] set to true. A missing name gives 1000 with
	 * bFound[0] false. A null name is treated as "". The caller must pass an array of at least one
	 * element.
	 */
	public int getWindowStatus(String strName, boolean[] bFound) {
		bFound[0] = false;
		if (strName == null)
			strName = "";
		// For the Meeting client type, AHU always reads as 0 and not found, whatever the map
		// holds.
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting
				&& strName.equalsIgnoreCase(SyncMgr.WND_ALLOW_HANDSUP))
			return 0;
		if (!m_SyncObjMap.containsKey(strName)) {
			// 全局设置禁止撤回聊天时视为已设置
			if (strName.equalsIgnoreCase(SyncMgr.WND_CHAT_DENYRECALL)
					&& GlobalSetting.getInstance().m_nDenyChatRecall == 1) {
				bFound[0] = true;
				return 1;
			}
			// 1000 marks a missing entry, so callers have to check bFound to tell it apart from a
			// real stored 1000.
			return 1000;
		}
		ControlInfo info = m_SyncObjMap.get(strName);
		bFound[0] = true;
		return info.dwUserData1;
	}

	// 下面是发送部分的函数
	public int setWindowStatusEx(String strName, int nValue, String AddParam) {
		// Like setWindowStatus, but also stores AddParam as StringData and sends command 6. While
		// sending is disabled, nothing changes, not even the local map. It returns 0 on every
		// path.
		if (!m_bCanSendSync)
			return 0;
		if (strName == null)
			strName = "";
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting
				&& strName.equalsIgnoreCase(SyncMgr.WND_ALLOW_HANDSUP))
			return 0;
		// The stored object is changed in place and that same object is put into the PDU, so the
		// local copy and the outgoing entry always match.
		ControlInfo info = null;
		// 替换处理
		if (m_SyncObjMap.containsKey(strName)) {
			info = m_SyncObjMap.get(strName);
			info.dwUserData1 = nValue;
			info.StringData = AddParam;
		} else {
			info = new ControlInfo();
			info.Name = strName;
			info.dwUserData1 = nValue;
			info.StringData = AddParam;
			m_SyncObjMap.put(info.Name, info);
		}

		MeetingControlInfoPDU pdu = new MeetingControlInfoPDU();
		pdu.dwCommand = (byte) FUNCTION_SET_SYNCOBJECT_STATUSEX;
		pdu.dwPos = 0;
		pdu.dwTimeStamp = 0;
		pdu.dwCurrentNum = 1;
		pdu.dwTotal = 1;
		pdu.dwFromUser = MeetingMgr.myUserID();
		pdu.SyncList.add(info);
		MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
		return 0;
	}

	/**
	 * Updates only dwUserData1, creating an entry with just the name and value if needed, and
	 * sends it as a one-entry STATUS request. The result is always 0.
	 */
	public int setWindowStatus(String strName, int nValue) {
		if (!m_bCanSendSync)
			return 0;
		if (strName == null)
			strName = "";
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting
				&& strName.equalsIgnoreCase(SyncMgr.WND_ALLOW_HANDSUP))
			return 0;
		ControlInfo info = null;
		if (m_SyncObjMap.containsKey(strName)) {
			info = m_SyncObjMap.get(strName);
			info.dwUserData1 = nValue;
		} else {
			info = new ControlInfo();
			info.Name = strName;
			info.dwUserData1 = nValue;
			m_SyncObjMap.put(info.Name, info);
		}

		MeetingControlInfoPDU pdu = new MeetingControlInfoPDU();
		pdu.dwCommand = (byte) FUNCTION_SET_SYNCOBJECT_STATUS;
		pdu.dwPos = 0;
		pdu.dwTimeStamp = 0;
		pdu.dwCurrentNum = 1;
		pdu.dwTotal = 1;
		pdu.dwFromUser = MeetingMgr.myUserID();
		pdu.SyncList.add(info);
		MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
		return 0;
	}

	/**
	 * Returns the stored StringData for the name, or "" when the entry is missing or the name is
	 * AHU for the Meeting client type.
	 */
	public String getWindowAddParam(String strName) {
		String param = "";
		if (strName == null)
			strName = "";
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting
				&& strName.equalsIgnoreCase(SyncMgr.WND_ALLOW_HANDSUP))
			return "";
		if (!m_SyncObjMap.containsKey(strName)) {
			return param;
		}
		ControlInfo info = m_SyncObjMap.get(strName);
		param = info.StringData;
		return param;
	}

	private void registerPDUReceiver() {

		// The no-argument Handler constructor binds to the Looper of the constructing thread,
		// which is the thread that first initializes this class, so that thread needs a Looper.
		m_ReceivePDUHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The cast comes before the switch, so any message with a non-ByteBuffer obj would
				// throw, even for an unknown what.
				ByteBuffer byteBuffer = (ByteBuffer) msg.obj;
				switch (msg.what) {
				case CMD_PDU_Value.CMD_Notify_SyncObjectByCMD:
					SyncMgr.this.onNotifySyncObject(byteBuffer);
					break;
				case CMD_PDU_Value.CMD_Notify_SyncControlByCMD:
					SyncMgr.this.onNotifySyncControl(byteBuffer);
					break;
				default:
					VPLog.logW("Unknown Message %d %d %d", msg.what, msg.arg1,
							msg.arg2);
				}
			}
		};

		// The same handler serves both commands; handleMessage tells them apart by msg.what.
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(
				CMD_PDU_Value.CMD_Notify_SyncObjectByCMD,
				m_ReceivePDUHandler);
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(
				CMD_PDU_Value.CMD_Notify_SyncControlByCMD,
				m_ReceivePDUHandler);

	}
	
	/**
	 * Sends one event with command 8. dwUserData carries the event ID that onEventRecved switches
	 * on at the receiver; a null stringData leaves the PDU's default string.
	 */
	public void sendEventMessage(int dwToUserID, int dwUserData, String stringData) {
		MeetingControlCommandPDU pdu;
		pdu = new MeetingControlCommandPDU();
		pdu.dwCommand = (byte) FUNCTION_CALL_SYNCEVENT;
		pdu.dwFromUserID = MeetingMgr.myUserID();
		pdu.dwToUserID = dwToUserID;
		pdu.dwUserData = dwUserData;
		pdu.dwTimeStamp = 0;
		if (stringData != null)
			pdu.StringData = stringData;

		MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
	}
	
	/**
	 * Only a successful decode reaches recvSyncObject; on failure only a warning is logged.
	 */
	private void onNotifySyncObject(ByteBuffer byteBuffer) {
		MeetingControlInfoPDU pdu = new MeetingControlInfoPDU();
		if (pdu.decode(byteBuffer))
			recvSyncObject(pdu);
		else
			VPLog.logW("decode failed");
	}

	/**
	 * Passes dwToUserID as the first argument and dwUserData as the event ID to onEventRecved.
	 */
	private void onNotifySyncControl(ByteBuffer byteBuffer) {
		MeetingControlCommandPDU pdu = new MeetingControlCommandPDU();
		if (pdu.decode(byteBuffer))
			onEventRecved((int) pdu.dwToUserID, (int) pdu.dwUserData,
					pdu.StringData);
		else
			VPLog.logW("decode failed");
	}

	/**
	 * Routes by event ID and passes the first argument and the string to the matching handler
	 * unchanged. Unknown IDs are ignored without logging.
	 */
	private void onEventRecved(int nLen, int nID, String str_settingsjson) {
		switch (nID) {
		case ID_REQ_OPEN_VIDEO:
			VideoMgr.getInstance().onRequestOpenVideo2(nLen, str_settingsjson);
			break;
		case ID_REQ_REQUEST_CLOSE_MYVIDEO:
			VideoMgr.getInstance().onRequestCloseMyVideo(nLen, str_settingsjson);
			break;
		case ID_REQ_REQUEST_OPEN_VIDEO_TEACHER:
			VideoMgr.getInstance()
					.onRequestOpenVideoTeacher(nLen, str_settingsjson);
			break;
		case ID_REQ_APPLY_OPEN_VIDEO:// 申请打开视频 或 主持人同意视频申请 或  打开自己视频（接收）
			VideoMgr.getInstance().onRequestOpenVideo(nLen, str_settingsjson);
			break;
		case ID_REQ_APPLY_CLOSE_VIDEO:// 申请关闭视频 或者主持人同意关闭视频
			VideoMgr.getInstance().onRequestCloseVideo(nLen, str_settingsjson);
			break;
		case ID_RES_APPLY_OPEN_VIDEO: // 同意打开视频（视频端接收）
			VideoMgr.getInstance().onResOpenVideo(nLen, str_settingsjson);
			break;
		// 打开某个用户的视频
		case ID_REQ_REQUEST_OPEN_MYVIDEO:
			VideoMgr.getInstance().onRequestOpenMyVideo(nLen, str_settingsjson);
			break;
		case ID_REQ_REQUEST_OPEN_MYAUDIO:
			AudioMgr.getInstance().onRequestOpenMyAudio(nLen, str_settingsjson);
			break;
		case ID_REQ_REQUEST_CLOSE_MYAUDIO:
			AudioMgr.getInstance().onRequestCloseMyAudio(nLen,
					str_settingsjson);
			break;
		case ID_REQ_REQUEST_SWITCHVIDEOSTYLE:
			VideoMgr.getInstance().onRequestSwitchVideoStyle(nLen,
					str_settingsjson);
			break;
		case ID_NETDISK:
			ChatMgr.getInstance().onNetDiskMessage(nLen, str_settingsjson);
			break;
		default:
			break;
		}
	}

	/**
	 * True only for a presenter who has the sync privilege. For self video, m_dwAllowOpenSelfAV
	 * must also be nonzero; for example, a presenter with that setting at 0 gets false for self
	 * video but true otherwise.
	 */
	public boolean checkRemoteCommandValide(boolean bSelfVideo) {
		if (!(UserMgr.getInstance().isPresenter()
				&& PrivilegeMgr.getInstance().hasPrivilegeToSync()
				&& ((bSelfVideo && GlobalSetting.getInstance().m_dwAllowOpenSelfAV != 0) || !bSelfVideo))) {
			return false;
		}
		return true;
	}

}
