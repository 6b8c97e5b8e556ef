/*
 * Drives one client's session in a meeting room as a singleton. It reads login values from the web
 * start parameters or from a local Login.txt file, logs in to the room server on a worker thread,
 * then starts or tears down a long chain of feature managers. Room PDUs reach the handler methods
 * through a Handler bound in the constructor, while connect, bulk-data, user-call and agent events
 * go through a second Handler created by the first loginAsync call. Server notices can override
 * start parameters through m_MeetingChangedParam, which getStartParam reads first, and a periodic
 * onTimer call runs the keep-alive watchdog, the schedule limit, status reports, speed samples and
 * behavior flushing. The expected order is setMeetingStartParam, loading login info, loginAsync,
 * onLoginOK from the connect event, and finally leaveMeeting, which resets every field.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import pelbezo.av.AVEngine;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.BlockingOnUIRunnable;
import pelbezo.common.CrashHandler;
import pelbezo.common.MD5;
import pelbezo.common.PermissionUtil;
import pelbezo.common.ScreenUtils;
import pelbezo.common.TfxStr;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.docview.RemoteDocument;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VirtualBackgroundActivity;
import pelbezo.mtmgr.BULKCONTROLDATA;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.AccountInfoPDU;
import pelbezo.mtmgr.PDU.CallHostPDU;
import pelbezo.mtmgr.PDU.CallPresenterPDU;
import pelbezo.mtmgr.PDU.ChangeMeetingModePDU;
import pelbezo.mtmgr.PDU.ClientBehaviorNotifyPDU;
import pelbezo.mtmgr.PDU.ComputerInfoPDU;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.LogFilePDU;
import pelbezo.mtmgr.PDU.Login2ClientNotifyPDU;
import pelbezo.mtmgr.PDU.NOTIFYKeepAliveDataPDU;
import pelbezo.mtmgr.PDU.NotifyMeetingActionPDU;
import pelbezo.mtmgr.PDU.SendUserMessagePDU;
import pelbezo.mtmgr.PDU.ServerNotifyClientPDU;
import pelbezo.mtmgr.PDU.ServerNotifyPDU;
import pelbezo.mtmgr.PDU.WebDAVServerNotifyPDU;
import pelbezo.mtmgr.Room;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObjSendData;
import pelbezo.vote.VoteMgr;
import pelbezo.vpagent.VPAgentConnectMgr;
import pelbezo.vpagent.VPAgentMeetingMgr;
import pelbezo.weblogin.VPWebLoginMgr;

public class MeetingMgr implements NetObjSendData {

    /**
     * Values of m_MeetingMode set by onChangeMeetingMode; isNormalMeetingMode treats any value
     * other than the big and large modes as normal.
     */
    public static final int		MM_Normal		= 0;		// 普通模式
    public static final int		MM_BigMeeting	= 1;		// 大班模式
    public static final int		MM_LargeMeeting = 2;		// 大会模式

    /**
     * Sent as arg1 of messages to the main activity's login result handler: MESSAGE_LOGIN when an
     * attempt starts, then MESSAGE_LOGIN_FAILED from login or relogin, or MESSAGE_LOGIN_OK from
     * onLoginOK.
     */
    public static final int		MESSAGE_LOGIN				= 1;
    public static final int		MESSAGE_LOGIN_FAILED		= 2;
    public static final int		MESSAGE_LOGIN_OK			= 3;
    public static final int		MESSAGE_MAIL_SEND_FAIL		= 4;
    public static final int		MESSAGE_MAIL_SEND_OK		= 5;

    /**
     * Values of msg.what handled by the main-thread Handler that loginAsync creates; the room, its
     * sink and the agent connection manager post them.
     */
    public static final int		MTM_CONNECT_OK				= 1;
    public static final int		MTM_RECV_BULKDATA			= 2;
    public static final int		MTM_USER_CALL				= 3;
    public static final int		MTM_VPAGENT_DATA			= 4;

    /**
     * Audio codec IDs; fillLoginInfo always requests MEDIA_AUDIO_OPUS_48_STEREO in the join
     * request.
     */
    public static final int		MEDIA_AUDIO_SPEEX_32_STEREO	= 7;
    public static final int		MEDIA_AUDIO_OPUS_48_STEREO	= 12;

    /**
     * The constructor links this sink and m_Room to each other, and registerPDUReceiver maps PDU
     * command IDs on it to m_ReceivePDUHandler.
     */
    public RoomSink					m_RoomSink				= new RoomSink();
    public IRoom					m_Room					= null;
    public AVEngine					m_avEngine              = null;

    public String					m_MyMeetingSubject		= "";

    private int						m_MyUserID				= 0;				// 登录会议后服务器返回的用户ID
    private long					m_MyWebUserID			= 0;				// 用户的WebUserID

    private int						m_MeetingID				= 0;				// 会议ID
    private short					m_TimesID				= 0;				// 课次ID
    private String					m_ServerDomainOrIP;
    private String					m_MyNickName			= "";
    public short					m_MyRole				= 0;
    private short					m_NotifyWebRole			= 0;				// 登录时通知给Web的用户角色

    private boolean					m_bStarted				= false;

    private boolean					m_bIsFirstLogin			= true;
    private boolean					m_bIsMeetingLogined		= false;			// 是否登录了会议服务器

    /**
     * Result of the latest advLogin; login and relogin replace it before trying, the retry logic
     * reads response and strParam, and onLoginOK reads intParam2 to decide whether to clear chat.
     */
    public IRoom.RetInfo			m_RetInfoData 					= null;
    public int						m_HostUserID 					= 0;
    public int						m_SyncUserID 					= 0;
    public int						m_WRFPlayingUserID 				= 0; //正在播放windowreplayfile用户ID，0标识未播放
    public int						m_MeetingMode 					= 0;
    public int						m_EastimateTime 				= 0; //设置时长
    public String					m_InviteCode 					= "";

    /**
     * Null means debug login mode (isMeetingDebugLoginMode): login values can come from Login.txt,
     * and server notices do not rewrite meeting parameters.
     */
    private Properties				m_MeetingStartParam 			= null;
    /**
     * Overrides written by server notices (times ID, start time, durations, HLS) under the same
     * keys as the start parameters; getStartParam checks them first and setMeetingStartParam
     * clears them.
     */
    private Properties				m_MeetingChangedParam 			= new Properties();

    /**
     * Minutes allowed after the scheduled stop time before checkMeetingTimeOut ends the session.
     */
    private int						m_MeetingAddTime 				= 0;

    /**
     * Cached results of getMeetingStartTime and getMeetingStopTime; set to null whenever meeting
     * parameters change or the session ends, so the next call parses them again.
     */
    private Date					m_MeetingStartTime;
    private Date					m_MeetingStopTime;
    /**
     * Counts onTimer(1000) calls; its remainders schedule status reports every 3rd call, speed
     * sampling every 5th and behavior flushing every 10th.
     */
    private int						m_dwCounterForStat 				= 0;
    /**
     * Keep-alive watchdog: 0 is disarmed, a login success or keep-alive reply sets it to 1, and
     * checkRoomServerFailed increments it on each timer call and asks for a relogin once it passes
     * 30.
     */
    private int						m_dwLastKeepliveTick 			= 0;
    /**
     * Time and byte counter of the previous speed sample; the speed getters compute rates from the
     * difference and return the cached rate for samples closer than 500 ms.
     */
    private long					m_LastDownloadSpeedTime 		= 0;
    private long					m_LastUploadSpeedTime 			= 0;
    private long					m_LastDownloadBytes 			= 0;
    private long					m_LastUploadBytes 				= 0;
    private int						m_DownloadSpeed 				= 0;
    private int						m_UploadSpeed 					= 0;
    /**
     * Behavior records queued by the addVPActionData methods; sendVPActionData sends them in
     * batches and then empties the list.
     */
    private List<ClientBehaviorNotifyPDU.ClientBehavior>	m_VPActionDataArry = new ArrayList<ClientBehaviorNotifyPDU.ClientBehavior>();

    public static final int			MIN_CHATRECALL_SERVER_VERSION 	= 160100;
    public String					m_strCloudDocDownloadURL 		= "";
    public String					m_strCloudDocFileNamePrefix 	= "";

    /**
     * Keys that onServerNotifyPDU writes into the override map and getStartParam reads; the
     * handlers spell the same literals out directly.
     */
    public static final String		ALLOWHLS = "AllowHLS";
    public static final String		EASTIMATE_TIME = "EastimateTime";
    public static final String		MEETING_ADDTIME = "Meeting-AddTime";
    public static final String		MEETING_DURATION = "Meeting-Duration";
    public static final String		MEETING_BEFORETIME = "Meeting-BeforeTime";
    public static final String		TIMESID = "timesId";
    public static final String		MEET_START_TIME = "MeetStartTime";

    /**
     * Sent as arg2 of login messages: 0 for a first login, MESSAGE_TYPE_RELOGIN during relogin,
     * and MESSAGE_TYPE_PROCESSKILLED when relogin finds no server address; a first login without a
     * server also sends 2.
     */
    public static final int		MESSAGE_TYPE_LOGIN			= 0;  // 连接服务器并登录
    public static final int		MESSAGE_TYPE_RELOGIN		= 1;  // 进入会议前 断线重连
    public static final int		MESSAGE_TYPE_PROCESSKILLED 	= 2;  // App被终止重新启动


    /**
     * Created when the class is initialized, so the constructor and the Handler it builds run on
     * whichever thread first touches MeetingMgr.
     */
    private static MeetingMgr _instance = new MeetingMgr();
    public static WndStatus g_WndStatus = new WndStatus();

    /**
     * Prefix of the SharedPreferences file name built by getMeetingSettingKey; the microphone and
     * camera keys are stored inside that per-user, per-meeting file.
     */
    private final String MSKeyPrefix = "MeetingSetting";
    private final String MSMicrophoneKey = "Microphone";
    private final String MSCameraKey = "Camera";

    /**
     * Plain holder filled by saveMeetingInfoForDetailActivity; its values stay as captured even
     * after leaveMeeting clears the live fields.
     */
    public class MeetingInfoForDetailActivity
    {
        public int m_iMeetingId = 0;
        public String m_MyMeetingSubject = "";
        public String m_InviteCode = "";
        public String m_strNickName = "";
        public String m_strWebId = "";
        public String m_strDeclareText = "";
    }

    public MeetingInfoForDetailActivity m_meetingInfoForDetailActivity = new MeetingInfoForDetailActivity();

    /**
     * Copies the meeting ID, subject, invite code, nickname, web user ID as decimal text and the
     * declare text; it must run before leaveMeeting, which resets every one of these sources.
     */
    public void saveMeetingInfoForDetailActivity()
    {
        m_meetingInfoForDetailActivity.m_iMeetingId = meetingID();
        m_meetingInfoForDetailActivity.m_MyMeetingSubject = MeetingMgr.getInstance().m_MyMeetingSubject;
        m_meetingInfoForDetailActivity.m_InviteCode = MeetingMgr.getInstance().m_InviteCode;
        m_meetingInfoForDetailActivity.m_strNickName = MeetingMgr.myNickName();
        m_meetingInfoForDetailActivity.m_strWebId = new Long(MeetingMgr.myWebUserID()).toString();
        m_meetingInfoForDetailActivity.m_strDeclareText = getDeclareText();
    }

    /**
     * m_bPostRelogin is 0 when idle, 1 once checkRoomServerFailed has posted a relogin, and 2
     * while onRelogin runs; a relogin is posted only from 0, so repeated timeouts do not queue
     * duplicates. m_bReconnecting is set by onRelogin and cleared on success or when relogin gives
     * up.
     */
    public int m_bPostRelogin = 0;
    public int m_bReconnecting = 0;
    /**
     * Tick time of the last successful login, set by onLoginOK and zeroed by relogin and
     * leaveMeeting.
     */
    private long m_ullLastMeetingLoginedTime = 0;

    /**
     * The room and its sink point at each other, the AV engine goes to the room, and the
     * net-object client and desktop-share manager send through this object's sendData. The PDU
     * handlers are registered last, once the sink is linked to the room.
     */
    private MeetingMgr() {
        m_Room = Room.GetRoom();
        m_Room.setRoomSink(m_RoomSink);
        m_RoomSink.setRoom(m_Room);

        m_avEngine = new AVEngine(null);
        m_Room.setAVEngine(m_avEngine);

        NetObjClientImpl.getInstance().setSendData(this);
        DesktopShareMgr.getInstance().setSendData(this);
        m_bIsFirstLogin = true;
        registerPDUReceiver();
        m_dwCounterForStat = 0;
        m_dwLastKeepliveTick = 0;

        VPLog.logI("Done");
    }

    /**
     * Passes outgoing data from the net-object client and desktop sharing to the room as bulk data
     * of type wType. The bytes are copied into a buffer with 100 spare bytes, and flip sets the
     * limit to btData.length so only the payload is sent. Both paths return false.
     */
    @Override
    public boolean sendData(byte[] btData, int wType) {
        if (MeetingMgr.getInstance().m_Room == null) {
            return false;
        }
        ByteBuffer buff = ByteBuffer.allocate(btData.length+100);
        buff.put(btData);
        buff.flip();

        MeetingMgr.getInstance().m_Room.sendBulkData(wType, buff);

        return false;
    }


    /**
     * Hands a received payload to the net-object client singleton; onReceiveBulkData calls this
     * for channels 1 and 11.
     */
    public void recvData(byte[] btData) {
        NetObjClientImpl.getInstance().recvData(btData);
    }

    public INetObjClient getNetObjClient() {
        return NetObjClientImpl.getInstance();
    }

    public static MeetingMgr getInstance () {
        return _instance;
    }

    public void setMyUserID(int i) {
        VPLog.logI("MyUserID=%d", i);
        _instance.m_MyUserID = i;
    }

    public static int myUserID() {
        return _instance.m_MyUserID;
    }

    public static String myUserIDString() {
        return getUserIDString(myUserID());
    }

    /**
     * Masks the int to 32 unsigned bits before formatting, so a negative ID prints as its unsigned
     * value; -1 becomes 4294967295.
     */
    public static String getUserIDString(int dwUserIDInt) {
        return String.format("%d", dwUserIDInt & 0xFFFFFFFFL);
    }

    public static long myWebUserID() {
        return _instance.m_MyWebUserID;
    }

    public static String myNickName() {
        return _instance.m_MyNickName;
    }

    public static String myRoleName() {
        return PrivilegeMgr.getInstance().getRoleName(_instance.m_MyRole);
    }

    public static short myRole() {
        return _instance.m_MyRole;
    }

    public static void setMyRole(short nRole) {
        VPLog.logI(" OldRole=%d NewRole=%d", _instance.m_MyRole, nRole);
        _instance.m_MyRole = nRole;
    }

    public static int meetingID() {
        return _instance.m_MeetingID;
    }

    public static String serverDomainOrIP() {
        return _instance.m_ServerDomainOrIP;
    }

    public static Short timesID() {
        return _instance.m_TimesID;
    }


    public static String meetingName() {
        return GlobalSetting.getInstance().m_strMeetingName;
    }

    public static String projectName() {
        return GlobalSetting.getInstance().m_strProjectName;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean				setContext (Context context, SurfaceView localView, SurfaceView rendererView) {
        // Gives the room the context and the local and remote SurfaceViews; the room's answer is
        // the result.
        return m_Room.setContext(context, localView, rendererView);
    }

    public SurfaceView			createRendererView (Context context) {
        return m_Room.createRendererView(context);
    }

    public SurfaceView			createCaptureView (Context context) {
        return m_Room.createCaptureView(context);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private Handler										m_ReceivePDUHandler;
    private Handler										m_MainThreadNotifyHandler;

    /**
     * Builds the Handler for room PDUs and registers it for each command ID listed below. The
     * no-argument Handler constructor binds it to the Looper of the thread running the
     * constructor, so that thread needs a Looper and every on... handler runs there.
     */
    private void registerPDUReceiver() {
        m_ReceivePDUHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Each registered command brings its payload as a ByteBuffer in msg.obj;
                // onEndMeeting is the one handler that does not read it.
                final ByteBuffer buffer = (ByteBuffer) msg.obj;
                switch (msg.what) {
                    case CMD_PDU_Value.CMD_AccountInfo:
                        onAccountInfo(buffer);
                        break;
                    case CMD_PDU_Value.CMD_SERVER_NOTIFY_CLIENT_PDU:
                        onServerNotifyClient(buffer);
                        break;
                    case CMD_PDU_Value.CMD_SERVER_NOTIFY_PDU:
                        onServerNotifyPDU(buffer);
                        break;
                    case CMD_PDU_Value.CMD_SendUserMessage:
                        onSendUserMessage(buffer);
                        break;
                    case CMD_PDU_Value.CMD_NOTIFY_KeepAliveData:
                        onNotifyKeepAliveData(buffer);
                        break;
                    case CMD_PDU_Value.CMD_Call_Host:
                        onCallHost(buffer);
                        break;
                    case CMD_PDU_Value.CMD_Call_Presenter:
                        onCallPresenter(buffer);
                        break;
                    case CMD_PDU_Value.CMD_LogFile:
                        onLogFile(buffer);
                        break;
                    case CMD_PDU_Value.CMD_Notify_EndMeeting:
                        onEndMeeting();
                        break;
                    case CMD_PDU_Value.CMD_ChangeMeetingMode:
                        onChangeMeetingMode(buffer);
                        break;
                    case CMD_PDU_Value.CMD_WEBDAVSERVER_NOTIFY_PDU:
                        onWebDAVNotify(buffer);
                        break;
                    case CMD_PDU_Value.CMD_LOGIN2CLIENT_NOTIFY_PDU:
                        onLogin2ClientNotify(buffer);
                        break;
                    case CMD_PDU_Value.CMD_NOTIFY_MEETING_ACTION_PDU:
                        onNotifyMeetingAction(buffer);
                        break;
                    default:
                        VPLog.logW("MeetingMgr Handler Unknown Message " + msg.what + " " + msg.arg1 + " " + msg.arg2);
                        break;
                }
            }
        };

        // A command is handled only if it is registered here and also has a case above; a case
        // without a registration is never reached.
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_AccountInfo, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_SERVER_NOTIFY_CLIENT_PDU, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_SendUserMessage, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_SERVER_NOTIFY_PDU, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_EndMeeting, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Call_Presenter, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Call_Host, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_WEBDAVSERVER_NOTIFY_PDU, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_NOTIFY_KeepAliveData, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_LogFile, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_ChangeMeetingMode, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_LOGIN2CLIENT_NOTIFY_PDU, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_NOTIFY_MEETING_ACTION_PDU, m_ReceivePDUHandler);
    }

    /**
     * True when setMeetingStartParam supplied no parameters or null; in this mode time limits are
     * skipped and server notices do not update meeting parameters.
     */
    public boolean isMeetingDebugLoginMode() {
        return m_MeetingStartParam == null;
    }

    /**
     * Values changed by server notices take precedence over the class-switch parameter map. A
     * missing key or a null value from the map yields strDefValue, but an empty string is returned
     * as is.
     */
    public String getStartParam(String strKey, String strDefValue) {
        String strValue;
        if (m_MeetingChangedParam.containsKey(strKey)) {
            strValue = m_MeetingChangedParam.getProperty(strKey);
        } else {
            strValue = ClassSwitchMgr.getInstance().getParamValue(strKey);
        }
        if (strValue != null)
            return strValue;
        return strDefValue;
    }

    public String getStartParam(String strKey) {
        return getStartParam(strKey, "");
    }

    /**
     * Answers an account-info query (CommandID 0) addressed to everyone (target 0) or to this user
     * with a CommandID 1 reply sent back to the query's source. Only requested keys 1 to 3 are
     * filled, from the unit, class and contact settings; other keys are dropped, and an empty
     * request gets an empty map. Other command IDs are ignored.
     */
    protected void onAccountInfo(ByteBuffer buffer) {
        AccountInfoPDU pdu = new AccountInfoPDU();
        pdu.decode(buffer);
        switch (pdu.CommandID) {
            case 0: // 查询
                if (pdu.TargetUserID == 0 || pdu.TargetUserID == myUserID()) {
                    AccountInfoPDU answerPDU = new AccountInfoPDU();
                    answerPDU.CommandID = 1; // 应答
                    answerPDU.SourceUserID = myUserID();
                    answerPDU.TargetUserID = pdu.SourceUserID;

                    for (Map.Entry<Byte, String> info : pdu.InfoMap.entrySet()) {
                        Byte key = info.getKey();
                        switch (key) {
                            case 1:
                                answerPDU.InfoMap.put((byte) 1, GlobalSetting.getInstance().m_strUnitInfo);
                                break;
                            case 2:
                                answerPDU.InfoMap.put((byte) 2, GlobalSetting.getInstance().m_strClassInfo);
                                break;
                            case 3:
                                answerPDU.InfoMap.put((byte) 3, GlobalSetting.getInstance().m_strContactInfo);
                                break;
                            default:
                                break;
                        }
                    }
                    m_Room.forwardByCommand(answerPDU, answerPDU.TargetUserID, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Code 43 clears chat, questions and roll call, then resends document-view and video sync
     * state 500 ms later. Any other code calls FastTestMgr.onEndTest(false) and forces the room to
     * reconnect.
     */
    protected void onServerNotifyClient(ByteBuffer buffer) {
        ServerNotifyClientPDU pdu = new ServerNotifyClientPDU();
        pdu.decode(buffer);
        VPLog.logW("code=" + pdu.dwCode);
        if (pdu.dwCode == 43)
        {
            // 切换同步模式
            ChatMgr.getInstance().clearAll();
            AskQuestionMgr.getInstance().clearAll(true);
            RollCallMgr.getInstance().clearAllInfo();

            // The Handler is created on the current thread, so the resend runs on that thread's
            // Looper 500 ms after the clear calls rather than right after them.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DocManger.getInstance().syncDocViewSend();
                    VideoMgr.getInstance().syncVideoSend();
                }
            }, 500);
        }
        else
        {
            FastTestMgr.getInstance().onEndTest(false);
            //如果服务器通知用户强制退出，重新登录
            m_Room.forceReconnect();
        }
    }

    /**
     * Parses EastimateTime as minutes; a missing or non-numeric value throws inside the try and
     * the result is 0.
     */
    public long getEastimateTimeMinutes() {
        long ret = 0;
        try {
            ret = Long.parseLong(MeetingMgr.getInstance().getStartParam("EastimateTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Dispatches server notices by m_wType, with string fields in m_Info_Map. For the codec,
     * meeting-change and times-ID notices, an mtid that differs from m_MeetingID is only logged. A
     * missing mtid counts as matching for the change and times-ID notices, but as meeting 0 for
     * the codec notice.
     */
    protected void onServerNotifyPDU(ByteBuffer buffer) {
        ServerNotifyPDU pdu = new ServerNotifyPDU();
        pdu.decode(buffer);
        VPLog.logI("type=" + pdu.m_wType);

        // The H.264-only flag is applied only when the notice's mtid equals the current meeting,
        // and VideoMgr is asked for a delayed local camera reset; a missing h264 value counts as
        // 0, which is not H.264-only.
        if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_CODEC_PARAMS) {
            String h264 = pdu.m_Info_Map.get("h264");
            if (h264 == null) {
                h264 = "0";
            }
            String strMeetingID = pdu.m_Info_Map.get("mtid");
            int nMeetID = 0;

            if (strMeetingID == null) {
                strMeetingID = "0";
            }
            nMeetID = VPUtils.atouid(strMeetingID);
            if (MeetingMgr.getInstance().m_MeetingID == nMeetID) {
                GlobalSetting.getInstance().m_bH264Only = (VPUtils.atouid(h264) == 1);
                VideoMgr.getInstance().delayResetLocalCamera();
                VPLog.logI(" NOTIFY_TYPE_CODEC_PARAMS H264Only=%d", GlobalSetting.getInstance().m_bH264Only ? 1 : 0);
            } else {
                VPLog.logW(" NOTIFY_TYPE_CODEC_PARAMS (m_MeetingID != meetingID) m_MeetingID=%d meetingID=%d", m_MeetingID, nMeetID);
            }
        } else if (pdu.m_wType == 2) {
            //NOTIFY_TYPE_MEETCHANGESET
            String strMeetingID = pdu.m_Info_Map.get("mtid");
            // Meeting settings changed. Outside debug mode the new values become overrides under
            // the keys loadLoginInfoFromProperties reads, so later getStartParam calls see them;
            // AllowHLS is overwritten only when the notice carries a non-empty value.
            String strMeetingName = pdu.m_Info_Map.get("msj");
            String strTimesID = pdu.m_Info_Map.get("tid");
            String strMeetingStartTime = pdu.m_Info_Map.get("mst");
            String strMeetingBeforeTime = pdu.m_Info_Map.get("mbt");
            String strMeetingAddTime = pdu.m_Info_Map.get("mat");
            String strEastimateTime = pdu.m_Info_Map.get("met");
            String strEastimateDuration = pdu.m_Info_Map.get("mdt");
            String strNeedSSR = pdu.m_Info_Map.get("mnr");
            String strSignupCount = pdu.m_Info_Map.get("suc");
            String strAllowHls = pdu.m_Info_Map.get("hls");
            if (strAllowHls == null) {
                strAllowHls = "";
            }

            // A missing mtid leaves dwMeetingID at 0, and the condition below then accepts the
            // notice for the current meeting anyway.
            int dwMeetingID = 0;
            if (strMeetingID != null) {
                dwMeetingID = VPUtils.atouid(strMeetingID);
            }

            if (m_MeetingID != dwMeetingID && (strMeetingID != null)) {
                VPLog.logW(" (m_MeetingID != meetingID) "
                        + "isMeetingDebugLoginMode=" + isMeetingDebugLoginMode() + " subject=" + strMeetingName
                        + " timesid=" + strTimesID
                        + " startTime=" + strMeetingStartTime
                        + " beforeTime=" + strMeetingBeforeTime
                        + " addTime=" + strMeetingAddTime
                        + " eastimateTime=" + strEastimateTime
                        + " durationTime=" + strEastimateDuration
                        + " NeedSSR=" + strNeedSSR
                        + " SignupCount=" + strSignupCount
                        + " m_MeetingID=" + String.valueOf(m_MeetingID)
                        + " strMeetingID=" + strMeetingID
                );
            } else {
                // In debug mode the values from Login.txt are kept and only the log line below
                // runs.
                if (!isMeetingDebugLoginMode()) {
                    if (m_MeetingChangedParam != null) {
                        m_MeetingChangedParam.setProperty("EastimateTime", strEastimateTime);
                        m_MeetingChangedParam.setProperty("MeetStartTime", strMeetingStartTime);
                        m_MeetingChangedParam.setProperty("Meeting-AddTime", strMeetingAddTime);
                        m_MeetingChangedParam.setProperty("Meeting-BeforeTime", strMeetingBeforeTime);
                        m_MeetingChangedParam.setProperty("Meeting-Duration", strEastimateDuration);
                        m_MeetingChangedParam.setProperty("timesId", strTimesID);
                        if (strAllowHls != null && !strAllowHls.isEmpty()) {
                            m_MeetingChangedParam.setProperty("AllowHLS", strAllowHls);
                        }
                    }

                    // Short.valueOf throws NumberFormatException when tid is not a decimal that
                    // fits in a short.
                    m_TimesID = Short.valueOf(strTimesID);
                    m_EastimateTime = VPUtils.atouid(strEastimateTime);
                    m_MeetingAddTime = VPUtils.atouid(strMeetingAddTime);
                    if (strAllowHls != null && !strAllowHls.isEmpty()) {
                        GlobalSetting.getInstance().m_dwAllowHLS = VPUtils.atouid(strAllowHls);
                    }
                    // Dropping the cached dates makes getMeetingStartTime and getMeetingStopTime
                    // parse the overrides just stored.
                    m_MeetingStartTime = null;
                    m_MeetingStopTime = null;
                }
                VPLog.logI("isMeetingDebugLoginMode=" + isMeetingDebugLoginMode() + " subject=" + strMeetingName
                        + " timesid=" + strTimesID
                        + " startTime=" + strMeetingStartTime
                        + " beforeTime=" + strMeetingBeforeTime
                        + " addTime=" + strMeetingAddTime
                        + " eastimateTime=" + strEastimateTime
                        + " durationTime=" + strEastimateDuration
                        + " NeedSSR=" + strNeedSSR
                        + " SignupCount=" + strSignupCount
                        + " m_MeetingID=" + String.valueOf(m_MeetingID)
                        + " strMeetingID=" + strMeetingID
                );
            }
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_TIMESIDCHANGE) {
            // A new times ID replaces the current one. The ID is updated outside debug mode, but
            // chat, questions and roll call are cleared in any mode, and document and video sync
            // is resent after 500 ms, as for code 43 in onServerNotifyClient.
            String strNewTimesID = pdu.m_Info_Map.get("tid");
            String strMeetingID = pdu.m_Info_Map.get("mtid");
            int nMeetingID = 0;
            if (strMeetingID != null) {
                nMeetingID = VPUtils.atouid(strMeetingID);
            }

            if (m_MeetingID != nMeetingID && (strMeetingID != null)) {
                VPLog.logW(" NOTIFY_TYPE_TIMESIDCHANGE (m_MeetingID != meetingID) oldTimesID=%d strNewTimesID=%s m_MeetingID=%d meetingID=%d", m_TimesID, strNewTimesID, m_MeetingID, nMeetingID);
            } else {
                VPLog.logI(" NOTIFY_TYPE_TIMESIDCHANGE oldTimesID=%d strNewTimesID=%s m_MeetingID=%d meetingID=%d", m_TimesID, strNewTimesID, m_MeetingID, nMeetingID);

                if (!isMeetingDebugLoginMode()) {
                    if (m_MeetingChangedParam != null) {
                        m_MeetingChangedParam.setProperty("timesId", strNewTimesID);
                    }
                    // Casting the parsed value to short keeps only its low 16 bits, so a value
                    // above 32767 wraps to a negative number.
                    m_TimesID = (short) VPUtils.atouid(strNewTimesID).intValue();
                }

                ChatMgr.getInstance().clearAll();
                AskQuestionMgr.getInstance().clearAll(true);
                RollCallMgr.getInstance().clearAllInfo();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DocManger.getInstance().syncDocViewSend();
                        VideoMgr.getInstance().syncVideoSend();
                    }
                }, 500);
            }
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_CURRENTTIMESID) {
            // Unlike the change notice, this one only updates the stored ID; nothing is cleared or
            // resent.
            String strNewTimesID = pdu.m_Info_Map.get("tid");
            String strMeetingID = pdu.m_Info_Map.get("mtid");
            int nMeetingID = 0;
            if (strMeetingID != null) {
                nMeetingID = VPUtils.atouid(strMeetingID);
            }

            if (m_MeetingID != nMeetingID && (strMeetingID != null)) {
                VPLog.logW(" NOTIFY_TYPE_CURRENTTIMESID (m_MeetingID != meetingID) oldTimesID=%d strNewTimesID=%s m_MeetingID=%d meetingID=%d", m_TimesID, strNewTimesID, m_MeetingID, nMeetingID);
            } else {
                VPLog.logI(" NOTIFY_TYPE_CURRENTTIMESID oldTimesID=%d strNewTimesID=%s m_MeetingID=%d meetingID=%d", m_TimesID, strNewTimesID, m_MeetingID, nMeetingID);

                if (!isMeetingDebugLoginMode()) {
                    if (m_MeetingChangedParam != null) {
                        m_MeetingChangedParam.setProperty("timesId", strNewTimesID);
                    }
                    m_TimesID = (short) VPUtils.atouid(strNewTimesID).intValue();
                }
            }
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_SWITCH_LOGINSERVER || pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_RELOGIN) {
            // Both the server-switch and the relogin notice end any running fast test and force a
            // reconnect, as non-43 codes do in onServerNotifyClient.
            FastTestMgr.getInstance().onEndTest(false);
            //如果服务器通知用户强制退出，重新登录
            m_Room.forceReconnect();
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_CHAT_PICTURE_INVALID) {
            // Shows the user a tip and logs every key-value pair of the notice; the picture is not
            // resent.
            iMeetingApp.getInstance().showAppTips("您发送的内容包含违规信息，请注意表达");
            String strInfo = "Chat Picture";
            for (Map.Entry<String, String> entry : pdu.m_Info_Map.entrySet()) {
                strInfo += " [" + entry.getKey() + " " + entry.getValue() + "]";
            }
            VPLog.logW(" NOTIFY_TYPE_CHAT_PICTURE_INVALID strInfo=%s", strInfo);

        }  else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_VIDEO_INVALID) {
            //暂停视频直播
            if (VPAgentMeetingMgr.getInstance().isiCamera()) {
                // When this client is the iCamera agent it asks the main client to close it;
                // otherwise it shows a dialog and closes its own video 1 s later.
                VPAgentMeetingMgr.getInstance().sendMainNeedCloseMe();
            } else {
                iMeetingApp.getInstance().dialogBox("检测到有违规信息，视频直播已暂停");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        VideoMgr.getInstance().closeSelfVideo();
                    }
                }, 1000);
            }

            String strInfo = "Video";
            for (Map.Entry<String, String> entry : pdu.m_Info_Map.entrySet()) {
                strInfo += " [" + entry.getKey() + " " + entry.getValue() + "]";
            }
            VPLog.logW(" NOTIFY_TYPE_VIDEO_INVALID strInfo=%s", strInfo);
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_MEETCHANGESERVER) {
            // Only types "2" and "3" switch servers, and only when mtid matches this meeting and
            // nsdm names a non-empty server other than the current one. meetChangeServer stores
            // the new address before forceReconnect, so the reconnect goes to the new server.
            String strType = pdu.m_Info_Map.get("type");
            if (strType.equals("2") || strType.equals("3")) {
                String strMtid = pdu.m_Info_Map.get("mtid");
                int nMeetID = 0;
                if (strMtid != null) {
                    nMeetID = VPUtils.atouid(strMtid);
                }
                String strNewServer = pdu.m_Info_Map.get("nsdm");
                VPLog.log("NOTIFY_TYPE_MEETCHANGESERVER dwMeetID=%d oldserver=%s newserver=%s", nMeetID, m_ServerDomainOrIP, strNewServer);
                if (nMeetID == MeetingMgr.meetingID() && !strNewServer.isEmpty() && !strNewServer.equals(m_ServerDomainOrIP)) {
                    meetChangeServer(strNewServer);
                    m_Room.forceReconnect();
                }
            }
        } else if (pdu.m_wType == ServerNotifyPDU.NOTIFY_TYPE_MEETCLOUDDOC) {
            // Stores the cloud document base URL and file-name prefix. Missing values become empty
            // strings, and a non-empty URL is made to end with '/': "files/docs" becomes
            // "files/docs/" while "files/docs/" is kept.
            m_strCloudDocDownloadURL = pdu.m_Info_Map.get("cdu");
            m_strCloudDocFileNamePrefix = pdu.m_Info_Map.get("cfp");
            if (m_strCloudDocDownloadURL == null) {
                m_strCloudDocDownloadURL = "";
            }
            if (!m_strCloudDocDownloadURL.isEmpty()) {
                if (!(m_strCloudDocDownloadURL.substring(m_strCloudDocDownloadURL.length()-1).equals("/"))) {
                    m_strCloudDocDownloadURL += "/";
                }
            }
            if (m_strCloudDocFileNamePrefix == null) {
                m_strCloudDocFileNamePrefix = "";
            }
            VPLog.logW(" NOTIFY_TYPE_MEETCLOUDDOC strCloudDocDownloadURL=%s strCloudDocFileNamePrefix=%s", m_strCloudDocDownloadURL, m_strCloudDocFileNamePrefix);
        }
    }

    /**
     * Returns false until the first loginAsync call, because that call creates the main-thread
     * handler.
     */
    public boolean postMsgToMainUIThread(int what, int arg1, int arg2) {
        if (m_MainThreadNotifyHandler == null) {
            return false;
        }

        Message msg = m_MainThreadNotifyHandler.obtainMessage(what, arg1, arg2);
        m_MainThreadNotifyHandler.sendMessage(msg);

        return true;
    }


    //Login
    public boolean loginAsync(Handler handler) {
        //判断 MainThread Handler 创建
        if (m_MainThreadNotifyHandler == null) {
            // The handler is created once, on the first call, with the no-argument constructor, so
            // the first loginAsync must run on the UI thread for the handling below to run there.
            // It is then shared with the room, its sink and the agent connection manager, which
            // post connect, bulk-data, user-call and agent messages through it.
            m_MainThreadNotifyHandler = new Handler() {
                //这个函数在主UI线程中执行
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MTM_CONNECT_OK:
                            onConnectOK((byte) msg.arg1);
                            break;
                        case MTM_RECV_BULKDATA:
                            // obj 为数据, arg1 为 btRight, arg2 为 wType
                            onReceiveBulkData((byte) msg.arg1, (ByteBuffer) msg.obj, (short) msg.arg2);
                            break;
                        case MTM_USER_CALL:
                            onReceiveUserCall(msg.arg1, msg.arg2, msg.obj);
                            break;
                        case MTM_VPAGENT_DATA:
                            if(msg.arg1 == 1) {
                                VPAgentMeetingMgr.getInstance().onHelperClientPDU((ByteBuffer) msg.obj);
                            } else {
                                VPAgentMeetingMgr.getInstance().onMultiCameraPDU((ByteBuffer) msg.obj);
                            }
                            break;
                        default:
                            VPLog.logE("Unknown Message " + msg.what + " " + msg.arg1 + " " + msg.arg2);
                            break;
                    }
                }
            };

            m_Room.setMainThreadHandler(m_MainThreadNotifyHandler);
            m_RoomSink.setMainThreadHandler(m_MainThreadNotifyHandler);
            VPAgentConnectMgr.getInstance().setMainThreadHandler(m_MainThreadNotifyHandler);
        }

        // A login starts only while the room is idle (RS_FREE); otherwise no thread is created and
        // the result is false.
        if (m_Room.getRoomState() != IRoom.RoomState.RS_FREE)
            return false;

        // Creates the UserMgr singleton on this thread before the login thread starts;
        // fillLoginInfo reads it on that thread.
        UserMgr.getInstance();

        // login() and its retry loop run on this worker thread; true only means the thread was
        // started, and the outcome arrives through the login result handler and onLoginOK.
        LoginThread lthread = new LoginThread(handler);
        lthread.start();
        lthread.setName("MeetingMgr.LoginThread");
        return true;
    }

    /**
     * Applies values the room reports: calls 1 and 2 set mic and speaker volume, and 3 and 4 carry
     * a size packed as width*65535+height. For example, 640 by 480 arrives as 41942880, which
     * divides back to 640 remainder 480. For the remote size objUserID holds the user ID as text.
     */
    protected void onReceiveUserCall(int nCallValue, int nCardValue, Object objUserID) {
        switch (nCallValue) {
            case 1: // 麦克风音量
                AudioMgr.getInstance().setMICVolume(nCardValue);
                break;
            case 2: // 扬声器音量
                AudioMgr.getInstance().setSpeakerVolume(nCardValue);
                break;
            case 4: // 本地视频尺寸
                int nWidth = nCardValue / 65535;
                int nHeight = nCardValue % 65535;
                VideoMgr.getInstance().setLocalVideoSize(nWidth, nHeight);
                break;
            case 3: // 远端视频尺寸
                int nWidth2 = nCardValue / 65535;
                int nHeight2 = nCardValue % 65535;
                int nUserID = new Integer(objUserID.toString()).intValue();
                VideoMgr.getInstance().setRemoteVideoSize(nUserID, nWidth2, nHeight2);
                break;
            default:
                break;
        }
    }

    /**
     * Only a connect result of 49 completes the login through onLoginOK; any other value is
     * ignored here.
     */
    private void onConnectOK(byte btRight) {
        switch (btRight) {
            case 49:
                onLoginOK();
                break;

            default:
                break;
        }
    }

    /**
     * For CMD_SendBulkData, decode consumes the control header and leaves the buffer at the
     * payload, which is copied out and routed by channel: 1 and 11 to the net-object client, 2 and
     * 12 to desktop sharing. Other channels and types are dropped.
     */
    public void onReceiveBulkData(byte btRight, ByteBuffer btData, short wType) {
        //处理
        if (wType == CMD_PDU_Value.CMD_SendBulkData) {
            BULKCONTROLDATA bcdata = new BULKCONTROLDATA();
            bcdata.decode(btData);
            if (bcdata.dwChannelID == 1 || bcdata.dwChannelID == 11) {
                byte[] data = new byte[btData.remaining()];
                btData.get(data);
                recvData(data);
            } else if (bcdata.dwChannelID == 2 || bcdata.dwChannelID == 12) {
                byte[] data = new byte[btData.remaining()];
                btData.get(data);
                DesktopShareMgr.getInstance().recvData(data, false);
            }
        }
    }

    /**
     * Worker thread started by loginAsync; run only calls login().
     */
    class LoginThread extends Thread {

        public LoginThread(Handler handler) {
            m_Handler = handler;
        }

        public void run() {
            login();
        }

        private Handler m_Handler;

    }

    /**
     * Fills a join request from the identity fields as they stand at call time, so they must be
     * loaded first. It adds fixed audio settings and extra-info entries keyed by small byte IDs.
     * login and relogin call it again after switching to a small classroom, and a null pdu is
     * ignored.
     */
    private void fillLoginInfo(JoinMeetingPDU pdu) {

        if (pdu == null)
            return;

        pdu.dwUserID = m_MyUserID;
        pdu.szNickName = m_MyNickName;
        pdu.ullWebUserID = m_MyWebUserID;
        pdu.dwMeetingID = m_MeetingID;
        pdu.wUserRole = m_MyRole;
        pdu.wtimesId = m_TimesID;
        pdu.setPermanentMeeting(true);
        pdu.setPacketPattern(2);

        pdu.setAudioType(MEDIA_AUDIO_OPUS_48_STEREO);
        pdu.setAudioPacketType(0);
        pdu.setAudioChannelType(1);
        pdu.setAudioMixType(false);
        pdu.setServerType(GlobalSetting.getInstance().m_bUseMultiServer);

        pdu.ExtraInfo.put((byte) 1, GlobalSetting.getInstance().m_strUnitInfo);
        pdu.ExtraInfo.put((byte) 2, GlobalSetting.getInstance().m_strClassInfo);
        pdu.ExtraInfo.put((byte) 3, GlobalSetting.getInstance().m_strContactInfo);

        // STick and SKey (keys 14 and 15) are sent only outside assistant mode.
        if (!iMeetingApp.getInstance().isAssistantMode()) {
            pdu.ExtraInfo.put((byte) 14, GlobalSetting.getInstance().m_strSTick);
            pdu.ExtraInfo.put((byte) 15, GlobalSetting.getInstance().m_strSKey);
        }

        // Key 21 carries AllowHLS only for a presenter with a non-zero setting.
        if (UserMgr.getInstance().isPresenter() && GlobalSetting.getInstance().m_dwAllowHLS != 0) {
            String strAllowHLS = String.format("%d", GlobalSetting.getInstance().m_dwAllowHLS);
            pdu.ExtraInfo.put((byte) 21, strAllowHLS);
        }

        pdu.ExtraInfo.put((byte) 5, VPUtils.getLocalMacAddress(iMeetingApp.getInstance().getMainActivity()));

        // Key 9 carries the role first read from the start parameters or file, and is sent only
        // when the login logic replaced it with a different m_MyRole.
        if (m_NotifyWebRole != m_MyRole) {
            String strNotifyWebRole = String.format("%d", m_NotifyWebRole);
            pdu.ExtraInfo.put((byte) 9, strNotifyWebRole); //通知WEB角色值
        }

        // A user counts as a guest when m_MyRole lacks any bit of ROLE_ATTENDEE. The signature is
        // the upper-case MD5 hex of meeting ID, web user ID and role in decimal plus the fixed
        // nonce, with the nonce second for guests and last otherwise. For meeting 1001, web user
        // 55 and role 1, a non-guest source is "1001551" followed by the nonce. If hashing throws,
        // the signature is empty.
        boolean bGuest = ((m_MyRole & UserMgr.ROLE_ATTENDEE) != UserMgr.ROLE_ATTENDEE);
        String sMeetingID = String.format("%d", pdu.dwMeetingID);
        String sWebUserID = String.format("%d", pdu.ullWebUserID);
        String sRole = String.format("%d", pdu.wUserRole);
        String sNonce = "{SIG-SALT-PLACEHOLDER}";
        String sigSrc = "";
        String sig = "";
        if (bGuest) {
            sigSrc = sMeetingID + sNonce + sWebUserID + sRole;
        } else {
            sigSrc = sMeetingID + sWebUserID + sRole + sNonce;
        }
        try {
            sig = MD5.stringMD5(sigSrc).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            sig = "";
        }

        pdu.ExtraInfo.put((byte) 10, bGuest ? "1" : "0"); //1--guest , 0-- not guest
        pdu.ExtraInfo.put((byte) 11, sig);

        // Pads send client type 17 and every other device sends 1.
        if (VPUtils.isPadDevice()) {
            pdu.dwClientType = 17;
        } else {
            pdu.dwClientType = 1;
        }
    }

    /**
     * Chat, questions, roll call, open documents and any fast test are cleared on the UI thread
     * later. The user ID reset and the new server address take effect at once on the calling
     * thread, so a retry right after this call already targets the new server.
     */
    private void meetChangeServer(final String strNewServerDomainOrIP) {
        iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                iMeetingApp.getInstance().showAppTips("切换服务器组...");
                ChatMgr.getInstance().clearAll();
                AskQuestionMgr.getInstance().clearAll(true);
                RollCallMgr.getInstance().clearAllInfo();
                DocManger.getInstance().closeAllDocs(false);
                FastTestMgr.getInstance().onEndTest(true);
            }
        });
        MeetingMgr.getInstance().m_MyUserID = 0; //re-login
        m_ServerDomainOrIP = strNewServerDomainOrIP;
    }

    /**
     * First login, run on the worker thread. It reports MESSAGE_LOGIN at the start, then
     * MESSAGE_LOGIN_FAILED with arg2 0 when the attempts fail or 2 when no server is known;
     * success is reported later by onLoginOK.
     */
    private boolean login() {
        //正在登录
        if (iMeetingApp.getInstance().getIMainActivity().getLoginResultHandler() != null) {
            Handler handler = iMeetingApp.getInstance().getIMainActivity().getLoginResultHandler();
            handler.sendMessage(handler.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN, 0));
        }

        m_RetInfoData = new IRoom.RetInfo();

        JoinMeetingPDU pdu = new JoinMeetingPDU();
        fillLoginInfo(pdu);

        boolean bLoginOK = false;
        // Response 52 with a different server in strParam moves to that server. Response 53
        // switches to the small classroom, reloads login info and refills the request. Each retry
        // needs nTry of 3 or less, so advLogin runs at most four times, and any other failure ends
        // the loop at once.
        if (m_ServerDomainOrIP != null && m_ServerDomainOrIP.isEmpty() == false) {
            int nTry = 0;
            while (true) {
                nTry++;
                bLoginOK = m_Room.advLogin(m_ServerDomainOrIP, pdu, m_RetInfoData, GlobalSetting.getInstance().m_bRandomLogin);
                if (bLoginOK == false) {
                    if (m_RetInfoData.response == 52
                            && !m_RetInfoData.strParam.isEmpty()
                            && !this.m_ServerDomainOrIP.equals(m_RetInfoData.strParam)) {
                        VPLog.log("meet already change server nTry=%d oldserver=%s newserver=%s", nTry, m_ServerDomainOrIP, m_RetInfoData.strParam);
                        if (nTry <= 3) {
                            meetChangeServer(m_RetInfoData.strParam);
                            continue;
                        }
                    } else if(m_RetInfoData.response == 53) {
                        VPLog.log("meet VP_ERR_SWITCH_TO_SMALL_CLASSROOM");
                        if (nTry <= 3) {
                            // The refill runs on the UI thread while this worker waits, so pdu is
                            // rebuilt before the next advLogin reads it.
                            BlockingOnUIRunnable blockingOnUIRunnable = new BlockingOnUIRunnable(iMeetingApp.getInstance().getMainActivity(), new BlockingOnUIRunnable.BlockingOnUIRunnableListener() {
                                @Override
                                public void onRunOnUIThread() {
                                    ClassSwitchMgr.getInstance().setToSmallClassroom();
                                    MeetingMgr.getInstance().loadLoginInfo();
                                    MeetingMgr.getInstance().fillLoginInfo(pdu);
                                }
                            });
                            blockingOnUIRunnable.startOnUiAndWait();
                            continue;
                        }
                    }
                }
                break;
            }

            if (bLoginOK) {
                // When the join result's data version (extra info 4) is below the threshold, the
                // simultaneous speaker limit is capped at 6.
                if ((getRoomDateVer() < 20220113L) && (GlobalSetting.getInstance().m_nMaxSpeakerMan > 6)) {
                    GlobalSetting.getInstance().m_nMaxSpeakerMan = 6;
                }

                iMeetingApp.getInstance().setIsInMeeting(true);
                VPLog.logI("JoinOK m_RetInfoData.intParam=" + m_RetInfoData.intParam + " m_RetInfoData.intParam2=" + m_RetInfoData.intParam2);
            } else {
                VPLog.logI("advLogin failed m_ServerDomainOrIP=%s", m_ServerDomainOrIP);
                IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
                if (mainActivity != null) {
                    Handler handlerSV = mainActivity.getLoginResultHandler();
                    if (handlerSV != null) {
                        handlerSV.sendMessage(handlerSV.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_FAILED, 0));
                    }
                }
            }
        } else {
            VPLog.logI("login failed m_ServerDomainOrIP=null");

            IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
            if (mainActivity != null) {
                Handler handlerSV = mainActivity.getLoginResultHandler();
                if (handlerSV != null) {
                    handlerSV.sendMessage(handlerSV.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_FAILED, 2));
                }
            }
        }
        // The watchdog stays disarmed until onLoginOK arms it, so a failed login does not lead to
        // relogin attempts.
        m_dwLastKeepliveTick = 0;
        return bLoginOK;
    }

    /**
     * m_bPostRelogin is 2 during the attempt and 0 afterwards, so checkRoomServerFailed can post a
     * new relogin once this one ends.
     */
    public void onRelogin() {
        VPLog.logI("> OnRelogin");
        m_bPostRelogin = 2;
        m_bReconnecting = 1;
        m_dwLastKeepliveTick = 0;
        relogin();
        m_bPostRelogin = 0;
        VPLog.logI("< OnRelogin");
    }

    /**
     * Extra info 4 from the join result, read as an integer; 0 when there is no room or the value
     * is missing or empty.
     */
    public long getRoomDateVer() {
        if (m_Room == null) {
            return 0;
        }
        String qryInfo = m_Room.getJoinResultExtraInfo((byte)4);
        if (qryInfo == null || qryInfo.isEmpty()) {
            return 0;
        }

        int qryValue = Integer.valueOf(qryInfo).intValue();
        return qryValue;
    }

    public long GetRoomPDUVer() {
        if (m_Room == null) {
            return 0;
        }

        String qryInfo = m_Room.getJoinResultExtraInfo((byte)7);
        if (qryInfo == null || qryInfo.isEmpty()) {
            return 0;
        }

        return Integer.valueOf(qryInfo).intValue();
    }

    /**
     * Extra info 6 from the join result, or a fixed default string when there is no room or the
     * value is null or empty.
     */
    public String getAskParams() {
        String qryInfo = "";
        if (m_Room != null) {
            qryInfo = m_Room.getJoinResultExtraInfo((byte)6);
        }

        if (qryInfo == null) {
            qryInfo = "";
        }

        if (qryInfo.isEmpty()) {
            qryInfo ="50,3,15";
        }

        return qryInfo;
    }

    /**
     * Logs in again after a lost connection, retrying for up to two minutes. It first resets the
     * live-session state, marks the next login as not first, and stops audio capture. The result
     * handler gets MESSAGE_LOGIN, then MESSAGE_LOGIN_FAILED with MESSAGE_TYPE_RELOGIN on giving
     * up, or with MESSAGE_TYPE_PROCESSKILLED when no server address is left.
     */
    public void relogin() {
        VPLog.logI("> Relogin");
        {
            if (m_ServerDomainOrIP != null && m_ServerDomainOrIP.isEmpty() == false) {
                UserMgr.getInstance().onReconnect();
                m_bIsMeetingLogined = false;
                m_ullLastMeetingLoginedTime = 0;
                m_bIsFirstLogin = false;
                SyncMgr.getInstance().m_bCanSendSync = false;
                m_RetInfoData = new IRoom.RetInfo();

                m_avEngine.StopAudioCapture();

                JoinMeetingPDU pdu = new JoinMeetingPDU();
                fillLoginInfo(pdu);

                // dw60s holds 120000 ms, the limit measured from dwStartTickCount. Retries after
                // 52 and 53 happen at once, responses 30, 34 and 7 stop the loop, and any other
                // failure waits 5 s before the next attempt.
                long dwStartTickCount = VPUtils.timeGetTime64();
                long dw60s = 60 * 2 * 1000;
                boolean bRetBool = false;
                if (iMeetingApp.getInstance().getIMainActivity().getLoginResultHandler() != null) {
                    Handler handler = iMeetingApp.getInstance().getIMainActivity().getLoginResultHandler();
                    handler.sendMessage(handler.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN, MeetingMgr.MESSAGE_TYPE_RELOGIN));
                }

                while (true) {
                    dw60s = 60 * 2 * 1000;
                    if ((VPUtils.timeGetTime64() - dwStartTickCount) >= dw60s) //如果超过2分钟
                    {
                        m_bReconnecting = 0;
                        bRetBool = false;
                        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
                        if (mainActivity != null) {
                            Handler handlerSV = mainActivity.getLoginResultHandler();
                            if (handlerSV != null) {
                                handlerSV.sendMessage(handlerSV.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_FAILED, MeetingMgr.MESSAGE_TYPE_RELOGIN));
                            }
                        }
                        break;
                    } else {
                        bRetBool = m_Room.advLogin(m_ServerDomainOrIP, pdu, m_RetInfoData, GlobalSetting.getInstance().m_bRandomLogin);
                        if (bRetBool == true) {
                            //成功登录
                            VPLog.logI("Relogin OK");

                            if ((getRoomDateVer() < 20220113L) && (GlobalSetting.getInstance().m_nMaxSpeakerMan > 6)) {
                                GlobalSetting.getInstance().m_nMaxSpeakerMan = 6;
                            }
                            break;
                        } else {
                            if ((m_RetInfoData.response == 52)
                                    && !m_RetInfoData.strParam.isEmpty()
                                    && !this.m_ServerDomainOrIP.equals(m_RetInfoData.strParam)) {
                                VPLog.log("meet already change server oldserver=%s newserver=%s", m_ServerDomainOrIP, m_RetInfoData.strParam);
                                // Unlike login there is no retry counter here; server changes keep
                                // being followed until the two-minute window ends.
                                meetChangeServer(m_RetInfoData.strParam);
                            } else if(m_RetInfoData.response == 53) {
                                VPLog.log("meet VP_ERR_SWITCH_TO_SMALL_CLASSROOM");
                                BlockingOnUIRunnable blockingOnUIRunnable = new BlockingOnUIRunnable(iMeetingApp.getInstance().getMainActivity(), new BlockingOnUIRunnable.BlockingOnUIRunnableListener() {
                                    @Override
                                    public void onRunOnUIThread() {
                                        ClassSwitchMgr.getInstance().setToSmallClassroom();
                                        MeetingMgr.getInstance().loadLoginInfo();
                                        MeetingMgr.getInstance().fillLoginInfo(pdu);
                                    }
                                });
                                blockingOnUIRunnable.startOnUiAndWait();
                            } else {
                                VPLog.logI("Relogin Failed err=%d", m_RetInfoData.response);
                                if (m_RetInfoData.response == 30
                                        || m_RetInfoData.response == 34
                                        || m_RetInfoData.response == 7) {
                                    m_bReconnecting = 0;
                                    IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
                                    if (mainActivity != null) {
                                        Handler handlerSV = mainActivity.getLoginResultHandler();
                                        if (handlerSV != null) {
                                            handlerSV.sendMessage(handlerSV.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_FAILED, MeetingMgr.MESSAGE_TYPE_RELOGIN));
                                        }
                                    }
                                    break;
                                }
                                VPUtils.sleep(5 * 1000);
                            }
                        }
                    }
                }
            } else {

                VPLog.logI("relogin failed m_ServerDomainOrIP=null");

                IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
                if (mainActivity != null) {
                    Handler handlerSV = mainActivity.getLoginResultHandler();
                    if (handlerSV != null) {
                        handlerSV.sendMessage(handlerSV.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_FAILED, MeetingMgr.MESSAGE_TYPE_PROCESSKILLED));
                    }
                }
            }
        }

        VPLog.logI("< Relogin");

    }

    /**
     * Start parameters are used when present. Otherwise Login.txt is read, but only if the main
     * activity's intent has LoginMode equal to "Login.txt" ignoring case; with no such extra
     * nothing is loaded.
     */
    private void loadLoginInfo() {
        if (!isMeetingDebugLoginMode()) {
            loadLoginInfoFromProperties();
        } else {
            if (iMeetingApp.getInstance().getMainActivity() != null
                    && iMeetingApp.getInstance().getMainActivity().getIntent() != null) {
                String strLoginMode = iMeetingApp.getInstance().getMainActivity().getIntent().getStringExtra("LoginMode");
                if (strLoginMode != null) {
                    if (strLoginMode.compareToIgnoreCase("Login.txt") == 0) {
                        loadLoginInfoFromSDFile();
                    }
                }
            }
        }
    }

    /**
     * Loads login info only while no server address is known, so the values of an existing session
     * are not overwritten.
     */
    public void checkLoginInfo(Intent intent) {
        if (m_ServerDomainOrIP == null || m_ServerDomainOrIP.isEmpty()) {
            loadLoginInfo();
        }
    }

    /**
     * Marks the manager started and initializes the feature managers in a fixed order; the
     * document, test and vote managers receive the net-object client singleton.
     */
    public void startInital() {
        VPLog.log("startInital >");
        m_bStarted = true;

        iMeetingApp.getInstance().registerDateTimeChangedReceiver();

        ScreenMonitorMgr.getInstance().startInital();
        SendSMSMgr.getInstance().startInital();
        PrivilegeMgr.getInstance().startInital();
        UserMgr.getInstance().startInital();
        UserRosterMgr.getInstance().startInital();
        UserStatusMgr.getInstance().startInital();
        FastTestMgr.getInstance().startInital();
        WebDAVServerMgr.getInstance().startInital();
        RollCallMgr.getInstance().startInital();
        HandsUpMgr.getInstance().startInital();
        UserListMgr.getInstance().startInital();
        SelectAttendeeMgr.getInstance().startInital();
        ClassMarkMgr.getInstance().startInital();
        AudioMgr.getInstance().startInital();
        VideoMgr.getInstance().startInital();
        ChatMgr.getInstance().startInital();
        AskQuestionMgr.getInstance().startInital();
        DocManger.getInstance().startInital(NetObjClientImpl.getInstance());
        CTestMgr.getInstance().startInital(NetObjClientImpl.getInstance());
        VoteMgr.getInstance().startInital(NetObjClientImpl.getInstance());
        GiftMgr.getInstance().startInital();
        OperationRequestMgr.getInstance().startInital();

        DesktopShareMgr.getInstance().startInital();
        VPAgentMeetingMgr.getInstance().startInital();
        DSMeetingMgr.getInstance().startInital();
        VPLog.log("startInital <");
    }

    /**
     * Finishes a login after the room reports success; without a server address it only logs and
     * returns. Assistant mode runs a short setup: join complete, own speech denied, net-object,
     * document and audio login, and permission prompts. The normal path also sets mobile status,
     * loads users in big modes, syncs state, runs each manager's login step, asks for permissions
     * after 1 s and, for teachers, pushes sync after 2 s. Both paths arm the watchdog and allow
     * sync sending.
     */
    public void onLoginOK() {
        if (m_ServerDomainOrIP == null || m_ServerDomainOrIP.isEmpty()) {
            VPLog.logW("LoginOK m_ServerDomainOrIP.isEmpty");
            return;
        }

        m_bIsMeetingLogined = true;
        m_ullLastMeetingLoginedTime = VPUtils.timeGetTime64();
        m_bReconnecting = 0;
        VPLog.logI("LoginOK");

        PermissionUtil.resetPermissionsCheckData();
        VideoMgr.getInstance().setNotNeedCheckCameraPermission();

        if (iMeetingApp.getInstance().isAssistantMode()) {
            // joinMeetingComplete gets true for each login after the first; relogin marks these by
            // clearing m_bIsFirstLogin.
            m_Room.joinMeetingComplete(!m_bIsFirstLogin);

            AudioMgr.getInstance().denySpeak(MeetingMgr.myUserID());

            Handler handler = iMeetingApp.getInstance().getIMainActivity().getLoginResultHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_OK, 0));
            }

            IRoom.ServerConnInfo srvConnInfo = new IRoom.ServerConnInfo();
            m_Room.getServerConnInfo(srvConnInfo);
            // The net-object client is initialized with the server address the room reports and a
            // fixed send channel.
            final short wNetObjSndChannel = 9990;
            NetObjClientImpl.getInstance().init(myUserID(), myWebUserID(), meetingID(), srvConnInfo.m_strServerAddr, wNetObjSndChannel);
            DocManger.getInstance().onLoginOK();
            AudioMgr.getInstance().onLoginOK();

            m_dwLastKeepliveTick = 1;
            PermissionUtil.checkMicPermission(false);
            iMeetingApp.getInstance().checkAvailableDiskSize();
            if (!VPUtils.isTVDevice()) {
                // On Android 6 or later the audio permission is asked first and the camera
                // permission only from its callback, so the prompts come one after another. The
                // last callback checks both results, then storage 1 s later.
                if (PermissionUtil.isAndroidMOrLater()) {
                    PermissionUtil.requestOnePermission(iMeetingApp.getInstance().m_pCurrentActivity,
                            123, "VP.permission.AUDIO", "",
                            new PermissionUtil.PermissionCallBack() {
                                @Override
                                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
                                    PermissionUtil.requestOnePermission(iMeetingApp.getInstance().m_pCurrentActivity, 123, "VP.permission.CAMERA", "", new PermissionUtil.PermissionCallBack() {
                                        @Override
                                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
                                            PermissionUtil.checkMicPermission(true);
                                            PermissionUtil.checkCameraPermission();
                                            if (PermissionUtil.getCameraPermissionResult() == false) {
                                                iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                                            }
                                            if (PermissionUtil.getMicPermissionResult() == false) {
                                                iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的麦克风权限。");
                                            }

                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    if (!PermissionUtil.checkSDStoragePermission()) {
                                                        iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    });
                                }
                            });
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            PermissionUtil.checkCameraPermission();
                            if (PermissionUtil.getCameraPermissionResult() == false) {
                                iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                            }
                        }
                    }, 1000);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!PermissionUtil.checkSDStoragePermission()) {
                                iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                            }
                        }
                    }, 1000);
                }

                // After 2 s, warns when the server's data version is too old for
                // isSupportNewAssistant.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!isSupportNewAssistant()) {
                            iMeetingApp.getInstance().dialogBox("服务器未更新，部分功能可能异常！");
                        }
                    }
                }, 2000);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (iMeetingApp.getInstance().getIMainActivity() != null) {
                        iMeetingApp.getInstance().getIMainActivity().checkUserListViewVisible();
                    }
                }
            }, 10);
            SyncMgr.getInstance().m_bCanSendSync = true;
        } else {
            PermissionUtil.checkMicPermission(false);

            // Sets the mobile flag in this user's status, plus the pad flag on pads.
            int dwUserStatus = UserStatusMgr.STATUS_MOBILE_FLAG;
            if(VPUtils.isPadDevice())
                dwUserStatus = dwUserStatus | UserStatusMgr.STATUS_MOBILE_PAD;
            UserStatusMgr.getInstance().enableMyStatus(dwUserStatus);
            m_Room.joinMeetingComplete(!m_bIsFirstLogin);
            if(VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()){
                VPAgentMeetingMgr.getInstance().onLoginOK();
            }
            // In big or large mode the user list is loaded from the server: managers and
            // assistants fetch everyone, other users only the next page.
            if (!MeetingMgr.getInstance().isNormalMeetingMode()) {
                if (UserMgr.getInstance().isManagerOrAssister()) {
                    UserMgr.getInstance().searchAllUserFromServer();
                } else {
                    UserMgr.getInstance().searchNextPageUserFromServer();
                }
            }

            // Own speech starts denied on every login; afterPermissionCheck allows it again when
            // the speaker status is open and mic permission is held.
            AudioMgr.getInstance().denySpeak(MeetingMgr.myUserID());

            // Temporary files are cleaned only on the first login of a session, not on relogins.
            if (m_bIsFirstLogin) {
                if (VPUtils.isTVDevice())
                    iMeetingApp.getInstance().cleanTmpFilesOnTV();
                else
                    iMeetingApp.getInstance().cleanAllTmpFilesPost();
            }

            IMainActivity mainactivity = iMeetingApp.getInstance().getIMainActivity();
            if (mainactivity != null) {
                Handler handler = mainactivity.getLoginResultHandler();
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MeetingMgr.MESSAGE_TYPE_LOGIN, MeetingMgr.MESSAGE_LOGIN_OK, 0));
                }
            }

            // When any of the three low bits of intParam2 is set, local chat history is cleared.
            if ((m_RetInfoData.intParam2 & 0x00000001) == 0x00000001
                    || (m_RetInfoData.intParam2 & 0x00000002) == 0x00000002
                    || (m_RetInfoData.intParam2 & 0x00000004) == 0x00000004) {
                ChatMgr.getInstance().clearAll();
            }

            GiftMgr.getInstance().onLoginOK();
            ChatMgr.getInstance().onLoginOK();
            AskQuestionMgr.getInstance().onLoginOK();
            SelectAttendeeMgr.getInstance().onLoginOK();
            OpenLocalFileMgr.getInstance().onLoginOK();
            if (UserMgr.getInstance().isManagerOrAssister()) {
                RollCallMgr.getInstance().onLoginOK();
            }

            // Must stay ahead of the DocManger.onLoginOK call below.
            syncAllFromNet(); //先同步数据后加载课件
            // Only on the first login: the system report, the roster download for managers or
            // assistants, and the switch to public chat.
            if (m_bIsFirstLogin) {
                sendSystemInfo();
                VPLog.logI("SendSystemInto");

                if (UserMgr.getInstance().isManagerOrAssister())
                    UserRosterMgr.getInstance().startDownload();

                //语音窗口且允许聊天，或者具有对应角色，则自动切换到公聊
                if ((((GlobalSetting.getInstance().m_nUIType == 2) || (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting))
                        && PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1))
                        || UserMgr.getInstance().userHaveRole(UserMgr.ROLE_LISTENER)) {
                    ChatMgr.getInstance().switchToPublicChat();
                }
            }

            IRoom.ServerConnInfo srvConnInfo = new IRoom.ServerConnInfo();
            m_Room.getServerConnInfo(srvConnInfo);
            final short wNetObjSndChannel = 9990;
            // The isiVPVideoOriCamera client skips net-object initialization.
            if(!VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
                NetObjClientImpl.getInstance().init(myUserID(), myWebUserID(), meetingID(), srvConnInfo.m_strServerAddr, wNetObjSndChannel);
            }
            DocManger.getInstance().onLoginOK();
            CTestMgr.getInstance().onLoginOK();
            VoteMgr.getInstance().onLoginOK();
            VideoMgr.getInstance().onLoginOK();
            AudioMgr.getInstance().onLoginOK();

            m_dwLastKeepliveTick = 1; //一旦成功登录一次就要做断线重连
            iMeetingApp.getInstance().checkAvailableDiskSize();

            // Runs 1 s later. When AV must be disabled, permission checks are turned off and
            // camera and mic disabled. The permission chain is then skipped, and
            // afterPermissionCheck gets null arrays, which skip its grant-based branches.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean bDisableAV = UserMgr.getInstance().isNeedDisableAV(); //不允许使用摄像头和麦克风的，禁用。
                    if (bDisableAV) {
                        PermissionUtil.setNotAllowCheckCameraAndMicPermission_And_DisableThem(); //设置不允许自动检测权限 以及 设置Camera和Mic状态为disable
                    }

                    if ((PermissionUtil.isAndroidMOrLater() && !bDisableAV)) {
                        //Android 6.0以上检测录音权限
                        PermissionUtil.requestOnePermission(iMeetingApp.getInstance().m_pCurrentActivity,
                                123, "VP.permission.AUDIO", "", new PermissionUtil.PermissionCallBack() {
                                    @Override
                                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
                                        PermissionUtil.requestOnePermission(iMeetingApp.getInstance().m_pCurrentActivity,
                                                123, "VP.permission.CAMERA", "", new PermissionUtil.PermissionCallBack() {
                                                    @Override
                                                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
                                                        PermissionUtil.checkMicPermission(true);
                                                        AudioMgr.getInstance().onLoginOK();
                                                        afterPermissionCheck(requestCode, permissions, grantedResults);

                                                        //合成直播
                                                        if(VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
                                                            VPAgentMeetingMgr.getInstance().checkiCameraVideoStatus();
                                                        }
                                                    }
                                                });
                                    }
                                });
                    } else {
                        afterPermissionCheck(0, null, null);
                        //合成直播
                        if(VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
                            VPAgentMeetingMgr.getInstance().checkiCameraVideoStatus();
                        }
                    }
                }
            }, 1000);

            // Applies the stored low-flow choice to the AV engine on every login.
            if (VideoMgr.getInstance().getLowFlow()) {
                VideoMgr.getInstance().setAVEngineLowFlowMode(true);
                iMeetingApp.getInstance().showAppTips("当前处于省流模式");
            } else {
                VideoMgr.getInstance().setAVEngineLowFlowMode(false);
            }

            SyncMgr.getInstance().m_bCanSendSync = true;

            // Teacher clients push their document and video sync state 2 s after login.
            if(iMeetingApp.getInstance().isTeacherUseCase()){//老师模式
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        syncAllToNet();
                    }
                }, 2000);
            }


            // Checks user-list visibility on a later pass of the message loop, 10 ms from now.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (iMeetingApp.getInstance().getIMainActivity() != null) {
                        iMeetingApp.getInstance().getIMainActivity().checkUserListViewVisible();
                    }
                }
            }, 10);

            //开启桌面分享
            if(m_bIsFirstLogin && DesktopShareMgr.getInstance().enableStartDesktopCapture()) { //如果是首次登录
                // Only on the first login, and only when capture is enabled, desktop sharing
                // starts its own login.
                DSMeetingMgr.getInstance().loginAsync(null);
            }
        }
    }

    /**
     * The camera may be used when isiVPVideoOriCamera is false or isiCamera is true, and camera
     * permission was granted. The video-installed status is set or cleared to match, and the same
     * decision is returned.
     */
    public boolean checkEnableVideoInstall(){
        boolean enableCamera = !VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera() || VPAgentMeetingMgr.getInstance().isiCamera();
        enableCamera = enableCamera && PermissionUtil.getCameraPermissionResult();

        if (enableCamera) // 设置摄像头可用状态
        {
            UserStatusMgr.getInstance().enableMyStatus(UserStatusMgr.STATUS_VIDEO_INSTALL);
        }
        else
        {
            UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_VIDEO_INSTALL);
        }
        return enableCamera;
    }

    /**
     * Ends the login after the permission prompts. It clears own video status, runs VideoMgr's
     * delayed login steps and automatic camera opening, and has teacher activities re-check
     * permissions. The arrays are null when no prompt ran, which skips the grant loops.
     */
    private void afterPermissionCheck(int requestCode, String[] permissions, int[] grantResults) {
        //开启Camera权限
        PermissionUtil.checkCameraPermission();
        UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_VIDEO);
        VideoMgr.getInstance().onLoginOKDelay();
        checkEnableVideoInstall();
        VideoMgr.getInstance().onLoginOKOpenCameraAuto();
        if (iMeetingApp.getInstance().getMainActivity() != null) {
            if(iMeetingApp.getInstance().getMainActivity().getClass() == MainActivityTeacherHD.class) {
                MainActivityTeacherHD mainActivity = (MainActivityTeacherHD)iMeetingApp.getInstance().getMainActivity();
                mainActivity.checkCameraAndMicPermission();
            } else if(iMeetingApp.getInstance().getMainActivity().getClass() == MainActivityTeacher.class) {
                MainActivityTeacher mainActivity = (MainActivityTeacher)iMeetingApp.getInstance().getMainActivity();
                mainActivity.checkCameraAndMicPermission();
            }
        }

        if (!VPUtils.isTVDevice()) {
            if (iMeetingApp.getInstance().isAssistantMode()) {
                if (PermissionUtil.getCameraPermissionResult() == false) {
                    iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                }
            } else {
                if (((PermissionUtil.getCameraPermissionResult() == false) || (PermissionUtil.getMicPermissionResult() == false))
                        && (iMeetingApp.getInstance().isTeacherUseCase())) { //老师模式
                    iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的麦克风和摄像头权限。");
                }
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!PermissionUtil.checkSDStoragePermission()) {
                        iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                    }
                }
            }, 1000);
        }

        if (permissions != null && grantResults != null) {
            boolean bIsStorePermission = false;
            // grantResults is read at the same index as permissions, and 0 means granted. A
            // granted storage permission resets the log location, and the document view is redrawn
            // whenever result arrays are present.
            for (int i = 0; i < permissions.length; i++) {
                String sPermission = permissions[i];
                int grantResult = grantResults[i];
                if (sPermission != null) {
                    if ((sPermission.compareToIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE") == 0)
                            || (sPermission.compareToIgnoreCase("android.permission.READ_EXTERNAL_STORAGE") == 0)) {
                        if (grantResult == 0) {
                            bIsStorePermission = true;
                        }
                    }
                }
            }
            if (bIsStorePermission) {
                VPLog.reset(); //重新设置路径
            }

            if (iMeetingApp.getInstance().getIMainActivity() != null && iMeetingApp.getInstance().getIMainActivity().getDocViewController() != null) {
                iMeetingApp.getInstance().getIMainActivity().getDocViewController().invalidateDocView();
            }
        }

        if (permissions != null && grantResults != null)
        {
            boolean bIsAudioCameraPermission = false;
            // When audio or camera was granted, 1 s later the AV engine is initialized and audio
            // rendering starts. The microphone is reopened if the speaker status was open and mic
            // permission holds.
            for (int i = 0; i < permissions.length; i++) {
                String sPermission = permissions[i];
                int grantResult = grantResults[i];
                if (sPermission != null) {
                    if ((sPermission.compareToIgnoreCase("android.permission.RECORD_AUDIO") == 0)
                            || (sPermission.compareToIgnoreCase("android.permission.CAMERA") == 0)) {
                        if (grantResult == 0) {
                            bIsAudioCameraPermission = true;
                        }
                    }
                }
            }

            if (bIsAudioCameraPermission) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        m_Room.initAVEngine();
                        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
                        if (mainActivity != null) {
                            VideoViewController videoViewController = mainActivity.getVideoViewController();
                            if (videoViewController != null) {
                                videoViewController.checkHasCamera();
                            }
                        }
                        m_avEngine.StartAudioRender();

                        //通过状态设置开启麦克风
                        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN) && PermissionUtil.getMicPermissionResult()) {
                            m_Room.allowSpeak(MeetingMgr.myUserID());
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Sends a ComputerInfoPDU describing the device, only from onLoginOK on the first login. It
     * holds memory in MB from the first two memory-info lines, CPU cores and top frequency, OS
     * version strings, screen size with a notch flag, and SD card totals in GBYTES units. Several
     * properties are always sent empty.
     */
    private void sendSystemInfo() {
        String msg = new String();

        ComputerInfoPDU pdu = new ComputerInfoPDU();
        pdu.dwUserID = MeetingMgr.myUserID();
        pdu.ullWebUserID = MeetingMgr.myWebUserID();

        List<String> slst = new ArrayList<String>();
        slst = VPUtils.getMemoryInfo();
        String strValue = "";
        if (slst.size() >= 2)
            strValue = String.format("%d", Integer.valueOf(TfxStr.tfxGetWord(slst.get(0), 2)).intValue() / 1024);
        pdu.AddProp("MEMORY_TOTAL(MB)", strValue);
        VPLog.logI("MEMORY_TOTAL:%s", strValue);

        strValue = "";
        if (slst.size() >= 2)
            strValue = String.format("%d", Integer.valueOf(TfxStr.tfxGetWord(slst.get(1), 2)).intValue() / 1024);
        pdu.AddProp("MEMORY_AVAIL(MB)", strValue);
        VPLog.logI("MEMORY_AVAIL:%s", strValue);

        String[] cpuinfo = VPUtils.getCpuInfo();
        String freq = VPUtils.getMaxCpuFreq();
        int cpunum = VPUtils.getNumCores();
        // The frequency string is divided by 1024 before being labelled MHZ; for example, 2048000
        // gives 2000.
        strValue = String.format("core *%d，freq %dMHZ", cpunum, Integer.valueOf(freq).intValue() / 1024);
        pdu.AddProp("CPU_CORE_INFO", strValue);
        pdu.AddProp("CPU_VENDOR", "");
        pdu.AddProp("CPU_IDENTIFIER", "");
        pdu.AddProp("CPU_NAME", cpuinfo[0]);
        VPLog.logI("CPU_CORE_INFO:%s", strValue);
        VPLog.logI("CPU_NAME:%s", cpuinfo[0]);

        String[] strSysVer = VPUtils.getVersion();
        strValue = String.format("%s[%s] %s(%s)", strSysVer[2], strSysVer[3], strSysVer[1], strSysVer[0]);
        pdu.AddProp("OS_INFO", strValue);
        VPLog.logI("OS_INFO:%s", strValue);

        strValue = "";
        pdu.AddProp("MEMORY_PROCESS_USED(MB)", strValue);

        BaseActivity bActivity = iMeetingApp.getInstance().m_pCurrentActivity;
        if (bActivity != null) {
            int[] scn = VPUtils.getRealScreenSize(bActivity);
            strValue = String.format("%d*%d hasNotch=%b", scn[0], scn[1],  ScreenUtils.hasNotchScreen(bActivity));
            pdu.AddProp("DISPLAY_RESO", strValue);
            VPLog.logI("DISPLAY_RESO:%s", strValue);
        }

        strValue = "";
        pdu.AddProp("IE_VERSION", strValue);

        long[] memSdInfo = VPUtils.getSDCardMemory();
        strValue = String.format("%d", memSdInfo[0] / VPUtils.GBYTES);
        pdu.AddProp("DISK_INFO", strValue);
        VPLog.logI("DISK_INFO:%s", strValue);

        strValue = String.format("%d", memSdInfo[1] / VPUtils.GBYTES);
        pdu.AddProp("DISK_AVAIL", strValue);
        VPLog.logI("DISK_AVAIL:%s", strValue);

        strValue = "";
        pdu.AddProp("OFFICE_VERSION", strValue);
        m_Room.sendPDU2(pdu);

    }

    /**
     * Requests meeting info from the privilege manager and starts the sync manager.
     */
    public void appModuleAddMyself(int nID) {
        PrivilegeMgr.getInstance().requestMeetingInfo();
        SyncMgr.getInstance().startInital();
    }

    /**
     * True from onLoginOK until the next relogin or leaveMeeting.
     */
    public boolean isMeetingLogined() {
        return m_bIsMeetingLogined;
    }

    public long getLastMeetingLoginedTime() {
        return m_ullLastMeetingLoginedTime;
    }

    /**
     * Reads login values for debug mode from Login.txt, one per line. The first line is ignored,
     * then come server, nickname, web user ID, meeting ID and role, each required (a missing line
     * returns false), then an optional client type and integration URL. Numbers use decode, so a
     * 0x prefix works. The file flag is set true on every path past the early returns, even when
     * reading throws an IOException.
     */
    public boolean loadLoginInfoFromSDFile() {
        ClassSwitchMgr.getInstance().cleanParamMap();
        File file = new File(VPUtils.getVPLocalDir("") + "Login.txt");

        if (!file.isFile() || !file.exists())
        {
            GlobalSetting.getInstance().m_bHasLoginDotTXTFile = false;
            return false;
        }

        try {
            GlobalSetting.getInstance().myInit();

            // The finally block closes both readers, also on the early returns inside the try.
            InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");// 考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String strLine = null;
            try {
                // 第1行不使用
                strLine = bufferedReader.readLine();

                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    return false;
                }
                MeetingMgr.getInstance().m_ServerDomainOrIP = strLine.trim();

                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    return false;
                }
                MeetingMgr.getInstance().m_MyNickName = strLine.trim();

                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    return false;
                }
                MeetingMgr.getInstance().m_MyWebUserID = Long.decode(strLine);


                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    return false;
                }
                MeetingMgr.getInstance().m_MeetingID = Integer.decode(strLine);

                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    return false;
                }

                // The file's role is kept in m_NotifyWebRole for the join request. A non-presenter
                // always joins as attendee. A presenter stays presenter on a pad; on a phone it
                // becomes a helper with a nickname suffix, assistant work mode and a web ID
                // derived from the real one through RemoteControlPadMgr.
                short wVal = Short.decode(strLine);
                MeetingMgr.getInstance().setMyRole(wVal); //从文件中获取的角色 要保留下来作为通知web时作用
                if (m_MyRole != UserMgr.ROLE_ATTENDEE && m_MyRole != UserMgr.ROLE_PRESENTER && !iMeetingApp.getInstance().isAssistantMode()) {
                    iMeetingApp.getInstance().showAppTips("当前仅听课，需要上课请用电脑登录！");
                }
                m_NotifyWebRole = m_MyRole;
                if (m_NotifyWebRole != UserMgr.ROLE_PRESENTER) {
                    MeetingMgr.getInstance().setMyRole(UserMgr.ROLE_ATTENDEE);
                }
                iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
                if (m_NotifyWebRole == UserMgr.ROLE_PRESENTER) //如果是遥控器 则进入遥控器模式
                {
                    if (VPUtils.isPadDevice()) { //Pad 身份还是Pad
                        MeetingMgr.getInstance().setMyRole(UserMgr.ROLE_PRESENTER);
                        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
                    } else {
                        MeetingMgr.getInstance().m_MyNickName += "的遥控器";
                        MeetingMgr.getInstance().setMyRole(UserMgr.ROLE_HELPER); //手机身份 使用 助手端上课。(暂定为客户端身份)
                        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_ASSISTANT);
                        RemoteControlPadMgr.getInstance().setRealWebUserID(MeetingMgr.getInstance().m_MyWebUserID); //设置为实关联模式
                        MeetingMgr.getInstance().m_MyWebUserID = RemoteControlPadMgr.createWebUserIDFromRealID(MeetingMgr.getInstance().m_MyWebUserID); //设置为实关联模式
                    }
                } else {
                    if (MeetingMgr.getInstance().m_MyWebUserID == 0) {
                        MeetingMgr.getInstance().m_MyWebUserID = VPUtils.createWebUserID();
                    }
                    iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
                }

                // 客户端类型
                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    GlobalSetting.getInstance().m_clientType = GlobalSetting.ClientType_RemoteEducation;
                } else {
                    int iIndicator = Integer.decode(strLine);

                    GlobalSetting.getInstance().m_clientType = iIndicator;
                }

                // 取 前跳转的URL信息
                strLine = bufferedReader.readLine();
                if (strLine == null) {
                    GlobalSetting.getInstance().m_strIntegrationEventInfoURL = "";
                } else {
                    GlobalSetting.getInstance().m_strIntegrationEventInfoURL = strLine;
                }

                MeetingMgr.getInstance().m_MyMeetingSubject = "测试会议";

                // The file has no unit, class or contact values, so unit and class get a random
                // numbered label and contact gets the current tick.
                Random rand = new Random();
                GlobalSetting.getInstance().m_strUnitInfo = String.format("随机学校%d", Math.abs(rand.nextInt()) % 3 + 1);
                GlobalSetting.getInstance().m_strClassInfo = String.format("随机班级%d", Math.abs(rand.nextInt()) % 3 + 1);
                GlobalSetting.getInstance().m_strContactInfo = String.format("%d", VPUtils.timeGetTime64());

                // Crash reports go to the login server's host on a fixed port.
                CrashHandler.getInstance().m_strServerURL = String.format("http://%s:8086/upload_file", MeetingMgr.getInstance().m_ServerDomainOrIP);
                VPLog.logI("CrashUploadURL=%s.", CrashHandler.getInstance().m_strServerURL);

                // Debug mode fixes the times ID at 2.
                m_TimesID = 2;

                //根据文档的本地路径刷新文档的外部路径,这样可以使死链的微课标识失效
                DocUtil.Init();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bufferedReader.close();
                read.close();
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        GlobalSetting.getInstance().m_bHasLoginDotTXTFile = true;
        return true;
    }

    /**
     * Loads login values from the start parameters through getStartParam, so server overrides win.
     * Returns false in debug mode or on any exception, such as a non-numeric timesId or
     * listenType; fields assigned before the failure keep their new values. Most optional keys
     * treat both "" and the text "null" as missing.
     */
    public boolean loadLoginInfoFromProperties() {
        if(isMeetingDebugLoginMode()) {
            return false;
        }

        try {
            GlobalSetting.getInstance().myInit();
            VPAgentMeetingMgr.getInstance().myInit();
            m_MeetingStopTime = null;
            m_MeetingStartTime = null;
            m_ServerDomainOrIP = getStartParam("ServerIP");
            VPLog.logI("ServerIP=%s.", m_ServerDomainOrIP);


            m_MyNickName = getStartParam("NickName");
            VPLog.logI("NickName=%s.", m_MyNickName);
            m_MyMeetingSubject = getStartParam("Meeting-Subject");
            VPLog.logI("MeetingSubject=%s.", m_MyMeetingSubject);

            String strWebUserID = getStartParam("userId");
            m_MyWebUserID = VPUtils.atolong(strWebUserID);
            VPLog.logI("WebUserID=%d.", m_MyWebUserID);

            String strMeetingID = getStartParam("MeetId");
            m_MeetingID = VPUtils.atouid(strMeetingID);
            VPLog.logI("MeetingID=%d.", m_MeetingID);

            String strTimesID = getStartParam("timesId");
            m_TimesID = Short.valueOf(strTimesID);
            VPLog.logI("TimesID=%d.", m_TimesID);

            // listenType 1 becomes helper only for the isiVPVideoOriCamera client, 0 attendee, -1
            // assistant, -3 listener, -4 role value 128 and -5 answerer. -2 picks remote control
            // or presenter from the call type of the web login. Other values leave the role as it
            // was.
            Short roleType = Short.valueOf(getStartParam("listenType"));
            if (roleType == 1) {
                if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()){
                    setMyRole(UserMgr.ROLE_HELPER);
                }
            } else if (roleType == 0) {
                setMyRole(UserMgr.ROLE_ATTENDEE);
            } else if (roleType == -1) {
                setMyRole(UserMgr.ROLE_ASSISTANT);
            } else if (roleType == -2) { //Pad遥控
                 if(VPWebLoginMgr.getInstance().getMiscInfoCallType().equals("rcp")) { //用户选择了 呼叫 遥控器客户端
                    MeetingMgr.getInstance().m_MyNickName += "的遥控器";
                    MeetingMgr.getInstance().setMyRole(UserMgr.ROLE_HELPER); //手机身份 使用 助手端上课。(暂定为客户端身份)
                    iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_ASSISTANT);
                    RemoteControlPadMgr.getInstance().setRealWebUserID(MeetingMgr.getInstance().m_MyWebUserID); //设置为实关联模式
                    MeetingMgr.getInstance().m_MyWebUserID = RemoteControlPadMgr.createWebUserIDFromRealID(MeetingMgr.getInstance().m_MyWebUserID); //设置为实关联模式
                 } else { //用户选择了 呼叫 Pad端
                    setMyRole(UserMgr.ROLE_PRESENTER);
                 }
            } else if (roleType == -3) {
                setMyRole(UserMgr.ROLE_LISTENER);
            } else if (roleType == -4) {
                setMyRole((short) 128);
            } else if (roleType == -5) {
                setMyRole(UserMgr.ROLE_ANSWER);
            }


            if (m_MyRole != UserMgr.ROLE_ATTENDEE && m_MyRole != UserMgr.ROLE_PRESENTER && !iMeetingApp.getInstance().isAssistantMode()) {
                iMeetingApp.getInstance().showAppTips("当前仅听课，需要其他功能请用电脑登录！");
            }
            VPLog.logI("listenType=%d,InitialRole=%d.", roleType, m_MyRole); //初始化角色与roleType属于不同概念


            // The initial role is kept for the web notice. Then 128 and assistant join as
            // listener, assistant-mode and isiVPVideoOriCamera clients as helper, and any role
            // other than presenter, listener or attendee as attendee. For example, listenType -1
            // outside assistant mode gives m_NotifyWebRole assistant and m_MyRole listener.
            m_NotifyWebRole = m_MyRole;
            if (m_NotifyWebRole == 128 || m_NotifyWebRole == UserMgr.ROLE_ASSISTANT) {
                m_MyRole = UserMgr.ROLE_LISTENER;
            }

            if (iMeetingApp.getInstance().isAssistantMode() || VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) { //如果是 助手接口 默认只开启视频助手端身份
                setMyRole(UserMgr.ROLE_HELPER);
            } else {
                //根据角色调整MyRole，其他的都改成默认角色
                if (m_MyRole != UserMgr.ROLE_PRESENTER && m_MyRole != UserMgr.ROLE_LISTENER && m_MyRole != UserMgr.ROLE_ATTENDEE) {
                    setMyRole(UserMgr.ROLE_ATTENDEE);
                }
            }

            // School info replaces the setting only when present, while class, second class and
            // phone are copied even when empty.
            String strUnitInfo = getStartParam("StuSchool");
            VPLog.logI("StuSchool=%s.", strUnitInfo);
            if (!strUnitInfo.equals("") && !strUnitInfo.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strUnitInfo = strUnitInfo;
            }
            String strClassInfo = getStartParam("StuClass");
            VPLog.logI("StuClass=%s.", strClassInfo);
            GlobalSetting.getInstance().m_strClassInfo = strClassInfo;
            String strclass2 = getStartParam("StuClass2");
            VPLog.logI("StuClass2=%s.", strclass2);
            GlobalSetting.getInstance().m_strClassInfo2 = strclass2;

            String strChatClass = getStartParam("ChatClass");
            VPLog.logI("ChatClass=%s.", strChatClass);
            if (!strChatClass.equals("") && !strChatClass.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nChatClass = VPUtils.atouid(strChatClass);
            } else {
                GlobalSetting.getInstance().m_nChatClass = 0;
            }

            String strAllowOpenSelfAV = getStartParam("AllowOpenSelfAV");
            VPLog.logI("AllowOpenSelfAV=%s.", strAllowOpenSelfAV);
            if (!strAllowOpenSelfAV.equals("") && !strAllowOpenSelfAV.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwAllowOpenSelfAV = VPUtils.atouid(strAllowOpenSelfAV);
            } else {
                GlobalSetting.getInstance().m_dwAllowOpenSelfAV = 0;
            }

            String strAutoOpenMic = getStartParam("AutoOpenMic");
            VPLog.logI("AutoOpenMic=%s.", strAutoOpenMic);
            if (!strAutoOpenMic.equals("") && !strAutoOpenMic.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bAutoOpenMic = (VPUtils.atouid(strAutoOpenMic) != 0);
            } else {
                GlobalSetting.getInstance().m_bAutoOpenMic = false;
            }

            String strRandomLogin = getStartParam("RandomLogin");
            VPLog.logI("RandomLogin=%s.", strRandomLogin);
            if (!strRandomLogin.equals("") && !strRandomLogin.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bRandomLogin = (VPUtils.atouid(strRandomLogin) != 0);
            } else {
                GlobalSetting.getInstance().m_bRandomLogin = false;
            }

            String strStuPhone = getStartParam("StuPhone");
            VPLog.logI("StuPhone=%s.", strStuPhone);
            GlobalSetting.getInstance().m_strContactInfo = strStuPhone;
            CrashHandler.getInstance().m_strServerURL = String.format("http://%s:8086/upload_file", m_ServerDomainOrIP);
            VPLog.logI("CrashUploadURL=%s.", CrashHandler.getInstance().m_strServerURL);

            String EastimateTime = getStartParam("EastimateTime");
            VPLog.logI("EastimateTime=%s.", EastimateTime);
            m_EastimateTime = VPUtils.atouid(EastimateTime);

            // Meeting-AddTime defaults to "0" when missing.
            String strAddTime = getStartParam("Meeting-AddTime", "0");
            VPLog.logI("Meeting-AddTime=%s.", strAddTime);
            m_MeetingAddTime = VPUtils.atouid(strAddTime);

            String strProjectName = getStartParam("Meeting-Subject");
            VPLog.logI("Meeting-Subject=%s.", strProjectName);
            if (!strProjectName.isEmpty()) {
                GlobalSetting.getInstance().m_strMeetingName = strProjectName;
            }

            strProjectName = getStartParam("ProjectName");
            VPLog.logI("ProjectName=%s.", strProjectName);
            if (!strProjectName.equals("") && !strProjectName.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strProjectName = strProjectName;
            }

            // ShowUserCount is read twice, into m_bShowUserCount here and into m_dwShowUserCount
            // further down.
            strProjectName = getStartParam("ShowUserCount");
            VPLog.logI("ShowUserCount=%s.", strProjectName);
            if (!strProjectName.equals("") && !strProjectName.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bShowUserCount = VPUtils.atouid(strProjectName);
            }

            String strSnapUploadURL = getStartParam("SnapUploadURL");
            VPLog.logI("SnapUploadURL=%s.", strSnapUploadURL);
            if (!strSnapUploadURL.equals("") && !strSnapUploadURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strSnapUploadURL = strSnapUploadURL;
            }

            String strSmsTempletURL = getStartParam("SmsTempletURL");
            VPLog.logI("SmsTempletURL=%s.", strSmsTempletURL);
            if (!strSmsTempletURL.equals("") && !strSmsTempletURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strSMSTempletURL = strSmsTempletURL;
            }

            // 解析出名单URL
            String strUserRosterURL = getStartParam("UserRosterURL");
            VPLog.logI("UserRosterURL=%s.", strUserRosterURL);
            if(!strUserRosterURL.equals("") && !strUserRosterURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strUserRosterURL = strUserRosterURL;
            }

            // 报名人数
            String strSignupCount = getStartParam("signupCount");
            VPLog.logI("signupCount=%s.", strSignupCount);
            if (!strSignupCount.equals("") && !strSignupCount.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwStudentNumber = VPUtils.atouid(strSignupCount);
            }

            String strEvaluateURL = getStartParam("EvaluateURL");
            VPLog.logI("EvaluateURL=%s.", strEvaluateURL);
            // The evaluation URL is kept only for attendees; everyone else gets an empty one.
            if (strEvaluateURL.equals("") || strEvaluateURL.equalsIgnoreCase("null") || (m_MyRole != UserMgr.ROLE_ATTENDEE)) {
                GlobalSetting.getInstance().m_strEvaluateURL = "";
            } else {
                GlobalSetting.getInstance().m_strEvaluateURL = strEvaluateURL;
            }

            String strClassMarkURL = getStartParam("ClassMarkURL");
            VPLog.logI("ClassMarkURL=%s.", strClassMarkURL);
            if (!strClassMarkURL.equals("") && !strClassMarkURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strClassMarkURL = strClassMarkURL;
            }

            String strDocURL = getStartParam("DocURL");
            VPLog.logI("DocURL=%s.", strDocURL);
            if (!strDocURL.equals("") && !strDocURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strDocURL = strDocURL;
            }

            String strInviteCode = getStartParam("InviteCode");
            VPLog.logI("InviteCode=%s.", strInviteCode);
            if (!strInviteCode.equals("") && !strInviteCode.equalsIgnoreCase("null")) {
                m_InviteCode = strInviteCode;
            } else {
                m_InviteCode ="";
            }

            String strGiftURL = getStartParam("GiftURL");
            VPLog.logI("GiftURL=%s.", strGiftURL);
            if (!strGiftURL.equals("") && !strGiftURL.equalsIgnoreCase("null")) {
                // Makes the gift URL ready for appended parameters: "?" is added when there is
                // none, and "&" when the query does not end with '?' or '&'. "g/a" becomes "g/a?",
                // "g/a?x=1" becomes "g/a?x=1&", and "g/a?" and "g/a?x=1&" are kept.
                int i = strGiftURL.lastIndexOf('?');
                if (i == -1) {
                    strGiftURL += "?";
                } else if ((i != (strGiftURL.length() - 1)) &&
                        (strGiftURL.lastIndexOf('&') != (strGiftURL.length() - 1))) {
                    strGiftURL += "&";
                }
                GlobalSetting.getInstance().m_strGiftURL = strGiftURL;
            }

            String strGiftToken = getStartParam("GiftToken");
            VPLog.logI("GiftToken=%s.", strGiftToken.isEmpty() ? "" : "***");
            if (!strGiftToken.equals("") && !strGiftToken.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strGiftToken = strGiftToken;
            }

            String strUIType = getStartParam("UIType");
            VPLog.logI("UIType=%s.", strUIType);
            if (!strUIType.equals("") && !strUIType.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nUIType = VPUtils.atouid(strUIType);
                // UI types outside 1 to 4 fall back to UIType_KeHou, as does a missing value.
                if (GlobalSetting.getInstance().m_nUIType < 1 || GlobalSetting.getInstance().m_nUIType >= 5) {
                    GlobalSetting.getInstance().m_nUIType = GlobalSetting.UIType_KeHou;
                }
            } else {
                GlobalSetting.getInstance().m_nUIType = GlobalSetting.UIType_KeHou;
            }

            String strTVUIMode = getStartParam("TVUIMode");
            VPLog.logI("TVUIMode=%s.", strTVUIMode);
            if (!strTVUIMode.equals("") && !strTVUIMode.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nTVUIMode = VPUtils.atouid(strTVUIMode);
                // TV UI mode accepts only 1 or 2 and otherwise becomes 1.
                if (GlobalSetting.getInstance().m_nTVUIMode != 1 && GlobalSetting.getInstance().m_nTVUIMode != 2) {
                    GlobalSetting.getInstance().m_nTVUIMode = 1;
                }
            } else {
                GlobalSetting.getInstance().m_nTVUIMode = 1;
            }

            String strClassAutoLock = getStartParam("ClassAutoLock");
            VPLog.logI("ClassAutoLock=%s.", strClassAutoLock);
            if (!strClassAutoLock.equals("") && !strClassAutoLock.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwClassAutoLock = VPUtils.atouid(strClassAutoLock);
            }

            strProjectName = getStartParam("ShowUserCount");
            VPLog.logI("ShowUserCount=%s.", strProjectName);
            if (!strProjectName.equals("") && !strProjectName.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwShowUserCount = VPUtils.atouid(strProjectName);
            }

            strClassAutoLock = getStartParam("ShowUserList");
            VPLog.logI("ShowUserList=%s.", strClassAutoLock);
            // Showing the user list defaults to true when the key is missing.
            if (!strClassAutoLock.equals("") && !strClassAutoLock.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bShowUserList = (VPUtils.atouid(strClassAutoLock) != 0);
            } else {
                GlobalSetting.getInstance().m_bShowUserList = true;
            }

            String strProxyAllocType = getStartParam("ProxyAllocType");
            VPLog.logI("ProxyAllocType=%s.", strProxyAllocType);
            if (!strProxyAllocType.equals("") && !strProxyAllocType.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nProxyAllocType = VPUtils.atouid(strProxyAllocType);
            } else {
                GlobalSetting.getInstance().m_nProxyAllocType = 0;
            }

            String strSensitiveWordsURL = getStartParam("SensitiveWordsURL");
            if (!strSensitiveWordsURL.equals("") && !strSensitiveWordsURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strSensitiveWordsURL = strSensitiveWordsURL;
            }

            String strDisableLowFlow = getStartParam("DisableLowFlow");
            VPLog.logI("DisableLowFlow=%s.", strDisableLowFlow);
            if (!strDisableLowFlow.equals("") && !strDisableLowFlow.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bDisableLowFlow = (VPUtils.atouid(strDisableLowFlow) != 0);
            } else {
                GlobalSetting.getInstance().m_bDisableLowFlow = false;
            }

            String strDocHighSpeed = getStartParam("DocHighSpeed");
            VPLog.logI("DocHighSpeed=%s.", strDocHighSpeed);
            if (!strDocHighSpeed.equals("") && !strDocHighSpeed.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bDocHighSpeed = (VPUtils.atouid(strDocHighSpeed) != 0);
            } else {
                GlobalSetting.getInstance().m_bDocHighSpeed = false;
            }

            String sTick = getStartParam("STick");
            VPLog.logI("STick=%s.", sTick);
            if (!sTick.equals("") && !sTick.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strSTick = sTick;
            } else {
                GlobalSetting.getInstance().m_strSTick = "";
            }

            String sKey = getStartParam("SKey");
            VPLog.logI("SKey=%s.", sKey.isEmpty() ? "" : "***");
            if (!sKey.equals("") && !sKey.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strSKey = sKey;
            } else {
                GlobalSetting.getInstance().m_strSKey = "";
            }

            //视频质量等级(0,1-低画质，2-低于中画质，3-中画质，4-高画质）
            String strVideoQualityLevel = getStartParam("VideoQualityLevel");
            VPLog.logI("VideoQualityLevel=%s.", strVideoQualityLevel);
            // Levels 0, 3 and 4 mean high quality, and anything outside 0 to 4 is treated as 0. So
            // 2 gives low quality and 7 gives high, and a missing value also means high.
            if (!strVideoQualityLevel.equals("") && !strVideoQualityLevel.equalsIgnoreCase("null")) {
                int dwVideoQualityLevel = VPUtils.atouid(strVideoQualityLevel);
                if (dwVideoQualityLevel < 0 || dwVideoQualityLevel > 4)
                    dwVideoQualityLevel = 0;

                GlobalSetting.getInstance().m_bHighVideoQuality = ((dwVideoQualityLevel >= 3) || (dwVideoQualityLevel == 0));
            } else {
                GlobalSetting.getInstance().m_bHighVideoQuality = true; //默认为高画质
            }

            String strVideoVerifyInterval = getStartParam("VideoVerifyInterval");
            if (!strVideoVerifyInterval.equals("") && !strVideoVerifyInterval.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwVideoVerifyInterval = VPUtils.atouid(strVideoVerifyInterval);
            } else {
                GlobalSetting.getInstance().m_dwVideoVerifyInterval = 0;
            }

            String strIntegrationEventInfoURL = getStartParam("IntegrationEventInfoURL");
            if (!strIntegrationEventInfoURL.equals("") && !strIntegrationEventInfoURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strIntegrationEventInfoURL = strIntegrationEventInfoURL;
            }

            String strCCStudy = getStartParam("CCStudy");
            VPLog.logI("CCStudy=%s.", strCCStudy);
            if (!strCCStudy.equals("") && !strCCStudy.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nCCStudyMode = VPUtils.atouid(strCCStudy);
            } else {
                GlobalSetting.getInstance().m_nCCStudyMode = 0;
            }

            //同时开启音频最大值
            String strMaxOpenAudio = getStartParam("MaxOpenAudio");
            VPLog.logI("MaxOpenAudio=%s.", strMaxOpenAudio);
            if (!strMaxOpenAudio.equals("") && !strMaxOpenAudio.equalsIgnoreCase("null")) {
                // Simultaneous speakers are capped at 12; login may cap them further at 6 for
                // older servers.
                GlobalSetting.getInstance().m_nMaxSpeakerMan = VPUtils.atouid(strMaxOpenAudio);
                if (GlobalSetting.getInstance().m_nMaxSpeakerMan >12) {
                    GlobalSetting.getInstance().m_nMaxSpeakerMan = 12;
                }
            }

            //同时开启视频最大值
            String strMaxOpenVideo = getStartParam("MaxOpenVideo");
            VPLog.logI("MaxOpenVideo=%s.", strMaxOpenVideo);
            if (!strMaxOpenVideo.equals("") && !strMaxOpenVideo.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nMaxOpenSendVideoNum = VPUtils.atouid(strMaxOpenVideo);
                // Open video senders are limited to 9, and 0 also becomes 9.
                if ((GlobalSetting.getInstance().m_nMaxOpenSendVideoNum == 0) || (GlobalSetting.getInstance().m_nMaxOpenSendVideoNum > 9)) {
                    GlobalSetting.getInstance().m_nMaxOpenSendVideoNum = 9;
                }
            }

            String strClassBeginOverEnable = getStartParam("ClassBeginOverEnable");
            VPLog.logI("ClassBeginOverEnable=%s.", strClassBeginOverEnable);
            if (!strClassBeginOverEnable.equals("") && !strClassBeginOverEnable.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strClassBeginOverEnable = strClassBeginOverEnable;
            } else {
                GlobalSetting.getInstance().m_strClassBeginOverEnable = "";
            }

            String strClassTestPublishRank = getStartParam("ClassTestPublishRank");
            VPLog.logI("ClassTestPublishRank=%s.", strClassTestPublishRank);
            if (!strClassTestPublishRank.equals("") && !strClassTestPublishRank.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strClassTestPublishRank = strClassTestPublishRank;
            } else {
                GlobalSetting.getInstance().m_strClassTestPublishRank = "";
            }

            // UIType_TongBu forces CCStudy mode 1 whatever the CCStudy key says.
            if (GlobalSetting.getInstance().m_nUIType == GlobalSetting.UIType_TongBu) {
                GlobalSetting.getInstance().m_nCCStudyMode = 1;
            }

            String strVCtrl = getStartParam("VCtrl");
            VPLog.logI("VCtrl=%s.", strVCtrl);
            if (!strVCtrl.equals("") && !strVCtrl.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nVCtrl = VPUtils.atouid(strVCtrl);
            } else {
                GlobalSetting.getInstance().m_nVCtrl = 0;
            }

            String strVideoNeedPermit = getStartParam("VideoNeedPermit");
            VPLog.logI("VideoNeedPermit=%s.", strVideoNeedPermit);
            if (!strVideoNeedPermit.equals("") && !strVideoNeedPermit.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwVideoNeedPermit = VPUtils.atouid(strVideoNeedPermit);
            } else {
                GlobalSetting.getInstance().m_dwVideoNeedPermit = 0;
            }

            String strAllowHLS = getStartParam("AllowHLS");
            VPLog.logI("AllowHLS=%s.", strAllowHLS);
            if (!strAllowHLS.equals("") && !strAllowHLS.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_dwAllowHLS = VPUtils.atouid(strAllowHLS);
            } else {
                GlobalSetting.getInstance().m_dwAllowHLS = 0;
            }
            // AllowHLS values other than 0 to 3 reset to 0.
            if ((GlobalSetting.getInstance().m_dwAllowHLS != 0) && (GlobalSetting.getInstance().m_dwAllowHLS != 1) && (GlobalSetting.getInstance().m_dwAllowHLS != 2) && (GlobalSetting.getInstance().m_dwAllowHLS != 3)) {
                GlobalSetting.getInstance().m_dwAllowHLS = 0;
            }

            String strGreenScreenURL = getStartParam("GreenScreenURL");
            if (!strGreenScreenURL.equals("") && !strGreenScreenURL.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_strGreenScreenURL = strGreenScreenURL;
            }

            //教学配置 默认是背景替换
            String strStuVirtualBKG = getStartParam("StuVirtualBKG");
            if (!strStuVirtualBKG.equals("") && !strStuVirtualBKG.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nStuVirtualBKG = VPUtils.atouid(strStuVirtualBKG);
            } else {
                // Virtual background mode defaults to 2 when missing.
                GlobalSetting.getInstance().m_nStuVirtualBKG = 2;
            }

            String strH5PPTUseServer = getStartParam("H5PPTUseServer");
            VPLog.logI("H5PPTUseServer=%s.", strH5PPTUseServer);
            if (!strH5PPTUseServer.equals("") && !strH5PPTUseServer.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_bH5PPTUseServer = (VPUtils.atouid(strH5PPTUseServer) != 0);
            }

            String strDenyChatRecall = getStartParam("DenyChatRecall");
            VPLog.logI("DenyChatRecall=%s.", strDenyChatRecall);
            if (!strDenyChatRecall.equals("") && !strDenyChatRecall.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_nDenyChatRecall = VPUtils.atouid(strDenyChatRecall);
            } else {
                GlobalSetting.getInstance().m_nDenyChatRecall = 0;
            }

            String strClientType = getStartParam("ClientType");
            VPLog.logI("ClientType=%s.", strClientType);
            if (!strClientType.equals("") && !strClientType.equalsIgnoreCase("null")) {
                GlobalSetting.getInstance().m_clientType = VPUtils.atouid(strClientType);
                // Only the two known client types are kept; anything else becomes
                // ClientType_RemoteEducation.
                if (GlobalSetting.getInstance().m_clientType != GlobalSetting.ClientType_RemoteEducation
                        && GlobalSetting.getInstance().m_clientType != GlobalSetting.ClientType_Meeting) {
                    GlobalSetting.getInstance().m_clientType = GlobalSetting.ClientType_RemoteEducation;
                }
            } else {
                GlobalSetting.getInstance().m_clientType = GlobalSetting.ClientType_RemoteEducation;
            }

            ClientComponentSetMgr.getInstance().myInit();

            //根据文档的本地路径刷新文档的外部路径,这样可以使死链的微课标识失效
            DocUtil.Init();
        } catch (Exception e) {
            VPLog.logW("loadLoginInfoFromProperties err");
            return false;
        }


        return true;
    }

    /**
     * Replays stored window states to local listeners for MeetingBar, D-DOC, D-FBAR and D_FSCN,
     * then lets the document manager sync. A non-null document forces D-DOC to 0. D-FBAR falls
     * back to a fixed default when no state was stored, with a different default for meeting
     * clients.
     */
    public void syncDataViewFromNet(RemoteDocument rd) {
        boolean[] bOutDef = new boolean[1];
        int nWndStatus = SyncMgr.getInstance().getWindowStatus("MeetingBar", bOutDef);
        if(bOutDef[0])
            SyncMgr.getInstance().fireOnSetWindowStatus("MeetingBar", nWndStatus);

        if (rd != null) {
            SyncMgr.getInstance().fireOnSetWindowStatus("D-DOC", 0);
        }
        else
        {
            nWndStatus = SyncMgr.getInstance().getWindowStatus("D-DOC", bOutDef);
            if (bOutDef[0])
                SyncMgr.getInstance().fireOnSetWindowStatus("D-DOC", nWndStatus);
        }

        nWndStatus = SyncMgr.getInstance().getWindowStatus("D-FBAR", bOutDef);
        if (bOutDef[0] == false) {
            int dwDValue = 0x00008068;
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                dwDValue = 0x00008077;
            }
            nWndStatus = dwDValue;
        }
        // Unlike MeetingBar and D-DOC, D-FBAR and D_FSCN are fired even with nothing stored;
        // D_FSCN then uses whatever getWindowStatus returned.
        SyncMgr.getInstance().fireOnSetWindowStatus("D-FBAR", nWndStatus);

        //同步区域截屏
        nWndStatus = SyncMgr.getInstance().getWindowStatus("D_FSCN", bOutDef);
        SyncMgr.getInstance().fireOnSetWindowStatus("D_FSCN", nWndStatus);

        //同步课堂数据
        DocManger.getInstance().syncFromNet();
    }

    /**
     * Pushes this client's document-view and video sync state to the others.
     */
    public void syncAllToNet() {
        DocManger.getInstance().syncDocViewSend();
        VideoMgr.getInstance().syncVideoSend();
    }

    /**
     * Restores sync state after login. It replays document and window states, then the three video
     * sync windows, skipping any whose status is 1000. It then runs VideoMgr's receive-side sync
     * and fires a privilege change for this user.
     */
    public void syncAllFromNet() {
        syncDataViewFromNet(null);

        boolean[] bOutDef = new boolean[1];
        int nSyncWinStatus = SyncMgr.getInstance().getWindowStatus("Sync2Video", bOutDef);
        if (nSyncWinStatus != 1000 ) {
            SyncMgr.getInstance().fireOnSetWindowStatus("Sync2Video", nSyncWinStatus);
        }

        nSyncWinStatus = SyncMgr.getInstance().getWindowStatus("VM_SYNC", bOutDef);
        if (nSyncWinStatus != 1000 ) {
            SyncMgr.getInstance().fireOnSetWindowStatus("VM_SYNC", nSyncWinStatus);
        }

        nSyncWinStatus = SyncMgr.getInstance().getWindowStatus("SyncVideoScaleMode", bOutDef);
        if (nSyncWinStatus != 1000 ) {
            SyncMgr.getInstance().fireOnSetWindowStatus("SyncVideoScaleMode", nSyncWinStatus);
        }

        VideoMgr.getInstance().syncVideoModeRecv();
        VideoMgr.getInstance().syncVideoMaxRecv();
        VideoMgr.getInstance().sync2VideoRecv();

        SyncMgr.getInstance().fireOnUserPrivilegeChange(MeetingMgr.myUserID());
    }

    /**
     * Null parameters select debug login mode. All server overrides are dropped, every pair is
     * logged with SKey and GiftToken masked, and the class-switch map is built; whether it was
     * built turns class switching in the room on or off.
     */
    public void setMeetingStartParam(Properties ps) {

        m_MeetingStartParam = ps;

        m_MeetingChangedParam.clear();

        if (m_MeetingStartParam != null) {
            // log the _WebParam
            Iterator iter = m_MeetingStartParam.entrySet().iterator();
            Map.Entry entry;
            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                String strKey = entry.getKey().toString();
                String strValue = entry.getValue().toString();
                // 不在日志中输出密钥类参数
                if (strKey.equalsIgnoreCase("SKey") || strKey.equalsIgnoreCase("GiftToken")) {
                    strValue = "***";
                }
                VPLog.logI("%s : %s", strKey, strValue);
            }
        }
        boolean enableClassSwitch = ClassSwitchMgr.getInstance().createParamMapFromCommandLine(ps);

        if (m_Room!=null){
            m_Room.enableClassSwitch(enableClassSwitch);
        }
    }

    public Date getWebServerTime() {
        return VPWebLoginMgr.getInstance().getWebServerTime();
    }

    /**
     * Server time from the room, or local time when there is no room.
     */
    public Date getServerTime() {
        Date tServerTime;
        if (m_Room == null) {
            tServerTime = new Date(System.currentTimeMillis());
        } else {
            tServerTime = m_Room.getServerTime();
        }
        return tServerTime;
    }

    /**
     * Server time in whole seconds as an int, used to stamp behavior records.
     */
    public int getServerTime2() {
        return Long.valueOf(getInstance().getServerTime().getTime() / 1000).intValue();
    }

    /**
     * Computes and caches the scheduled stop time. MeetStartTime is cut to 23 characters, the
     * length of yyyy-MM-dd HH:mm:ss.SSS, and parsed with milliseconds, then without; if both fail,
     * now is used. EastimateTime minutes are then added, so 45 adds 2,700,000 ms. Returns null in
     * debug mode.
     */
    public Date getMeetingStopTime() {
        if (isMeetingDebugLoginMode()) {
            return null;
        }

        if (m_MeetingStopTime == null) {
            String strWebStartTime = getStartParam("MeetStartTime");
            if (strWebStartTime.length() > 23) {
                strWebStartTime = strWebStartTime.substring(0, 23);
            }

            String strTmpEastimateTime = getStartParam("EastimateTime"); //分钟
            long dwEastimateTime = VPUtils.atolong(strTmpEastimateTime);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = format.parse(strWebStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d == null) {
                try {
                    d = format2.parse(strWebStartTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (d == null) {
                d = new Date(System.currentTimeMillis());
            }
            if (d != null) {

                Long ltime = d.getTime();
                ltime = ltime + dwEastimateTime * 60L * 1000L; //开课时长分钟

                m_MeetingStopTime = new Date(ltime);
            }
            VPLog.log("m_MeetingStopTime=%s", m_MeetingStopTime.toString());
        }
        return m_MeetingStopTime;

    }

    /**
     * Latest allowed time: the stop time plus Meeting-AddTime minutes, which must parse as a long.
     */
    public Date getMeetingAddtime() {
        Date dMeetingStopTime = getMeetingStopTime();
        Long ltimeStart = dMeetingStopTime.getTime();

        long dwAddCount = Long.parseLong(getStartParam("Meeting-AddTime"));

        long ltime = ltimeStart + dwAddCount * 60L * 1000L;
        return new Date(ltime);
    }

    /**
     * Earliest entry time: the start time minus Meeting-BeforeTime minutes.
     */
    public Date getMeetingBeforeTime() {
        Date dMeetingStartTime = getMeetingStartTime();
        Long ltimeStart = dMeetingStartTime.getTime();

        long dwAddCount = Long.parseLong(getStartParam("Meeting-BeforeTime"));

        long ltime = ltimeStart - dwAddCount * 60L * 1000L;
        return new Date(ltime);
    }

    /**
     * Parses and caches the start time with the same steps and fallback as getMeetingStopTime, but
     * adds no duration.
     */
    public Date getMeetingStartTime() {
        if (isMeetingDebugLoginMode()) {
            return null;
        }

        if (m_MeetingStartTime == null) {
            String strWebStartTime = getStartParam("MeetStartTime");
            if (strWebStartTime.length() > 23) {
                strWebStartTime = strWebStartTime.substring(0, 23);
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            try {
                d = format.parse(strWebStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d == null) {
                try {
                    d = format2.parse(strWebStartTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (d == null) {
                d = new Date(System.currentTimeMillis());
            }
            if (d != null) {
                m_MeetingStartTime = d;
            }
            VPLog.log("m_MeetingStartTime=%s", m_MeetingStartTime.toString());
        }
        return m_MeetingStartTime;
    }

    /**
     * Queries the available WebDAV servers once, nDelayTime seconds later, on a Timer thread. The
     * timer cancels itself when it fires, and only a successful query with response 0 updates
     * WebDAVServerMgr.
     */
    public void getWebdavSvr(int nDelayTime) {
        //延时查询webdav可用服务器，更新webdav管理类中的请求参数
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                timer.cancel();
                IRoom.RetInfo info = new IRoom.RetInfo();
                HashSet<Integer> dwMeetingIDs = new HashSet<Integer>();
                boolean bret = m_Room.getWebDAVServer(dwMeetingIDs, info);
                if (bret == false) {
                    return;
                }
                if (info.response == 0) {
                    String strParam = info.strParam;
                    WebDAVServerMgr.getInstance().setWebDAVPara(strParam);
                }
            }
        }, nDelayTime * 1000);
    }

    public boolean isFirstLogin() {
        return m_bIsFirstLogin;
    }

    /**
     * A keep-alive reply for this user re-arms the watchdog to 1 unless dwResult is 12. Replies
     * for other user IDs are ignored, and in Login.txt mode each result is logged.
     */
    protected void onNotifyKeepAliveData(ByteBuffer buffer) {
        NOTIFYKeepAliveDataPDU pdu = new NOTIFYKeepAliveDataPDU();
        pdu.decode(buffer);

        if (pdu.dwUserID != MeetingMgr.myUserID()) {
            VPLog.logW("PDU.dwUserID(%d) != MyUserID()", pdu.dwUserID);
            return;
        }

        if(GlobalSetting.getInstance().m_bHasLoginDotTXTFile) { //本地登录器
            VPLog.logI("Recv dwResult=%d", pdu.dwResult);
        }

        if (pdu.dwResult != 12) {
            //KeepAlive
            m_dwLastKeepliveTick = 1;
        }
    }

    /**
     * Acts on the first key it recognizes: kickout ends the session with kickout(1), and an assist
     * response goes to RemoteControlPadMgr. Other keys are ignored.
     */
    protected void onSendUserMessage(ByteBuffer buffer) {
        SendUserMessagePDU pdu = new SendUserMessagePDU();
        pdu.decode(buffer);

        for (Map.Entry<String, String> info : pdu.PropMap.entrySet()) {
            String key = info.getKey();
            if (key.compareToIgnoreCase(SendUserMessagePDU.CMDKICKOUT) == 0) {
                iMeetingApp.getInstance().kickout(1);
                return;
            } else if (key.compareToIgnoreCase(SendUserMessagePDU.CMDASSIST_RESPONSE) == 0) {
                RemoteControlPadMgr.getInstance().onHostNotify(info.getValue());
                break;
            }
        }
    }

    public int getWRFPlayingUserID() {
        return m_WRFPlayingUserID;
    }

    /**
     * Returns the playing user only when that user is this one, otherwise 0.
     */
    public int getWRFPlayingUserIDForViewOnly() {
        //如果自己正在放映共享窗口，只能看到自己
        if (m_WRFPlayingUserID == MeetingMgr.myUserID()) {
            return m_WRFPlayingUserID;
        }
        return 0;
    }

    /**
     * Only nTimer 1000 does work. Each call runs the watchdog, the schedule check, the
     * class-switch check and the agent and request timers. Student status runs every 3rd call
     * outside assistant mode, speed sampling every 5th and behavior flushing every 10th, counted
     * by m_dwCounterForStat.
     */
    public void onTimer(int nTimer) {
        if (nTimer == 1000) {
            m_dwCounterForStat++;
            if (!iMeetingApp.getInstance().isAssistantMode()) {
                sendStudentInfoForClass();
            }
            checkRoomServerFailed();
            checkMeetingTimeOut();
            if (m_dwCounterForStat % 5 == 0) {
                getUploadSpeed();
                getDownloadSpeed();
            }

            if (m_dwCounterForStat % 10 == 0) {
                sendVPActionData();
            }
            ClassSwitchMgr.getInstance().checkSwitchToBigClassroom();

            VPAgentMeetingMgr.getInstance().onTimer(nTimer);
            OperationRequestMgr.getInstance().onTimer();

            if (iMeetingApp.getInstance().m_pCurrentActivity != null
                    && iMeetingApp.getInstance().m_pCurrentActivity instanceof VirtualBackgroundActivity) {
                ((VirtualBackgroundActivity)iMeetingApp.getInstance().m_pCurrentActivity).checkVideoRenderView();
            }
        }
    }

    /**
     * Ends the session with kickout(4) once web server time passes the stop time plus
     * m_MeetingAddTime minutes. It is skipped in debug mode, for the isiVPVideoOriCamera client
     * and when EastimateTime is 0. With 10 added minutes, a TimetoStop of -5 minutes keeps the
     * session and -11 minutes ends it.
     */
    private void checkMeetingTimeOut()
    {
        if (isMeetingDebugLoginMode()) {
            return;
        }

        if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
            return;
        }

        int dwEastiMatetime = VPUtils.atouid(getStartParam("EastimateTime")).intValue();
        if (dwEastiMatetime == 0) { //会议无时长限制
            return;
        }

        Date dMeetingStopTime = getInstance().getMeetingStopTime();
        Date nowDate = getInstance().getWebServerTime();

        Long now = nowDate.getTime();
        Long stopTime = dMeetingStopTime.getTime();
        Long TimetoStop = stopTime - now;

        if (TimetoStop < 0) {
            Long nAddTime = Long.valueOf(m_MeetingAddTime * 60000);
            if (TimetoStop + nAddTime < 0) {
                VPLog.logI("- strWebStartTime=%s strMeetingEastimateTime=%s",
                        getStartParam("MeetStartTime"), getStartParam("EastimateTime"));
                VPLog.logI("- NowServerTime=%s StopTime=%s TimetoStop=%d nAddTime=%d", nowDate.toLocaleString(),
                        dMeetingStopTime.toLocaleString(), TimetoStop, nAddTime);
                iMeetingApp.getInstance().kickout(4);
            }
        }
    }

    /**
     * Advances the armed watchdog one step per call. Armed at 1, it passes 30 on the 30th call
     * without a keep-alive. It then disarms, posts a relogin unless one is pending or running, and
     * returns true.
     */
    private boolean checkRoomServerFailed() {
        //检测网络状态机
        if (m_dwLastKeepliveTick != 0) {
            m_dwLastKeepliveTick++;
        }

        if (m_dwLastKeepliveTick > 10 * 3) {
            VPLog.logW("Keeplive timeout Relogin.");
            m_dwLastKeepliveTick = 0;

            if (m_bPostRelogin == 0) {
                m_bPostRelogin = 1;
                VPLog.logI("PostRelogin");
                m_Room.postRelogin();
            }
            return true;
        }
        return false;
    }

    /**
     * On every 3rd timer call, reports client status 0 outside the scheduled window, otherwise 1
     * while the app is active and 2 when it is not. In debug mode the dates are null, so only the
     * active state is reported.
     */
    private void sendStudentInfoForClass() {
        if ((m_dwCounterForStat % 3) == 0) {
            Date nowDate = MeetingMgr.getInstance().getWebServerTime();
            Date startDate = MeetingMgr.getInstance().getMeetingStartTime();
            Date stopDate = MeetingMgr.getInstance().getMeetingStopTime();
            if (nowDate != null && startDate != null && stopDate != null) {
                if (nowDate.before(startDate) || nowDate.after(stopDate)) {
                    if (m_Room != null) {
                        m_Room.setClientStatus((short) 0);
                    }
                    return;
                }
            }

            boolean bActive = iMeetingApp.getInstance().isAppActive();
            if (m_Room != null) {
                m_Room.setClientStatus((short) (bActive ? 1 : 2));
            }
        }
    }

    /**
     * Most feature managers leave only outside assistant mode; the shared ones always leave. All
     * identity, timing and counter fields then return to their initial values, with
     * m_bIsFirstLogin back to true, before the room leaves and is released. The static accessors
     * then return zero or empty values.
     */
    public void leaveMeeting() {
        VPLog.log("leaveMeeting");
        iMeetingApp.getInstance().unRegisterDateTimeChangedReceiver();

        m_dwLastKeepliveTick = 0;
        iMeetingApp.getInstance().setIsInMeeting(false);
        PermissionUtil.resetPermissionsCheckData();
        if (!iMeetingApp.getInstance().isAssistantMode()) {
            SyncMgr.getInstance().broadMessage(SyncMgr.BWM_CHAT_VOICEEND, 0, 0, null);
            AudioMgr.getInstance().leaveMeeting();
            VideoMgr.getInstance().leaveMeeting();
            ScreenMonitorMgr.getInstance().leaveMeeting();
            SendSMSMgr.getInstance().leaveMeeting();
            UserStatusMgr.getInstance().leaveMeeting();
            FastTestMgr.getInstance().leaveMeeting();
            GiftMgr.getInstance().leaveMeeting();
            ChatMgr.getInstance().leaveMeeting();
            AskQuestionMgr.getInstance().leaveMeeting();
            CTestMgr.getInstance().leaveMeeting();
            WebDAVServerMgr.getInstance().leaveMeeting();
            VoteMgr.getInstance().leaveMeeting();
            VPSoundEffectPlayerMgr.getInstance().leaveMeeting();
        }

        SyncMgr.getInstance().leaveMeeting();
        DocManger.getInstance().leaveMeeting();

        PrivilegeMgr.getInstance().leaveMeeting();
        UserMgr.getInstance().leaveMeeting();
        UserRosterMgr.getInstance().leaveMeeting();
        RollCallMgr.getInstance().leaveMeeting();
        OpenLocalFileMgr.getInstance().leaveMeeting();

        HandsUpMgr.getInstance().leaveMeeting();
        UserListMgr.getInstance().leaveMeeting();
        SelectAttendeeMgr.getInstance().leaveMeeting();
        MaskViewMgr.getInstance().hideAllLayer();
        DesktopShareMgr.getInstance().leaveMeeting();
        ClassMarkMgr.getInstance().leaveMeeting();
        OperationRequestMgr.getInstance().leaveMeeting();
        m_bStarted = false;
        m_MeetingID = 0;
        m_ServerDomainOrIP = "";
        m_MyWebUserID = 0;

        this.setMyRole((short) 0);

        m_NotifyWebRole = 0;
        m_TimesID = 0;
        m_MyMeetingSubject = "";
        m_MyNickName = "";
        m_LastDownloadSpeedTime = 0;
        m_LastUploadSpeedTime = 0;
        m_LastDownloadBytes = 0;
        m_LastUploadBytes = 0;
        m_DownloadSpeed = 0;
        m_UploadSpeed = 0;
        m_VPActionDataArry.clear();
        m_MeetingAddTime = 0;
        m_MyUserID = 0;
        m_MeetingMode = 0;
        m_bIsMeetingLogined = false;
        m_ullLastMeetingLoginedTime = 0;
        m_bIsFirstLogin = true;
        m_MeetingStopTime = null;
        m_MeetingStartTime = null;
        m_dwCounterForStat = 0;
        m_dwLastKeepliveTick = 0;

        m_Room.leaveMeeting();
        m_Room.release();
    }

    public void alertWarning(String strWarning) {
        iMeetingApp.getInstance().alertWarning(strWarning);
    }

    /**
     * Meeting clients that are neither presenter nor TV see a "meeting ended" dialog whose button
     * fires by itself after a 3-second countdown; both routes call doExit. Everyone else is kicked
     * out with kickout(5).
     */
    protected void onEndMeeting() { //结束会议
        VPLog.logI("- OnEndMeeting() HOST end the meeting ");

        if(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting
                && !UserMgr.getInstance().isPresenter()
                && !VPUtils.isTVDevice()) {
            new ToolTipAlertDialog(iMeetingApp.getInstance().getMainActivity()).initView(1)
                    .setTitle("会议已结束")
                    .setButton1("知道了", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked( ToolTipAlertDialog dlg ) {
                            doExit();
                        }
                    })
                    .setCountDownListener(new ToolTipAlertDialog.CountDownListener() {
                        @Override
                        public void onTimeOut() {
                            doExit();
                        }

                        @Override
                        public String countDownText( int seconds ) {
                            return "知道了" + String.format("(%ds)", seconds);
                        }
                    })
                    .setButton1CountDown(3);
        } else {
            iMeetingApp.getInstance().kickout(5);
        }
    }

    /**
     * Type 1 disables the current WebDAV server when the PDU names it, and type 2 queries again
     * only when no server is available. A new query waits m_dwDelayTime seconds, and unknown types
     * are only logged.
     */
    protected void onWebDAVNotify(ByteBuffer buffer) {
        WebDAVServerNotifyPDU pdu = new WebDAVServerNotifyPDU();
        pdu.decode(buffer);

        boolean bReconnectWebdav = false;
        if (pdu.m_wType == 1) {
            int dwCurrSvrID = WebDAVServerMgr.getInstance().getServerID();
            if (pdu.m_dwServerID == dwCurrSvrID) {
                WebDAVServerMgr.getInstance().enbleWebDAVServer(false);
                bReconnectWebdav = true; //使用默认的Webdav服务器
            }
        } else if (pdu.m_wType == 2) {
            //如果本地webdav可用服务器为空，重新查询自己是否使用默认的服务器
            bReconnectWebdav = !WebDAVServerMgr.getInstance().isServerAvailable();
        } else {
            VPLog.logW("- onWebDAVNotify() CMD_WEBDAVSERVER_NOTIFY_PDU Unknow PDU Type wType=%d dwSvrID=%d dwDelayTime=%d"
                    , pdu.m_wType, pdu.m_dwServerID, pdu.m_dwDelayTime);
        }

        if (bReconnectWebdav) {
            getWebdavSvr(pdu.m_dwDelayTime);
        }

        VPLog.logI("- onWebDAVNotify() wType=%d dwSvrID=%d dwDelayTime=%d"
                , pdu.m_wType, pdu.m_dwServerID, pdu.m_dwDelayTime);
    }

    /**
     * Handles the notice like onWebDAVNotify, reading the server ID and delay from the sid and
     * dtime text fields; a missing field counts as 0.
     */
    protected void onLogin2ClientNotify(ByteBuffer buffer) {
        Login2ClientNotifyPDU pdu = new Login2ClientNotifyPDU();
        pdu.decode(buffer);

        boolean bReconnectWebdav = false;
        int dwCurrSvrID = 0;
        int dwDelayTime = 0;
        if (pdu.m_wType == 1) {
            String strValue = pdu.m_NotifyInfo.get("sid");
            int dwSvrID = 0;
            if (strValue != null)
                dwSvrID = VPUtils.atouid(strValue);

            strValue = pdu.m_NotifyInfo.get("dtime");
            if (strValue != null)
                dwDelayTime = VPUtils.atouid(strValue);

            dwCurrSvrID = WebDAVServerMgr.getInstance().getServerID();
            if (dwSvrID == dwCurrSvrID) {
                WebDAVServerMgr.getInstance().enbleWebDAVServer(false);
                bReconnectWebdav = true; //使用默认的Webdav服务器
            }
        } else if (pdu.m_wType == 2) {
            //如果本地webdav可用服务器为空，重新查询自己是否使用默认的服务器
            String strValue = pdu.m_NotifyInfo.get("sid");
            if (strValue != null) {
                dwCurrSvrID = VPUtils.atouid(strValue);
            }

            String strDtime = pdu.m_NotifyInfo.get("dtime");
            if (strDtime != null) {
                dwDelayTime = VPUtils.atouid(strDtime);
            }

            bReconnectWebdav = !WebDAVServerMgr.getInstance().isServerAvailable();
        } else {
            VPLog.logW("- onLogin2ClientNotify() CMD_LOGIN2CLIENT_NOTIFY_PDU Unknow PDU Type wType=%d"
                    , pdu.m_wType);
        }

        if (bReconnectWebdav) {
            getWebdavSvr(dwDelayTime);
        }

        VPLog.logI("- onLogin2ClientNotify() wType=%d"
                , pdu.m_wType);
    }

    /**
     * Only managers see the reminder dialog; others return before the buffer is decoded.
     */
    protected void onCallPresenter(ByteBuffer buffer) {
        if (!UserMgr.getInstance().isManager()) {
            return;
        }

        VPLog.logI("- onCallPresenter ");
        CallPresenterPDU pdu = new CallPresenterPDU();
        pdu.decode(buffer);
        new AlertDialog.Builder(iMeetingApp.getInstance().getMainActivity())
                .setTitle("助教提醒")
                .setMessage(pdu.m_szAttentionMsg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Managers get a fixed help-request dialog; the buffer is not decoded.
     */
    protected void onCallHost(ByteBuffer buffer) {
        if (!UserMgr.getInstance().isManager()) {
            return;
        }
        VPLog.logI("- onCallHost ");
        new AlertDialog.Builder(iMeetingApp.getInstance().getMainActivity())
                .setTitle("主讲呼叫")
                .setMessage("主讲需要协助！")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Command 0 answers with the log file list, and command 2 uploads a zip through
     * WebDAVServerMgr; others are ignored.
     */
    protected void onLogFile(ByteBuffer buffer) {
        LogFilePDU pdu = new LogFilePDU();
        pdu.decode(buffer);
        switch (pdu.m_byCommandID) {
            case 0: // 查询日志列表
                onNeedLogFileList(pdu);
                break;
            case 2: // 压缩上传日志
                onNeedLogFileZip(pdu);
                break;
            default:
                break;
        }
    }

    /**
     * Replies with up to 10 files per PDU, reusing one answer PDU whose list is cleared for each
     * page and whose index starts at 1. For example, 23 files give (23+9)/10 = 3 pages of 10, 10
     * and 3. Names use a backslash separator, with "log" for log-directory files and the parent
     * folder name for dump files. Nothing is sent when there are no files.
     */
    protected void onNeedLogFileList(LogFilePDU pdu) {
        Map<File, Byte> logFiles = getLogFiles();
        if (logFiles == null || logFiles.size() < 1) {
            return;
        }

        //发送答复，每个PDU最多10个文件
        short pageCount = (short) ((logFiles.size() + 9) / 10);
        LogFilePDU answerPDU = new LogFilePDU();
        answerPDU.m_wPduTotalNumber = pageCount;
        answerPDU.m_byCommandID = 1;
        answerPDU.m_dwSourceUserID = myUserID();
        answerPDU.m_dwTargetUserID = pdu.m_dwSourceUserID;
        answerPDU.m_wTransactionID = pdu.m_wTransactionID;

        Iterator<Map.Entry<File, Byte> > iter = logFiles.entrySet().iterator();
        int index = 1;
        while( iter.hasNext()) {
            answerPDU.m_byPDUIndex = (byte) index;
            answerPDU.m_LogFile.clear();
            for (int i = 0; i < 10; i++) {
                Map.Entry<File, Byte> entry = iter.next();
                File file = entry.getKey();
                Byte desc = entry.getValue();

                LogFilePDU.LogInfo loginfo = new LogFilePDU.LogInfo();
                loginfo.lCreateTime = file.lastModified() / 1000L;
                loginfo.dwLogFileSize = (int) file.length();
                loginfo.byLogFileDir = desc.byteValue();
                if (loginfo.byLogFileDir == 0) {
                    loginfo.strLogFileName = "log\\" + file.getName();
                } else {
                    String path = file.getParent();
                    String[] sp = path.split("/");
                    if (sp.length > 0) {
                        loginfo.strLogFileName = sp[sp.length - 1] + "\\" + file.getName();
                    }

                }

                answerPDU.m_LogFile.add(loginfo);
                if (!iter.hasNext()) {
                    break;
                }
            }

            m_Room.forwardByCommand(answerPDU, pdu.m_dwSourceUserID, false);
            index++;
        }
    }

    protected void onNeedLogFileZip(LogFilePDU pdu) {
        //发送文件到服务器.
        WebDAVServerMgr.getInstance().pushLogFileZipToNet(pdu);
    }

    /**
     * Collects files ending in .log (any case, with a non-empty base name), tagged 0 from the log
     * directory and 1 from the dump directory. Returns null when the log directory cannot be
     * listed or a SecurityException occurs, and only the log entries when the dump directory
     * cannot be listed. HashMap keeps no order.
     */
    protected Map<File, Byte> getLogFiles() {
        try {
            Map<File, Byte> logFiles = new HashMap<File, Byte>();
            File sdDir = new File(VPUtils.getVPLocalDir("log"));
            File file[] = sdDir.listFiles();
            if (file == null) {
                return null;
            }
            for (int i = 0; i < file.length; i++) {
                if (file[i].isFile()) {
                    String strName = file[i].getName();
                    int pos = strName.lastIndexOf('.');
                    if (pos > 0 && strName.substring(pos, strName.length()).equalsIgnoreCase(".log")) {
                        logFiles.put(file[i], (byte) 0);
                    }
                }
            }

            sdDir = new File(VPUtils.getVPLocalDir("dump"));
            file = sdDir.listFiles();
            if (file == null) {
                return logFiles;
            }
            for (int i = 0; i < file.length; i++) {
                String strName = file[i].getName();
                int pos = strName.lastIndexOf('.');
                if (pos > 0 && strName.substring(pos, strName.length()).equalsIgnoreCase(".log")) {
                    logFiles.put(file[i], (byte) 1);
                }
            }
            return logFiles;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getAVReconnectTimes() {
        return m_Room.getAVReconnectTimes();
	}

	public double getAVLostPacketsRate() {
        return m_Room.getAVLostPacketsRate();
    }

    /**
     * Download rate in Kbps from the room's traffic counter. A sample 500 ms to 20 s after the
     * last one computes bytes*1000/elapsed, divides by 1024 and multiplies by 8, so 128000 bytes
     * over 1000 ms give 125 KBps and 1000 Kbps. Closer samples return the cached rate. An elapsed
     * time outside 0 to 20 s resets the baseline and returns 0, and a counter that went backwards
     * also gives 0.
     */
    public int getDownloadSpeed() {
        Long inTraffic = m_Room.getInTraffic();
        long elapsed;

        long dwCurTickCount = VPUtils.timeGetTime64();
        elapsed = dwCurTickCount - m_LastDownloadSpeedTime;

        long speed = 0;

        if (elapsed > 0 && elapsed < 20000) { // 间隔不在0~20s之内的数据不可用，重新记录起点
            if (elapsed > 500) {
                // 500ms内的 只使用上次计算结果，避免频繁快速调用这里导致的问题
                long noInc = 0;

                long bytesInc = inTraffic - m_LastDownloadBytes;
                if (bytesInc >= 0) {
                    noInc = 0;
                } else {
                    bytesInc = 0;
                    noInc = 1;
                }
                m_LastDownloadSpeedTime = dwCurTickCount;
                m_LastDownloadBytes = inTraffic;

                speed = bytesInc * 1000 / elapsed;	// Bps
                speed /= 1024; // KBps
                speed *= 8; // Kbps
                if (1 == noInc) {
                    speed = 0;
                }
                m_DownloadSpeed = (int) speed;
            } else {
                speed = m_DownloadSpeed;
            }
        } else {
            m_LastDownloadSpeedTime = dwCurTickCount;
            m_LastDownloadBytes = inTraffic;
            speed = 0;
        }
        return (int) speed;
    }

    /**
     * Upload counterpart of getDownloadSpeed, with its own baseline, the same 500 ms and 20 s
     * bounds, and its own cached rate.
     */
    public int getUploadSpeed() {
        Long outTraffic = m_Room.getOutTraffic();
        long elapsed;

        long dwCurTickCount = VPUtils.timeGetTime64();
        elapsed = dwCurTickCount - m_LastUploadSpeedTime;
        long speed = 0;

        if (elapsed > 0 && elapsed < 20000) {
            if (elapsed > 500) {
                // 500ms内的 只使用上次计算结果，避免频繁快速调用这里导致的问题
                long noInc = 0;

                long bytesInc = outTraffic - m_LastUploadBytes;
                if (bytesInc >= 0) {
                    noInc = 0;
                } else {
                    bytesInc = 0;
                    noInc = 1;
                }

                m_LastUploadSpeedTime = dwCurTickCount;
                m_LastUploadBytes = outTraffic;

                speed = bytesInc * 1000 / elapsed;	// Bps
                speed /= 1024;// KBps
                speed *= 8;// Kbps
                if (1 == noInc) {
                    speed = 0;
                }
                m_UploadSpeed = (int) speed;
            } else {
                speed = m_UploadSpeed;
            }
        } else {
            m_LastUploadSpeedTime = dwCurTickCount;
            m_LastUploadBytes = outTraffic;
            speed = 0;
        }
        return (int) speed;
    }

    /**
     * Reads the DeclareText window parameter, which must contain '&'. A '&' field split again by
     * '#' gives a times ID, and the text after the first '&' is returned when m_TimesID is 0 or
     * equals that ID. Empty text, no '&' or another times ID give "".
     */
    public String getDeclareText() {
        String strAddParam = SyncMgr.getInstance().getWindowAddParam("DeclareText");
        if (strAddParam.isEmpty()) {
            return "";
        }

        int nID = strAddParam.indexOf("&", 0);
        if (nID == -1) {
            return "";
        }

        String strParam = TfxStr.tfxGetParm(strAddParam, "&", 1);
        String strValue = TfxStr.tfxGetParm(strParam, "#", 1);
        int nTimesID = Integer.valueOf(Integer.parseInt(strValue));

        TfxStr.tfxGetParm(strParam, "#", 2);
        strValue = strAddParam.substring(nID + 1);

        if (m_TimesID == 0 || m_TimesID == nTimesID) {
            return strValue;
        } else {
            return "";
        }
    }

    /**
     * Exits through the main activity, and does nothing when there is none.
     */
    public void doExit() {
        if(iMeetingApp.getInstance().getIMainActivity() != null)
            iMeetingApp.getInstance().getIMainActivity().onExit();
    }

    /**
     * True in debug mode or with no duration limit; otherwise true only between the start and stop
     * times, judged by web server time.
     */
    public boolean IsInMeetingScheduleTime() {

        if (isMeetingDebugLoginMode()) {
            return true;
        }

        int dwEastiMatetime = VPUtils.atouid(MeetingMgr.getInstance().getStartParam("EastimateTime")).intValue();
        if (dwEastiMatetime == 0) { //会议无时长限制
            return true;
        }

        Date nowDate = getWebServerTime();
        Date startDate = getMeetingStartTime();
        Date stopDate = getMeetingStopTime();
        if (nowDate.before(startDate)) {
            return false;
        }

        if (nowDate.after(stopDate)) {
            return false;
        }

        return true;
    }

    /**
     * Forwards a call to the host user while logged in; with no host it only shows a tip.
     */
    public void callHost() {
        if (UserMgr.getInstance().getHostUserID() == 0) {
            iMeetingApp.getInstance().showAppTips("当前无助教");
            return;
        }
        CallHostPDU pdu = new CallHostPDU();
        if (MeetingMgr.getInstance().isMeetingLogined()) {
            MeetingMgr.getInstance().m_Room.forwardByCommand(pdu, UserMgr.getInstance().getHostUserID(), false);
        }
        iMeetingApp.getInstance().showAppTips("呼叫助教发送成功");

        VPLog.logI(" callhost");
    }

    /**
     * Stores the new mode and broadcasts the change with the previous mode as the first argument.
     */
    private void onChangeMeetingMode(ByteBuffer buffer) {
        ChangeMeetingModePDU pdu = new ChangeMeetingModePDU();
        pdu.decode(buffer);
        int old = m_MeetingMode;
        m_MeetingMode = pdu.m_MeetingMode;

        VPLog.logI(" onChangeMeetingMode %d->%d", old, pdu.m_MeetingMode);
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_Meeting_Mode_Change, old, 0, null);
    }

    private void onNotifyMeetingAction(ByteBuffer buffer) {
        NotifyMeetingActionPDU pdu = new NotifyMeetingActionPDU();
        pdu.decode(buffer);
        if (pdu.m_wOptType == 3) { //Join
            ChatMgr.getInstance().onNotifyMeetingActionPDU(pdu);
        } else if (pdu.m_wOptType == 4) { //Exit
            ChatMgr.getInstance().onNotifyMeetingActionPDU(pdu);
        } else if (pdu.m_wOptType == 1) { //Forceout
            iMeetingApp.getInstance().getIMainActivity().showNotify(3, pdu.m_strDstNickName);
        }
    }

    /**
     * Meeting clients never count as mini class; others do when the MINI_CLASS window state is
     * stored and equals 1.
     */
    public boolean isMiniClass() {
        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            return false;
        }

        boolean[] bOutval = new boolean[1];
        int dwMiniClass = SyncMgr.getInstance().getWindowStatus("MINI_CLASS", bOutval);
        return ((bOutval[0] == true && dwMiniClass == 1) ? true : false);

    }

    /**
     * Any mode other than big or large counts as normal, unknown values included.
     */
    public boolean isNormalMeetingMode() {
        return (m_MeetingMode == MM_LargeMeeting || m_MeetingMode == MM_BigMeeting) ? false : true;
    }

    public boolean isBigMeetingMode() {
        return (m_MeetingMode == MM_BigMeeting);
    }

    public boolean isLargeMeetingMode() {
        return (m_MeetingMode == MM_LargeMeeting);
    }

    /**
     * Presenters hide the user list only in large mode; everyone else hides it in both big and
     * large modes.
     */
    public boolean isMeetingModeHideUserList() {
        if (UserMgr.getInstance().isPresenter())
            return isLargeMeetingMode();
        else
            return !isNormalMeetingMode();
    }

    public void addVPActionData(String strBehaviorName, int dwValue) {
        Map<String, String> infoMap = new TreeMap<String, String>();
        addVPActionData(strBehaviorName, dwValue, infoMap);
    }

    /**
     * Records a behavior of this user. In assistant mode the record carries the real web ID from
     * RemoteControlPadMgr and the presenter role, and the current web ID and role go into infoMap
     * as realwebid and realrole. The map is stored by reference, so callers should not change it
     * afterwards.
     */
    public void addVPActionData(String strBehaviorName, int dwValue, Map<String, String> infoMap) {
        long ullWebID = MeetingMgr.myWebUserID();
        short wRole = MeetingMgr.myRole();
        if (iMeetingApp.getInstance().isAssistantMode()) {
            ullWebID = RemoteControlPadMgr.getInstance().getRealWebUserID();
            String strWebID = String.format("%d", MeetingMgr.myWebUserID());
            String strRole = String.format("%d", MeetingMgr.myRole());
            infoMap.put("realwebid", strWebID);
            infoMap.put("realrole", strRole);
            wRole = UserMgr.ROLE_PRESENTER;
        }
        addVPActionDataForAll(strBehaviorName, dwValue, ullWebID, wRole, infoMap);
    }

    public void addVPActionDataForOther(String strBehaviorName, int dwValue, long ullWebID) {
        Map<String, String> infoMap = new TreeMap<String, String>();
        addVPActionDataForOther(strBehaviorName, dwValue, ullWebID, infoMap);
    }

    /**
     * Records a behavior for another user, taking the role of the user ID that UserMgr maps to
     * ullWebID.
     */
    public void addVPActionDataForOther(String strBehaviorName, int dwValue, long ullWebID, Map<String, String> infoMap) {
        int dwUserID = UserMgr.getInstance().getUserIDByWebUserID(ullWebID);
        short wRole = UserMgr.getInstance().getUserRole(dwUserID);
        addVPActionDataForAll(strBehaviorName, dwValue, ullWebID, wRole, infoMap);
    }

    /**
     * Queues one record stamped with server time in seconds; nothing is sent until
     * sendVPActionData runs.
     */
    private void addVPActionDataForAll(String strBehaviorName, int dwValue, long ullWebID, short wRole, Map<String, String> infoMap) {
        ClientBehaviorNotifyPDU.ClientBehavior pdu = new ClientBehaviorNotifyPDU.ClientBehavior();
        pdu.ullWebID = ullWebID;
        pdu.wRole = wRole;
        pdu.strBehaviorName = strBehaviorName;
        pdu.dwBehaviorValue = dwValue;
        pdu.dwBehaviorTime = MeetingMgr.getInstance().getServerTime2();
        pdu.strInfoMap = infoMap;
        m_VPActionDataArry.add(pdu);
    }


    /**
     * Groups consecutive records into one PDU while web ID and role stay the same and the summed
     * getLen stays below 1200. A change of identity, or reaching 1200, sends the current PDU and
     * starts a new one. Lengths 500, 500 and 300 for one user send 500+500, then 300. The queue is
     * emptied at the end.
     */
    private void sendVPActionData() {
        if (m_VPActionDataArry.size() < 1) {
            return;
        }

        ClientBehaviorNotifyPDU ntpdu = new ClientBehaviorNotifyPDU();

        long ullWebID = 0;
        short wRole = 0;
        int LeftBytes = 0;

        for (int i = 0; i < m_VPActionDataArry.size(); i++) {
            ClientBehaviorNotifyPDU.ClientBehavior pdu = m_VPActionDataArry.get(i);
            if (pdu == null) {
                continue;
            }

            boolean bNeedSplit = false;
            if (ullWebID == 0) {
                ullWebID = pdu.ullWebID;
                ntpdu.m_ullWebID = ullWebID;
            } else {
                if (ullWebID != pdu.ullWebID) { //只有在Assistant模式下，值有变化
                    bNeedSplit = true;
                }
            }
            if (wRole == 0) {
                wRole = pdu.wRole;
                ntpdu.m_wRole = wRole;
            } else {
                if (wRole != pdu.wRole) { //只有在Assistant模式下，值有变化
                    bNeedSplit = true;
                }
            }

            if (bNeedSplit) {
                m_Room.sendPDU2(ntpdu);
                ntpdu.m_Behaviors_L.clear();
                ullWebID = pdu.ullWebID;
                wRole = pdu.wRole;
                ntpdu.m_ullWebID = ullWebID;
                ntpdu.m_wRole = wRole;
                LeftBytes = 0;
            }

            LeftBytes += pdu.getLen();
            if (LeftBytes < 1200) {
                ntpdu.m_Behaviors_L.add(pdu);
            } else {
                m_Room.sendPDU2(ntpdu);
                ntpdu.m_Behaviors_L.clear();
                LeftBytes = pdu.getLen();
                ntpdu.m_Behaviors_L.add(pdu);
            }
        }

        if (ntpdu.m_Behaviors_L.size() > 0) {
            m_Room.sendPDU2(ntpdu);
            ntpdu.m_Behaviors_L.clear();
        }
        m_VPActionDataArry.clear();
    }

    /**
     * True only when the main activity is a MainActivityTeacher whose tab view is expanded.
     */
    public boolean isMTabVCExpanded() { //扩展主窗口是否最大化
        BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity != null && activity instanceof MainActivityTeacher) {
            return ((MainActivityTeacher)activity).isMTabVCExpanded();
        }
        return false;
    }

    /**
     * True when the data version from the join result reaches the minimum for the new assistant
     * features; 0 (no room or no value) gives false.
     */
    public boolean isSupportNewAssistant() { //是否支持 助手功能
        long dwLocalSDKPackVer = MeetingMgr.getInstance().getRoomDateVer();
        //需要使用支持新互动功能的服务器
        if (dwLocalSDKPackVer >= 20210322L)
            return true;
        return false;
    }

    /**
     * Ends a class. It closes all speakers and videos, optionally closes every document, stops
     * desktop capture, clears bits 0x259 from the attendee default privileges, and turns off
     * question submission and chat input.
     */
    public void onClassOver(boolean bClearAllDoc) { //下课处理
        //关闭麦克风 关闭视频
        AudioMgr.getInstance().closeAllSpeakers(true);
        VideoMgr.getInstance().closeAllVideos(false, true);
        //老师下课后清空白板
        if (bClearAllDoc)
            DocManger.getInstance().closeAllDocs(true);

        //关闭桌面分享
        if (DesktopShareMgr.getInstance().isDesktopCapture()) {
            DesktopShareMgr.getInstance().stopDesktopCapture();
        }
        //关闭学生权限
        int dwDefaultPriv = PrivilegeMgr.getInstance().getAttendeeDefaultPriv();
        dwDefaultPriv &= ~0x259; //关闭画笔或 编辑 截屏等
        PrivilegeMgr.getInstance().setAttendeeDefaultPriv(dwDefaultPriv);

        if (AskQuestionMgr.getInstance().isAllowSubmitQuestion()) {
            AskQuestionMgr.getInstance().setAllowSubmitQuestion(false);
            if (ChatMgr.getInstance().getVC() != null) {
                ChatMgr.getInstance().getVC().checkEnableInput(false);
            }
        }
    }

    /**
     * Saves whether the mic and camera were on, in a preference file for this web user and
     * meeting; commit writes it synchronously.
     */
    public void saveMeetingSettingConfig() {
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null) {
            return;
        }

        boolean microphone = UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
        boolean camera = UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO);
        SharedPreferences sp = activity.getSharedPreferences(getMeetingSettingKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(MSMicrophoneKey, microphone);
        edit.putBoolean(MSCameraKey, camera);
        edit.commit();
    }

    /**
     * True when neither setting is stored for this user and meeting, which means the first join;
     * false when there is no main activity.
     */
    public boolean joinMeetingFirst() {
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null) {
            return false;
        }

        SharedPreferences sp = activity.getSharedPreferences(getMeetingSettingKey(), Context.MODE_PRIVATE);
        return (!sp.contains(MSMicrophoneKey) && !sp.contains(MSCameraKey)); //-- 判断是否是第一次加入该会议
    }

    /**
     * Stored mic setting; false when it is missing or there is no main activity.
     */
    public boolean queryMeetingSettingMicrophoneConfig() {
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null) {
            return false;
        }

        SharedPreferences sp = activity.getSharedPreferences(getMeetingSettingKey(), Context.MODE_PRIVATE);
        return sp.getBoolean(MSMicrophoneKey, false);
    }

    public boolean queryMeetingSettingCameraConfig() {
        Activity activity = iMeetingApp.getInstance().getMainActivity();
        if (activity == null) {
            return false;
        }

        SharedPreferences sp = activity.getSharedPreferences(getMeetingSettingKey(), Context.MODE_PRIVATE);
        return sp.getBoolean(MSCameraKey, false);
    }



    /**
     * The file name is the prefix plus "webUserID+meetingID"; web user 55 in meeting 1001 gives
     * "MeetingSetting55+1001".
     */
    private String getMeetingSettingKey() {
        long userId = MeetingMgr.myWebUserID();
        int meetingId = MeetingMgr.meetingID();
        return MSKeyPrefix + String.format("%d+%d", userId, meetingId); //-- key为 WebUserID+会议MeetingID
    }
}
