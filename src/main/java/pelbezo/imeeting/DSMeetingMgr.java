/*
 * Runs a second login into the same meeting, used for desktop sharing, alongside the main session
 * that MeetingMgr holds. loadLoginInfo copies that session's server, meeting and times IDs under a
 * derived web user ID. LoginThread then calls login(), which retries through server redirects and
 * classroom switches; success comes back as an MTM_CONNECT_OK message on the main-thread Handler
 * and ends in onLoginOK. Incoming PDUs reach one Handler that hands each command to its own
 * decoder, and m_UserStatusObjMap keeps each user's last known status. onTimer drives a keep-alive
 * counter that posts a relogin when it runs out, and leaveMeeting resets every field for the next
 * call to startInital.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.av.AVEngine;
import pelbezo.common.BlockingOnUIRunnable;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.BULKCONTROLDATA;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.BufferPDU;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.NOTIFYKeepAliveDataPDU;
import pelbezo.mtmgr.PDU.NotifyLeaveAWhilePDU;
import pelbezo.mtmgr.PDU.NotifyLeaveMeetingPDU;
import pelbezo.mtmgr.PDU.NotifyUserJoinEXPDU;
import pelbezo.mtmgr.PDU.NotifyUserJoinPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoEXPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoMassPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import pelbezo.mtmgr.PDU.NotifyWebIDDuplicatePDU;
import pelbezo.mtmgr.PDU.UserAckInfo;
import pelbezo.mtmgr.PDU.UserRoleChangePDU;
import pelbezo.mtmgr.PDU.UserStatusInfo;
import pelbezo.mtmgr.Room;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObjSendData;
import pelbezo.weblogin.VPWebLoginMgr;

/**
 * Implements NetObjSendData so that net-object traffic is sent as bulk data through the same room
 * this manager logs into.
 */
public class DSMeetingMgr implements NetObjSendData {
    public static final int MM_Normal = 0;
    public static final int MM_BigMeeting = 1;
    public static final int MM_LargeMeeting = 2;

    /**
     * Audio codec codes for the join PDU; fillLoginInfo sends only the OPUS value.
     */
    public static final int MEDIA_AUDIO_SPEEX_32_STEREO = 7;
    public static final int MEDIA_AUDIO_OPUS_48_STEREO = 12;

    /**
     * Built eagerly when the class loads. Because the constructor creates Handlers with no Looper
     * argument, the class must first be touched on a thread that has a Looper.
     */
    private static DSMeetingMgr _instance = new DSMeetingMgr();

    /**
     * Receives room callbacks. registerPDUReceiver gives it one Handler for each command it should
     * forward here.
     */
    public DSRoomSink m_RoomSink = new DSRoomSink();
    public IRoom m_Room = null;
    public AVEngine m_avEngine = null;

    public String m_MyMeetingSubject = "";
    private int m_MyUserID = 0;
    private long m_MyWebUserID = 0;
    private int m_MeetingID = 0;
    private short m_TimesID = 0;
    private String m_MyNickName = "";
    public short m_MyRole = 0;
    private short m_NotifyWebRole = 0;

    /**
     * Stays true until relogin clears it, and leaveMeeting sets it again. onLoginOK passes its
     * negation to joinMeetingComplete, so only a relogin reports itself as a rejoin.
     */
    private boolean m_bIsFirstLogin = true;
    private boolean m_bIsMeetingLogined = false;

    public IRoom.RetInfo m_RetInfoData = null;

    public int m_MeetingMode = 0;
    /**
     * Keep-alive watchdog counter, where 0 means disarmed. onLoginOK and keep-alive PDUs set it to
     * 1, and each timer tick adds one while it is nonzero. Past 30 a relogin is posted: from 1,
     * the 30th tick brings it to 31.
     */
    private int m_dwLastKeepliveTick = 0;
    /**
     * Status per target user ID. It is replaced with an empty map on leaveMeeting rather than
     * cleared.
     */
    private Map<Integer, UserStatusMgr.UserStatusObj> m_UserStatusObjMap = null;

    /**
     * 0 when idle, 1 once the watchdog has posted a relogin, 2 while onRelogin runs. The watchdog
     * posts only when it reads 0, so relogins do not pile up.
     */
    public int m_bPostRelogin = 0;
    /**
     * Set to 1 by onRelogin and cleared by onLoginOK or by relogin when it gives up. While it is
     * 1, dealUserStatusInfoData keeps this user's own stored status from being overwritten.
     */
    public int m_bReconnecting = 0;

    private long m_ullLastMeetingLoginedTime = 0;

    /**
     * Links room and sink to each other and gives the room its AV engine before the PDU receivers
     * are registered on the sink.
     */
    private DSMeetingMgr() {
        m_Room = Room.GetRoom2();
        m_Room.setRoomSink(m_RoomSink);
        m_RoomSink.setRoom(m_Room);
        m_avEngine = new AVEngine(null);
        m_avEngine.SetAVEngineType(1);
        m_Room.setAVEngine(m_avEngine);
        m_bIsFirstLogin = true;

        registerPDUReceiver();

        m_dwLastKeepliveTick = 0;
        m_UserStatusObjMap = new TreeMap<>();

        VPLog.logI("Done");
    }

    public void recvData(final byte[] data) {
    }

    @Override
    public boolean sendData(final byte[] data, int nProtocol) {
        if (getInstance().m_Room == null) {
            return false;
        }

        ByteBuffer buff = ByteBuffer.allocate(data.length + 100);
        buff.put(data);
        buff.flip();
        getInstance().m_Room.sendBulkData(nProtocol, buff);
        return false;
    }


    public INetObjClient getNetObjClient() {
        return NetObjClientImpl.getInstance();
    }

    public static DSMeetingMgr getInstance() {
        return _instance;
    }

    public void setMyUserID(int v) {
        VPLog.logI("MyUserID=%d", v);
        m_MyUserID = v;
    }


    public static int myUserID() {
        DSMeetingMgr meetingMgr = getInstance();
        return meetingMgr.m_MyUserID;
    }


    public static String myUserIDString() {
        return getUserIDString(myUserID());
    }

    /**
     * Widens to long and masks to the low 32 bits so that negative IDs print as unsigned. For
     * example, -1 becomes "4294967295".
     */
    public static String getUserIDString(int userID) {
        return String.format("%d", ((long) userID) & 0xFFFFFFFFl);
    }

    public static long myWebUserID() {
        DSMeetingMgr meetingMgr = getInstance();
        return meetingMgr.m_MyWebUserID;
    }

    public static String myNickName() {
        DSMeetingMgr meetingMgr = getInstance();
        return meetingMgr.m_MyNickName;
    }

    public static String myRoleName() {
        DSMeetingMgr meetingMgr = getInstance();
        return PrivilegeMgr.getInstance().getRoleName(meetingMgr.m_MyRole);
    }

    public static short myRole() {
        return getInstance().m_MyRole;
    }

    public static void setMyRole(short v) {
        VPLog.logI(" OldRole=%d NewRole=%d", getInstance().m_MyRole, v);
        getInstance().m_MyRole = v;
    }

    public static int meetingID() {
        return getInstance().m_MeetingID;
    }

    public static String serverDomainOrIP() {
        return getInstance().m_ServerDomainOrIP;
    }

    public static Short timesID() {
        return getInstance().m_TimesID;
    }

    public static final int MTM_CONNECT_OK = 1;	//连接成功
    public static final int MTM_RECV_BULKDATA = 2;
    public static final int MTM_USER_CALL = 3;
    private String m_ServerDomainOrIP;

    private Handler m_MainThreadNotifyHandler;
    private Handler m_ReceivePDUHandler;

    /**
     * Every command registered below goes to this one Handler, which runs on the Looper of the
     * constructing thread. msg.what carries the command ID and msg.obj the raw PDU buffer that the
     * matching decoder consumes.
     */
    private void registerPDUReceiver() {
        m_ReceivePDUHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ByteBuffer pduStream = (ByteBuffer) msg.obj;

                switch (msg.what) {

                    case CMD_PDU_Value.CMD_Notify_LeaveAWhile: {
                        onNotifyLeaveAWhile(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_LeaveMeeting: {
                        onNotifyLeaveMeeting(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_UserRoleChange: {
                        onUserRoleChangePDU(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_WebID_Duplicate: {
                        onNotifyWebIDDuplicatePDU(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_UserJoinEX: {
                        onNotifyUserJoinEx(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_UserJoin: {
                        onNotifyUserJoin(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_UserStatusInfo: {
                        onNotifyUserStatusInfo(pduStream);
                    }
                    break;
                    case CMD_PDU_Value.CMD_Notify_UserStatusInfoEX: {
                        onNotifyUserStatusInfoEx(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_UserStatusInfoMass: {
                        onNotifyUserStatusInfoMass(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_NOTIFY_KeepAliveData: {
                        onNotifyKeepAliveData(pduStream);
                    }
                    break;

                    case CMD_PDU_Value.CMD_Notify_DS: {
                        onNotifyDS(pduStream);
                    }
                    break;

                    default:
                        // Only reached if the sink posts a command not listed in the switch.
                        VPLog.logW("DSMeetingMgr Handler Unknown Message " + msg.what + " " + msg.arg1 + " " + msg.arg2);
                        break;
                }
            }
        };

        // keep-alive, join, leave, role, web id, user status and desktop share notifications
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_NOTIFY_KeepAliveData, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_UserJoin, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_UserJoinEX, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_LeaveMeeting, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_LeaveAWhile, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_UserRoleChange, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_WebID_Duplicate, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_UserStatusInfo, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_UserStatusInfoEX, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_UserStatusInfoMass, m_ReceivePDUHandler);
        m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Notify_DS, m_ReceivePDUHandler);
    }


    /**
     * Returns false until loginAsync has created the main-thread Handler. Messages posted here
     * carry no obj.
     */
    public boolean postMsgToMainUIThread(int what, int arg1, int arg2) {
        if (m_MainThreadNotifyHandler == null) {
            return false;
        }
        Message msg = m_MainThreadNotifyHandler.obtainMessage(what, arg1, arg2);
        m_MainThreadNotifyHandler.sendMessage(msg);
        return true;
    }


    /**
     * The notify Handler is created only once, on the first call, and is bound to the calling
     * thread's Looper. Room and sink post connect results and bulk data to it. A room that is not
     * RS_FREE means a login is already under way, so the call returns false without starting a
     * second thread.
     */
    public boolean loginAsync(Handler notify) {
        if (m_MainThreadNotifyHandler == null) {
            m_MainThreadNotifyHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MTM_CONNECT_OK:
                            onConnectOK((byte) msg.arg1);
                            break;
                        case MTM_RECV_BULKDATA:
                            ByteBuffer bf = (ByteBuffer) msg.obj;
                            onReceiveBulkData((byte) msg.arg1, bf, (short) msg.arg2);
                            break;
                        case MTM_USER_CALL:
                            break;
                        default:
                            VPLog.logE("Unknown Message " + msg.what + " " + msg.arg1 + " " + msg.arg2);
                            break;
                    }
                }
            };

            m_Room.setMainThreadHandler(m_MainThreadNotifyHandler);
            m_RoomSink.setMainThreadHandler(m_MainThreadNotifyHandler);
        }


        // 检查是否已经正在登录
        if (m_Room.getRoomState() != IRoom.RoomState.RS_FREE) {
            return false;
        }

        // Touching UserMgr here makes its instance exist on the calling thread before the login
        // thread runs.
        UserMgr.getInstance();
        LoginThread thrdLogin = new LoginThread(notify);
        thrdLogin.start();
        thrdLogin.setName("DSMeetingMgr.LoginThread");

        return true;
    }

    /**
     * arg1 arrives as a character code, so only the character '1' (value 49) counts as success;
     * every other value is ignored.
     */
    private void onConnectOK(byte result) {
        switch (result) {
            case '1':
                this.onLoginOK();
                break;
            default:
                break;
        }
    }

    /**
     * Only CMD_SendBulkData is handled. Decoding BULKCONTROLDATA consumes the header, so the bytes
     * left in data are the payload. Channels 1 and 11 go to recvData, channels 2 and 12 go to
     * DesktopShareMgr, and any other channel is dropped.
     */
    public void onReceiveBulkData(byte toWhere, ByteBuffer data, short type) {
        switch (type) {
            case CMD_PDU_Value.CMD_SendBulkData:
                BULKCONTROLDATA ctlData = new BULKCONTROLDATA();
                ctlData.decode(data);
                if (ctlData.dwChannelID == 1 || ctlData.dwChannelID == 11) {
                    byte[] dataStream = new byte[data.remaining()];
                    data.get(dataStream);
                    recvData(dataStream);
                }else if (ctlData.dwChannelID == 2 || ctlData.dwChannelID == 12){
                    byte[] dataStream = new byte[data.remaining()];
                    data.get(dataStream);
                    DesktopShareMgr.getInstance().recvData(dataStream, true);
                }
                break;
        }
    }

    /**
     * Must run before any login. Otherwise m_ServerDomainOrIP stays empty and both login and
     * relogin stop at their first check. The role is always set to helper, whatever role the main
     * session has.
     */
    private void loadLoginInfo() {
        m_ServerDomainOrIP = MeetingMgr.serverDomainOrIP();
        m_MyNickName = MeetingMgr.myNickName() + " 桌面共享";
        m_MyWebUserID = createCameraDSWebUserID(MeetingMgr.myWebUserID());
        m_MeetingID = MeetingMgr.meetingID();
        m_TimesID = MeetingMgr.timesID();
        m_MyRole = UserMgr.ROLE_HELPER;
    }

    /**
     * m_MyUserID is copied as it stands, so it is 0 after construction, meetChangeServer or
     * leaveMeeting unless setMyUserID ran. The client type depends only on whether the device
     * counts as a pad.
     */
    private void fillLoginInfo(JoinMeetingPDU joinInfo) {
        if (joinInfo == null) {
            return;
        }
        //填写登陆数据
        joinInfo.dwUserID = m_MyUserID;
        joinInfo.szNickName = m_MyNickName;
        joinInfo.ullWebUserID = m_MyWebUserID;
        joinInfo.dwMeetingID = m_MeetingID;
        joinInfo.wUserRole = m_MyRole;
        joinInfo.wtimesId = m_TimesID;

        joinInfo.setPermanentMeeting(true);
        joinInfo.setPacketPattern(2);

        joinInfo.setAudioType(MEDIA_AUDIO_OPUS_48_STEREO);
        joinInfo.setAudioPacketType(0);
        joinInfo.setAudioChannelType(1);
        joinInfo.setAudioMixType(false);
        joinInfo.setServerType(GlobalSetting.getInstance().m_bUseMultiServer);

        if (VPUtils.isPadDevice()) {
            joinInfo.dwClientType = 17;
        } else {
            joinInfo.dwClientType = 1;
        }
    }

    /**
     * Only changes the server that the next advLogin call targets, and zeroes the user ID. It does
     * not refill a JoinMeetingPDU that is already filled.
     */
    private void meetChangeServer(String newServer) {
        iMeetingApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        m_MyUserID = 0;
        this.m_ServerDomainOrIP = newServer;
    }

    /**
     * Runs on LoginThread. Success is not broadcast here: the finish message with success
     * arguments comes from onLoginOK once the connect result arrives. Failure paths broadcast the
     * finish message with zeros themselves.
     */
    private boolean login() {
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_START_DS, 0, 0, null);

        m_RetInfoData = new IRoom.RetInfo();
        JoinMeetingPDU joinInfo = new JoinMeetingPDU();
        fillLoginInfo(joinInfo);

        boolean bIsJoinOK = false;
        if (m_ServerDomainOrIP == null || m_ServerDomainOrIP.isEmpty()) {
            VPLog.logI("login failed m_ServerDomainOrIP=null");
            SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 0, 0, null);
            m_dwLastKeepliveTick = 0;
            return false;
        }
        // Redirects and classroom switches share one counter. For example, four redirect answers
        // in a row give attempts 1 to 3 a server change, while attempt 4 breaks out, so advLogin
        // runs at most four times.
        int nTry = 0;
        while (true) {
            nTry++;
            bIsJoinOK = m_Room.advLogin(m_ServerDomainOrIP, joinInfo, m_RetInfoData, GlobalSetting.getInstance().m_bRandomLogin);
            if (bIsJoinOK) {
                break;
            }

            // A redirect counts only if the server names a different, non-empty host. A redirect
            // to the same host falls to the final else and ends the loop.
            if (m_RetInfoData.response == 52
                    &&  !m_RetInfoData.strParam.isEmpty() && !m_ServerDomainOrIP.equals(m_RetInfoData.strParam)) {
                String oldserver = m_ServerDomainOrIP;
                String newserver = m_RetInfoData.strParam;
                VPLog.log("meet already change server nTry=%d oldserver=%s newserver=%s", nTry, oldserver, newserver);
                if (nTry<=3) {
                    meetChangeServer(m_RetInfoData.strParam);
                } else {
                    break;
                }
            } else if (m_RetInfoData.response == 53) {
                VPLog.log("meet VP_ERR_SWITCH_TO_SMALL_CLASSROOM");

                if (nTry<=3) {
                    // The switch runs on the main activity's UI thread while this thread waits.
                    // The listener reloads login info and refills the same joinInfo object, so the
                    // next advLogin sends the refreshed fields.
                    BlockingOnUIRunnable bui = new BlockingOnUIRunnable(iMeetingApp.getInstance().getMainActivity(), new BlockingOnUIRunnable.BlockingOnUIRunnableListener() {

                        @Override
                        public void onRunOnUIThread() {
                            ClassSwitchMgr instance = ClassSwitchMgr.getInstance();
                            instance.setToSmallClassroom();
                            loadLoginInfo();
                            fillLoginInfo(joinInfo);
                        }
                    });
                    bui.startOnUiAndWait();
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        if (bIsJoinOK) {
            VPLog.logI("JoinOK m_RetInfoData.intParam="
                    + m_RetInfoData.intParam + " m_RetInfoData.intParam2="
                    + m_RetInfoData.intParam2);
        } else {
            VPLog.logI("advLogin failed m_ServerDomainOrIP=%s",m_ServerDomainOrIP);
            SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 0, 0, null);
        }
        // Keeps the watchdog disarmed; onLoginOK arms it once the connect result is handled.
        m_dwLastKeepliveTick = 0;

        return bIsJoinOK;
    }

    /**
     * Marks the relogin as in progress (2) so the watchdog cannot post another one. It also sets
     * m_bReconnecting, which only onLoginOK or a give-up path in relogin clears. Resetting
     * m_bPostRelogin to 0 afterwards lets a later timeout post again.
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
     * The extra join info at index 4 is parsed as an int. A null or empty value gives 0, and a
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public long getRoomDateVer() {
        if (m_Room == null) {
            return 0;
        }
        String dateVerStr = m_Room.getJoinResultExtraInfo((byte) 4);
        if (dateVerStr == null || dateVerStr.isEmpty()) {
            return 0;
        }

        long dateVer = Integer.valueOf(dateVerStr);
        return dateVer;

    }

    /**
     * Unlike login, this has no cap on attempts. It stops only on success, after 120 s of wall
     * time, or on response 30, 34 or 7. Other failures wait 5 s and try again, while redirects and
     * classroom switches retry at once. Success broadcasts nothing here, and the start broadcast
     * passes 1 as its second argument where login passes 0.
     */
    public void relogin (){
        VPLog.logI("> Relogin");
        if (m_ServerDomainOrIP == null || m_ServerDomainOrIP.isEmpty()) {
            VPLog.logI("relogin failed m_ServerDomainOrIP=null");
            SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 0, 0, null);
            VPLog.logI("< Relogin");
            return;
        }

        m_bIsMeetingLogined = false;
        m_ullLastMeetingLoginedTime = 0;
        // From here on, onLoginOK reports the join as a rejoin.
        m_bIsFirstLogin = false;
        m_RetInfoData = new IRoom.RetInfo();

        JoinMeetingPDU joinInfo = new JoinMeetingPDU();
        fillLoginInfo(joinInfo);

        long enterTime = VPUtils.timeGetTime64();
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_START_DS, 0, 1, null);
        while (true) {
            // give up after two minutes
            if (VPUtils.timeGetTime64() - enterTime >= 120000){
                m_bReconnecting = 0;
                SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 0, 0, null);
                break;
            }
            boolean bLoginOK = m_Room.advLogin(m_ServerDomainOrIP, joinInfo, m_RetInfoData, GlobalSetting.getInstance().m_bRandomLogin);

            if (bLoginOK) {
                VPLog.logI("Relogin OK");
                break;
            } else if (m_RetInfoData.response == 52
                    &&  !m_RetInfoData.strParam.isEmpty() && !m_ServerDomainOrIP.equals(m_RetInfoData.strParam)) {
                String oldserver = m_ServerDomainOrIP;
                String newserver = m_RetInfoData.strParam;
                VPLog.log("meet already change server oldserver=%s newserver=%s", oldserver, newserver);
                meetChangeServer(m_RetInfoData.strParam);
            } else if (m_RetInfoData.response == 53) {
                VPLog.log("meet VP_ERR_SWITCH_TO_SMALL_CLASSROOM");

                BlockingOnUIRunnable bui = new BlockingOnUIRunnable(iMeetingApp.getInstance().getMainActivity(), new BlockingOnUIRunnable.BlockingOnUIRunnableListener() {
                    @Override
                    public void onRunOnUIThread() {
                        ClassSwitchMgr instance = ClassSwitchMgr.getInstance();
                        instance.setToSmallClassroom();
                        loadLoginInfo();
                        fillLoginInfo(joinInfo);
                    }
                });
                bui.startOnUiAndWait();
            }else {
                VPLog.logI("Relogin Failed err=%d", m_RetInfoData.response);
                if (m_RetInfoData.response == 30 || m_RetInfoData.response == 34
                        || m_RetInfoData.response == 7){
                    m_bReconnecting = 0;
                    SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 0, 0, null);
                    break;
                }
                VPUtils.sleep(5000);
                continue;
            }
        }
        VPLog.logI("< Relogin");
    }

    public void startInital() {
        VPLog.log("startInital >");
        loadLoginInfo();

        VPLog.log("startInital <");
    }

    /**
     * Reached from the connect result and also from onUserJoin when the server announces this
     * user. With no server set it returns without arming anything.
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

        // The pad bit is ORed in, so a pad sends 516 | 0x2000 = 8708. enableMyStatus uses the
        // value as its mask too, so only these bits are touched.
        int nUserStatusBits = 516;

        // pad devices report an extra status bit
        if( VPUtils.isPadDevice() ) {
            nUserStatusBits |= 0x2000;
        }

        enableMyStatus(nUserStatusBits);

        m_Room.joinMeetingComplete(!_instance.isFirstLogin());

        if (iMeetingApp.getInstance().isIMeetingMode()){
            m_Room.denySpeak(myUserID());
        }

        // Arms the keep-alive watchdog. From here, 30 timer ticks without a keep-alive lead to a
        // relogin.
        m_dwLastKeepliveTick = 1;
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_MTMGR_LOGIN_FINISH_DS, 1, 1, null);
    }

    public boolean isMeetingLogined() {
        return m_bIsMeetingLogined;
    }

    public long getLastMeetingLoginedTime() {
        return m_ullLastMeetingLoginedTime;
    }

    public java.util.Date getWebServerTime() {
        return VPWebLoginMgr.getInstance().getWebServerTime();
    }

    public java.util.Date getServerTime() {
        if (m_Room == null) {
            return new java.util.Date(System.currentTimeMillis());
        }
        return m_Room.getServerTime();
    }

    /**
     * Seconds since the epoch, truncated to int. It falls back to the device clock through
     * getServerTime when there is no room.
     */
    public int getServerTime2() {
        java.util.Date date = getInstance().getServerTime();
        return Integer.valueOf(Long.valueOf(date.getTime() / 1000).intValue());
    }

    public boolean isFirstLogin() {
        return m_bIsFirstLogin;
    }

    /**
     * PDUs addressed to another user ID are ignored. Any result except 12 puts the counter back to
     * 1, which restarts the 30-tick window and also arms a watchdog that was at 0.
     */
    protected void onNotifyKeepAliveData(ByteBuffer bf) {
        NOTIFYKeepAliveDataPDU _pdu = new NOTIFYKeepAliveDataPDU();
        _pdu.decode(bf);

        //target is MUST
        if (_pdu.dwUserID != myUserID()) {
            VPLog.logW("PDU.dwUserID(%d) != MyUserID()", _pdu.dwUserID);
            return;
        }

        if (GlobalSetting.getInstance().m_bHasLoginDotTXTFile) {
            VPLog.logI("Recv dwResult=%d", _pdu.dwResult);
        }

        if (_pdu.dwResult != 12) {
            m_dwLastKeepliveTick = 1;
        }
    }

    /**
     * Only timer ID 1000 drives the keep-alive check; other IDs are ignored.
     */
    public void onTimer(int nID) {
        if (nID == 1000) {
            checkRoomServerFailed();
        }
    }


    /**
     * Returns true only when the timeout fires. The counter then drops to 0, which disarms the
     * watchdog until the next login or keep-alive.
     */
    private boolean checkRoomServerFailed() {
        if (m_dwLastKeepliveTick != 0) {
            m_dwLastKeepliveTick++;
        }
        if (m_dwLastKeepliveTick > 30) {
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
     * Resets identity and session fields to their starting values before the room leaves and is
     * released. After this, m_ServerDomainOrIP is empty, so startInital must run again before any
     * login.
     */
    public void leaveMeeting() {

        VPLog.log("leaveMeeting");
        m_dwLastKeepliveTick = 0;
        m_MeetingID = 0;
        m_ServerDomainOrIP = "";

        m_MyWebUserID = 0;
        setMyRole((short) 0);
        m_NotifyWebRole = 0;

        m_TimesID = 0;
        m_MyMeetingSubject = "";
        m_MyNickName = "";

        m_MyUserID = 0;
        m_MeetingMode = 0;
        m_bIsMeetingLogined = false;
        m_ullLastMeetingLoginedTime = 0;
        m_bIsFirstLogin = true;

        m_dwLastKeepliveTick = 0;
        m_UserStatusObjMap = new TreeMap<Integer, UserStatusMgr.UserStatusObj>();
        m_Room.leaveMeeting();
        m_Room.release();
    }

    /**
     * m_Encode2 is cleared before decode, and the decoded stream goes to DesktopShareMgr with the
     * same true flag that bulk data on channels 2 and 12 uses.
     */
    private void onNotifyDS(final ByteBuffer bf) {
        BufferPDU pdu = new BufferPDU();
        pdu.setCmd(CMD_PDU_Value.CMD_Notify_DS);
        pdu.m_Encode2 = false;
        pdu.decode(bf);

        DesktopShareMgr.getInstance().doNotifyDS(pdu.m_Stream,true);
    }

    private void appModuleAddMyself(int _dwUserID) {

        onLoginOK();
    }


    /**
     * Only this user's own join is handled. It records the status with a full mask and then
     * finishes the login through onLoginOK. Joins of other users do nothing.
     */
    public void onUserJoin(UserAckInfo userAckInfo) {
        int dwUserID = userAckInfo.UserID;

        if (dwUserID == myUserID()) {
            VPLog.logI("UserMgr::OnUserJoin() SelfJoin ");
            internalSetUserStatus(dwUserID, userAckInfo.Status);
            appModuleAddMyself(dwUserID);
            return;
        }
    }

    private void onNotifyUserJoin(final ByteBuffer bf) {
        NotifyUserJoinPDU _pdu = new NotifyUserJoinPDU();
        _pdu.decode(bf);
        onUserJoin(_pdu.AckInfo);
    }

    /**
     * Each entry of the array is handled as a single join notification, in order.
     */
    private void onNotifyUserJoinEx(final ByteBuffer bf) {
        NotifyUserJoinEXPDU _pdu = new NotifyUserJoinEXPDU();
        _pdu.decode(bf);
        int i = 0;
        while (i < _pdu.AckInfoArray.size()) {
            onUserJoin(_pdu.AckInfoArray.get(i));
            i++;
        }
    }


    protected void onUserLeave(int dwUserID, int nTotalCount, boolean bHasConnection) {

    }


    /**
     * Leaving for a while passes true as bHasConnection; a full leave passes false.
     */
    protected void onNotifyLeaveAWhile(final ByteBuffer bf) {
        NotifyLeaveAWhilePDU pdu = new NotifyLeaveAWhilePDU();
        pdu.decode(bf);

        int userCount = pdu.dwTotalCount;
        onUserLeave(pdu.dwUserID, userCount, true);
    }

    protected void onNotifyLeaveMeeting(final ByteBuffer bf) {

        NotifyLeaveMeetingPDU pdu = new NotifyLeaveMeetingPDU();
        pdu.decode(bf);

        int userCount = pdu.dwTotalCount;
        onUserLeave(pdu.dwUserID, userCount, false);
    }

    protected void onUserRoleChangePDU(final ByteBuffer bf) {
        new UserRoleChangePDU().decode(bf);
    }

    protected void onNotifyWebIDDuplicatePDU(final ByteBuffer bf) {
        NotifyWebIDDuplicatePDU pdu = new NotifyWebIDDuplicatePDU();
        pdu.decode(bf);
        VPLog.logW("WEBID_DUPLICATE dwUserID=%d", pdu.dwUserID);
    }

    protected void onNotifyUserStatusInfo(final ByteBuffer bf) {
        NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
        pdu.decode(bf);
        dealUserStatusInfoData(pdu.UserStatusInfoData, pdu.ReqSourceUserID);
    }

    protected void onNotifyUserStatusInfoEx(final ByteBuffer bf) {

        NotifyUserStatusInfoEXPDU pdu = new NotifyUserStatusInfoEXPDU();
        pdu.decode(bf);
        int i = 0;
        while (i < pdu.StatusInfoArray.size()) {
            dealUserStatusInfoData(pdu.StatusInfoArray.get(i), -1);
            i++;
        }
    }

    /**
     * One UserStatusInfo is reused for every user in the list, with only TargetUserID changed, so
     * each listed user gets the same status and mask.
     */
    protected void onNotifyUserStatusInfoMass(final ByteBuffer bf) {
        NotifyUserStatusInfoMassPDU pdu = new NotifyUserStatusInfoMassPDU();
        pdu.decode(bf);

        UserStatusInfo info = new UserStatusInfo();
        info.UserStatus = pdu.UserStatus;
        info.UserStatusMask = pdu.UserStatusMask;
        for (int i = 0; i < pdu.UserIDVector.size(); ++i) {
            info.TargetUserID = pdu.UserIDVector.get(i);
            dealUserStatusInfoData(info, pdu.ReqSourceUserID);
        }
    }

    /**
     * An all-ones mask means every bit of userStatus applies. The target ID is also passed as the
     * request source, which dealUserStatusInfoData uses only for logging.
     */
    public void internalSetUserStatus(int targetUserID, int userStatus) {
        UserStatusInfo info = new UserStatusInfo();
        info.TargetUserID = targetUserID;
        info.UserStatus = userStatus;
        info.UserStatusMask = 0xFFFFFFFF;

        dealUserStatusInfoData(info, targetUserID);
    }

    /**
     * For a user seen for the first time, the new status comes straight from info, and the old
     * object is a blank one with only the user ID set. For a known user, both objects start as
     * clones of the stored one before info is applied. userID is used only in the log lines.
     */
    private void dealUserStatusInfoData(UserStatusInfo info, int userID) {
        UserStatusMgr.UserStatusObj newUserStatusObj = new UserStatusMgr.UserStatusObj();
        UserStatusMgr.UserStatusObj oldUserStatusObj = null;
        UserStatusMgr.UserStatusObj pUserStatusObj = m_UserStatusObjMap.get(info.TargetUserID);
        if (pUserStatusObj == null) {
            newUserStatusObj.updateFromInfo(info);
            m_UserStatusObjMap.put(info.TargetUserID, newUserStatusObj);

            oldUserStatusObj = new UserStatusMgr.UserStatusObj();
            oldUserStatusObj.m_dwUserID = info.TargetUserID;

            if (info.TargetUserID == myUserID()) {
                VPLog.logI("My new status UserStatus=0x%04x UserStatusMask=0x%04x ReqSourceUserID=%d", info.UserStatus, info.UserStatusMask, userID);
            }

        } else {
            oldUserStatusObj = pUserStatusObj.clone();
            newUserStatusObj = oldUserStatusObj.clone();

            if (info.TargetUserID == myUserID()) {
                VPLog.logI("Status changed OldUserStatus=0x%04x NewUserStatus=0x%04x NewUserStatusMask=0x%04x ReqSourceUserID=%d", oldUserStatusObj.m_dwStatus, info.UserStatus, info.UserStatusMask, userID);
            }

            // 非重连状态
            if (getInstance().m_bReconnecting == 0) {
                newUserStatusObj.updateFromInfo(info);
                m_UserStatusObjMap.put(info.TargetUserID, newUserStatusObj);
            } else {// 重连状态
                newUserStatusObj.updateFromInfo(info);
                if (info.TargetUserID != myUserID()) {// 不影响自己的状态
                    m_UserStatusObjMap.put(info.TargetUserID, newUserStatusObj);

                } else if (oldUserStatusObj.m_dwStatus != newUserStatusObj.m_dwStatus) {
                    newUserStatusObj.m_dwStatus = oldUserStatusObj.m_dwStatus;
                    setUserStatus(myUserID(), oldUserStatusObj.m_dwStatus, 0xFFFFFFFF);
                }
            }
        }
        onSetUserStatus(oldUserStatusObj, newUserStatusObj);
    }

    private void onSetUserStatus(UserStatusMgr.UserStatusObj oldUserStatusObj, UserStatusMgr.UserStatusObj newUserStatusObj) {
        UserStatusMgr.UserStatusChange change = new UserStatusMgr.UserStatusChange();
        change.dwUserID = newUserStatusObj.m_dwUserID;
        change.dwStatus = newUserStatusObj.m_dwStatus;

        if (oldUserStatusObj == null) {
            change.dwOldStatus = 0;
        } else {
            change.dwOldStatus = oldUserStatusObj.m_dwStatus;
        }
    }

    /**
     * Nothing is sent while this user's ID or the target ID is 0, for example before login or
     * after leaveMeeting. The mask marks which bits of newUserStatus apply: enabling sends value =
     * mask, and disabling sends value 0 with mask = bits. For example, disableMyStatus(0x2000)
     * sends status 0 with mask 0x2000.
     */
    public void setUserStatus(int targetUserID, int newUserStatus,
                              int mask) {
        NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
        pdu.UserStatusInfoData.UserStatus = newUserStatus;
        pdu.UserStatusInfoData.UserStatusMask = mask;
        pdu.ReqSourceUserID = myUserID();
        pdu.UserStatusInfoData.TargetUserID = targetUserID;
        if (pdu.ReqSourceUserID != 0 && pdu.UserStatusInfoData.TargetUserID != 0) {
            getInstance().m_Room.sendPDU2(pdu);
        }
    }

    public void enableUserStatus(int dwUserID, int dwUserStatus) {
        VPLog.logI("dwUserID=%d dwUserStatus=0x%04x", dwUserID, dwUserStatus);
        setUserStatus(dwUserID, dwUserStatus, dwUserStatus);
    }

    public void disableUserStatus(int dwUserID, int dwUserStatus) {
        VPLog.logI("dwUserID=%d dwUserStatus=0x%04x", dwUserID, dwUserStatus);
        setUserStatus(dwUserID, 0, dwUserStatus);
    }

    public void enableMyStatus(int dwUserStatus) {
        VPLog.logI("dwUserStatus=0x%04x", dwUserStatus);
        setUserStatus(myUserID(), dwUserStatus, dwUserStatus);
    }

    public void disableMyStatus(int dwUserStatus) {
        VPLog.logI("dwUserStatus=0x%04x", dwUserStatus);
        setUserStatus(myUserID(), 0, dwUserStatus);
    }

    public void alertWarning(String msg) {
    }

    /**
     * Keeps the low 48 bits and puts 0x33 in the top byte, with & applied before |. For example,
     * 0x12345 becomes 0x3300000000012345, and any bits in positions 48 to 63 are replaced.
     */
    long createCameraDSWebUserID(long webUserID) {
        return webUserID & (0x0000FFFFFFFFFFFFL) | (0x3300000000000000L);
    }

    public void doExit() {
    }

    /**
     * Runs login() off the calling thread. Its boolean result is dropped, because success is
     * reported later through onLoginOK's broadcast.
     */
    class LoginThread extends Thread {
        private Handler m_Handler;

        public LoginThread(Handler n) {
            m_Handler = n;
        }

        @Override
        public void run() {
            DSMeetingMgr.this.login();
        }

    }
}
