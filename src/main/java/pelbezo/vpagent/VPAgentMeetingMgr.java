/*
 * Links this helper process to a main user process through VPAgentConnectMgr. Start parameters
 * decide whether the process acts as an iVPVideo helper, an iCamera, or both. myInit reads those
 * parameters, then startInital records the process ID and initialises the connection. onLoginOK
 * announces the process and arms a keepalive counter, and timer 1000 then sends keepalives and
 * counts toward a timeout. Incoming bytes reach onHelperClientPDU or onMultiCameraPDU, which
 * decode a PDU and dispatch on its CommandID. quitApp drops roles and, once none remains, tells
 * the main user and force-exits.
 */
package pelbezo.vpagent;

import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.Map;

import pelbezo.common.PermissionUtil;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.vpagent.PDU.HelperClient_PDU;
import pelbezo.vpagent.PDU.MultiCamera_PDU;

public class VPAgentMeetingMgr {
    /**
     * Sent as CameraGUID, and fillAllCameraInfos also lists it as the only camera entry, so every
     * camera message names the same device.
     */
    private static final String CAMERAGUID = "246CDDE4CAE34283B9809081D9F5481A";

    /**
     * Created eagerly and returned by getInstance, so the state fields below are shared by every
     * caller for the life of the process.
     */
    private static VPAgentMeetingMgr _instance = new VPAgentMeetingMgr();
    public static VPAgentMeetingMgr getInstance() {
        return _instance;
    }

    /**
     * Scope codes for quitApp: TYPE_ALL drops both roles, TYPE_IVPVIDEO clears only the
     * user-started iVPVideo flag, and TYPE_ICAMERA drops only the camera role.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_IVPVIDEO = 2;
    public static final int TYPE_ICAMERA = 3;

    /**
     * Stays 0 unless startInital runs while a role is active, so startInital must come before
     * onLoginOK for notifyMainUser to send a real process ID.
     */
    public int m_nProcessID = 0;

    /**
     * Keepalive counter: 0 means not armed. onLoginOK and every keepalive reply set it to 1, and
     * each timer-1000 tick adds one. Starting from 1, twenty ticks without a reply bring it to 21,
     * which exceeds 20 and quits.
     */
    private int m_dwMainUserLastKeepliveTick = 0;

    /**
     * One-shot reason consumed by sendCameraInfo, which resets it to "Unknown" after each send.
     */
    private String m_strChangeReason = "";
    private boolean m_biCameraStarted = false;
    /**
     * True when the HelperIDByUser start parameter was non-empty. Only quitApp clears it.
     */
    private boolean m_biVPVideoStartedByUser = false;
    /**
     * Empty means no camera. setiCameraID keeps this and m_biCameraStarted in step.
     */
    private String m_striCameraID = "";

    VPAgentMeetingMgr(){
    }

    /**
     * State changes only when at least one of the two parameters is non-empty. getStartParam
     * results are used without a null check, so it is expected to return a string. Example:
     * CameraID "5" with HelperIDByUser "" leaves the started-by-user flag false, stores camera "5"
     * and sets the camera role. This must run before startInital, which tests the roles it sets.
     */
    public void myInit() {
        VPLog.log("> myInit");
        String iCameraID = MeetingMgr.getInstance().getStartParam("CameraID");
        String strHelperIDByUser = MeetingMgr.getInstance().getStartParam("HelperIDByUser");
        if( !iCameraID.isEmpty() || !strHelperIDByUser.isEmpty() ) {
            m_biVPVideoStartedByUser = !strHelperIDByUser.isEmpty();

            setiCameraID(iCameraID);
        }

        VPLog.log("< myInit iCameraID=%s strHelperIDByUser=%s",iCameraID, strHelperIDByUser);
    }

    /**
     * With no role set, neither the process ID nor the connection is initialised, and every later
     * message path stays idle.
     */
    public void startInital() {
        VPLog.log("> startInital");
        if( isiVPVideoOriCamera() ) {
            m_nProcessID = android.os.Process.myPid();

            VPAgentConnectMgr.getInstance().init();
        }
        VPLog.log("< startInital m_nProcessID=%d", m_nProcessID);
    }

    /**
     * Requires both an active role and a logged-in meeting. Setting the tick to 1 is what arms
     * checkMainUserKeepalive.
     */
    public void onLoginOK() {
        if( isiVPVideoOriCamera() && MeetingMgr.getInstance().isMeetingLogined() )
        {
            notifyMainUser();

            checkiCameraVideoStatus();

            m_dwMainUserLastKeepliveTick = 1;
        }
    }

    /**
     * Acts only for the camera role, when the permission check passed but checkEnableVideoInstall
     * returns false. new Handler() binds to the calling thread's Looper, so the caller must be on
     * a thread that has one, such as the main thread.
     */
    public void checkiCameraVideoStatus() {
        if( isiCamera() ) {
            if( PermissionUtil.isCameraPermissionChecked() ){
                if( !MeetingMgr.getInstance().checkEnableVideoInstall() ) {
                    VPLog.log("video not install");
                    Handler mHandle = new Handler();
                    mHandle.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            iMeetingApp.getInstance().showAppTips("摄像头权限未打开");
                            // Runs 2 seconds after the check and before the quit scheduled 5
                            // seconds later. The failure report therefore goes out while isiCamera
                            // is still true and m_striCameraID still holds the camera ID.
                            sendStartCaptureResult( false, m_striCameraID );
                            new Handler().postDelayed(new Runnable(){
                                @Override
                                public void run() {
                                    quitApp(TYPE_ICAMERA);
                                }
                            }, 5000);
                        }
                    }, 2000);

                }
            }
        }
    }

    /**
     * Only timer ID 1000 is handled. The keepalive is sent before the counter advances, so a
     * timeout tick still sends one last keepalive.
     */
    public void onTimer( int nTimerID) {
        if( nTimerID==1000 )
        {
            if( isiVPVideoOriCamera() ) {
                sendMainUserKeepalive();
                checkMainUserKeepalive();
            }
        }
    }

    private void checkMainUserKeepalive() {
        // a tick of 0 means counting has not started yet
        if( m_dwMainUserLastKeepliveTick!=0 )
            m_dwMainUserLastKeepliveTick++;

        // Any role triggers TYPE_ALL, so a silent main user ends both the helper and the camera
        // and then exits the process.
        if( m_dwMainUserLastKeepliveTick>20 ) {
            VPLog.log("MainUserKeeplive timeout so quit. uid=%d",MeetingMgr.myUserID());
            quitApp(TYPE_ALL);
        }
    }

    /**
     * Read from the HelperID start parameter on every call. It is independent of
     * m_biVPVideoStartedByUser, so iVPVideo messages can go out even when the user-started flag is
     * false.
     */
    public boolean isiVPVideo() {
        return !MeetingMgr.getInstance().getStartParam("HelperID").isEmpty();
    }

    public boolean isiVPVideoStartedByUser() {
        return m_biVPVideoStartedByUser;
    }

    public boolean isiCamera() {
        return m_biCameraStarted;
    }

    /**
     * A new non-empty ID is refused while one is already held: a capture failure is reported for
     * the new ID and the old one is kept. Otherwise the ID is stored and the started flag follows
     * it. Example: holding "3", receiving "4" reports failure for "4" and keeps "3". Receiving ""
     * clears the ID and sets started to false.
     */
    private void setiCameraID(String striCameraID) {
        if( !m_striCameraID.isEmpty()&&!striCameraID.isEmpty() ) {
            sendStartCaptureResult(false, striCameraID);
            VPLog.logW("m_striCameraID=%s striCameraID=%s",m_striCameraID,striCameraID);
        } else {
            m_striCameraID = striCameraID;
            setiCameraStarted( !striCameraID.isEmpty() );

            VPLog.log("m_striCameraID=%s",m_striCameraID);
        }
    }

    public String getiCameraID() {
        return m_striCameraID;
    }

    /**
     * Public, so callers can change the flag without touching m_striCameraID.
     */
    public void setiCameraStarted(boolean biCameraStarted) {
        m_biCameraStarted = biCameraStarted;

        VPLog.log("m_biCameraStarted=%s",String.valueOf(biCameraStarted));
    }

    /**
     * Gates the startup, login and timer work, and quitApp exits the process once this becomes
     * false.
     */
    public boolean isiVPVideoOriCamera() {
        return isiVPVideoStartedByUser()||isiCamera();
    }

    /**
     * Sent only when the HelperID start parameter is present. Like every message here it targets
     * user 0 and carries the meeting and web user IDs.
     */
    private void notifyMainUserQuitApp() {
        if(isiVPVideo()) {
            HelperClient_PDU pdu = new HelperClient_PDU();
            pdu.CommandID = HelperClient_PDU.HCCID_UserQuit;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put("UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put("WebUserID", strWebUid);
            String striVPVideoGUID = MeetingMgr.getInstance().getStartParam("HelperID");
            pdu.m_Info.put( "HelperID", striVPVideoGUID);

            sendDataToMainUser(true, CMD_PDU_Value.CMD_HelperClient, pdu);
        }
    }

    /**
     * Steps run in order: the user-started flag is cleared, then the camera is reported and
     * cleared, then the process exits if no role remains. Example: with both roles, TYPE_ICAMERA
     * sends the camera quit but keeps the process alive, while TYPE_ALL clears both and exits.
     * With only the camera role, TYPE_IVPVIDEO changes nothing.
     */
    public void quitApp( int nQuit ) {
        VPLog.log("nQuit=%d",nQuit);
        if(( TYPE_IVPVIDEO==nQuit||TYPE_ALL==nQuit )&&isiVPVideoStartedByUser()) {
            m_biVPVideoStartedByUser = false;
        }

        if( ( TYPE_ICAMERA==nQuit || TYPE_ALL==nQuit)&&isiCamera()) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_UserQuit;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put( "UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            String strCamID = getiCameraID();
            pdu.m_Info.put( "CameraID", strCamID );
            pdu.m_Info.put( "CameraGUID", CAMERAGUID );

            // The message is built before setiCameraID("") so it still carries the current camera
            // ID.
            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);

            setiCameraID("");

            MeetingMgr.getInstance().checkEnableVideoInstall();
        }

        if( !isiVPVideoOriCamera() ) {
            notifyMainUserQuitApp();

            // Blocks the calling thread for 100 ms between queuing the quit message and
            // forceExit2.
            VPUtils.sleep(100);

            iMeetingApp.getInstance().forceExit2();
        }
    }

    /**
     * Either message, both, or neither may go out, each chosen by its own role test.
     */
    private void notifyMainUser() {
        if( isiVPVideo() ) {
            HelperClient_PDU pdu = new HelperClient_PDU();
            pdu.CommandID = HelperClient_PDU.HCCID_InitHelperClientUserInfo;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            // The process ID recorded by startInital fills the HWND, UserID and HelperPID keys.
            String strPid = String.format("%d", m_nProcessID);
            pdu.m_Info.put( "HWND", strPid);
            pdu.m_Info.put( "UserID", strPid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            String striVPVideoGUID = MeetingMgr.getInstance().getStartParam("HelperID");
            pdu.m_Info.put( "HelperID", striVPVideoGUID);
            strPid = String.format("%d", m_nProcessID);
            pdu.m_Info.put( "HelperPID", strPid);

            sendDataToMainUser(true, CMD_PDU_Value.CMD_HelperClient, pdu);
        }
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_InitCameraUserInfo;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strHwnd = String.format("%d", m_nProcessID);
            pdu.m_Info.put( "HWND", strHwnd);
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put( "UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            String strCamID = getiCameraID();
            pdu.m_Info.put( "CameraID", strCamID );
            strUid = String.format("%d", m_nProcessID);
            pdu.m_Info.put( "CameraPID", strUid);
            // Appends the fixed one-entry camera list shared by the other camera messages.
            fillAllCameraInfos( pdu );

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
        VPLog.log("isiVPVideo=%s isiCamera=%s",String.valueOf(isiVPVideo()),String.valueOf(isiCamera()));
    }

    /**
     * Called on each timer-1000 tick. The traffic and codec keys are always the constant "0", so
     * the message only proves liveness and repeats the camera identity.
     */
    private void sendMainUserKeepalive() {
        if( isiVPVideo() ) {
            HelperClient_PDU pdu = new HelperClient_PDU();
            pdu.CommandID = HelperClient_PDU.HCCID_Keepalive;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strHelperId = MeetingMgr.getInstance().getStartParam("HelperID");
            pdu.m_Info.put( "HelperID", strHelperId);
            pdu.m_Info.put( "ConnInTraffic", "0");
            pdu.m_Info.put( "ConnOutTraffic", "0");
            pdu.m_Info.put( "NeedInTraffic", "0");
            pdu.m_Info.put( "NeedOutTraffic", "0");

            sendDataToMainUser(true, CMD_PDU_Value.CMD_HelperClient, pdu);
        }
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_Keepalive;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strCamId = getiCameraID();
            pdu.m_Info.put( "CameraID", strCamId);
            pdu.m_Info.put( "CameraGUID", CAMERAGUID );
            pdu.m_Info.put( "AUTOOPEN", "0");
            fillAllCameraInfos( pdu );
            String strUseH26xEHw = String.format("%d", 0);
            pdu.m_Info.put( "H26XEHW", strUseH26xEHw);
            String strUseH26xDHw = String.format("%d", 0);
            pdu.m_Info.put( "H26XDHW", strUseH26xDHw);
            String strUseH265 = String.format("%d", 0);
            pdu.m_Info.put( "H265", strUseH265);
            String strOldRdr = String.format("%d", 0);
            pdu.m_Info.put( "OLDRDR", strOldRdr);
            pdu.m_Info.put( "ConnInTraffic", "0");
            pdu.m_Info.put( "ConnOutTraffic", "0");
            pdu.m_Info.put( "NeedInTraffic", "0");
            pdu.m_Info.put( "NeedOutTraffic", "0");

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
    }

    /**
     * Forwards a layout change to the main user only when HelperID is set, but logs in every case.
     */
    public void sendVideoModeLayoutModify(String strVMIndex, String strVMLayout) {
        if( isiVPVideo() ) {
            HelperClient_PDU pdu = new HelperClient_PDU();
            pdu.CommandID = HelperClient_PDU.HCCID_NotifyVideoModeLayoutModify;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strHelperId = MeetingMgr.getInstance().getStartParam("HelperID");
            pdu.m_Info.put( "HelperID", strHelperId);
            pdu.m_Info.put( "VM_Index", strVMIndex);
            pdu.m_Info.put( "VM_Sync", strVMLayout);

            sendDataToMainUser(true, CMD_PDU_Value.CMD_HelperClient, pdu);
        }
        VPLog.log("isiVPVideo=%s strVMIndex=%s strVMLayout=%s", String.valueOf(isiVPVideo()),strVMIndex, strVMLayout);
    }

    /**
     * The caller's map becomes the PDU's m_Info, so the HelperID and UserID entries are written
     * into that same map object and the caller sees them.
     */
    private void sendOneVideoInfoModify(int dwUserID, Map<String,String> info) {
        if( isiVPVideo() ) {
            HelperClient_PDU pdu = new HelperClient_PDU();
            pdu.CommandID = HelperClient_PDU.HCCID_NotifyOneVideoInfoModify;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            pdu.m_Info = info;
            String strHelperId = MeetingMgr.getInstance().getStartParam("HelperID");
            pdu.m_Info.put( "HelperID", strHelperId);
            String strUid = String.format("%d", dwUserID);
            pdu.m_Info.put( "UserID", strUid);

            sendDataToMainUser(true, CMD_PDU_Value.CMD_HelperClient, pdu);
        }
    }

    /**
     * The camera ID is passed in rather than read from the field, so setiCameraID can report
     * failure for a refused new ID while the held one stays. The flag chooses between the OK and
     * failed command IDs.
     */
    public void sendStartCaptureResult( boolean biSuccess, String striCameraID ) {
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            if(biSuccess) {
                pdu.CommandID = MultiCamera_PDU.MCCID_NotifyCameraStartCaptureOK;
            } else {
                pdu.CommandID = MultiCamera_PDU.MCCID_NotifyCameraStartCaptureFailed;
            }
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put( "UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            pdu.m_Info.put( "CameraID", striCameraID);
            pdu.m_Info.put( "CameraGUID", CAMERAGUID);
            fillAllCameraInfos( pdu );

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
    }

    //*******************************************************************************************************
    private void fillAllCameraInfos(MultiCamera_PDU pdu) {
        //generate CameraID list
        pdu.m_Info.put( "CMRCNT", "1");
        // Produces the key "CMRID0", the single entry that matches the CMRCNT of "1" above.
        String strKey = String.format("CMRID%d", 0);
        pdu.m_Info.put( strKey, CAMERAGUID);
        pdu.m_Info.put( "CMRIPFLAGS","0");
    }

    /**
     * Sent only for the camera role. It consumes m_strChangeReason, so a reason set by
     * setChangeReason applies to exactly one camera-info message.
     */
    public void sendCameraInfo() {
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_NotifyCameraInfo;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put( "UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            String strCamId = getiCameraID();
            pdu.m_Info.put( "CameraID", strCamId);
            pdu.m_Info.put( "CameraGUID", CAMERAGUID);
            fillAllCameraInfos( pdu );

            // No reason set, or an empty one, is reported as "Unknown".
            if( m_strChangeReason.isEmpty() )
                m_strChangeReason = "Unknown";
            pdu.m_Info.put( "Reason", m_strChangeReason);
            VPLog.log("PARAM_CAMERA_GUID=%s PARAM_CHANGE_REASON=%s",CAMERAGUID,m_strChangeReason);
            m_strChangeReason = "Unknown";	//所有原因仅对本次有效，以后恢复默认Reason

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
    }

    /**
     * The result is written as lowercase hex without a prefix. For example, 255 is sent as "ff".
     */
    private void sendDSStartResult(int dwResult) {
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_NotifyDSStartResult;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strUid = String.format("%d", MeetingMgr.getInstance().myUserID());
            pdu.m_Info.put( "UserID", strUid);
            String strWebUid = String.format("%d", MeetingMgr.getInstance().myWebUserID());
            pdu.m_Info.put( "WebUserID", strWebUid);
            String strResult = String.format("%x", dwResult);
            pdu.m_Info.put( "Result", strResult);
            VPLog.log("dwResult=0x%x",dwResult);

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
    }

    /**
     * Asks the main user to close this camera. Only the camera ID is attached.
     */
    public void sendMainNeedCloseMe() {
        if( isiCamera() ) {
            MultiCamera_PDU pdu = new MultiCamera_PDU();
            pdu.CommandID = MultiCamera_PDU.MCCID_NeedCloseMe;
            pdu.SourceUserID = MeetingMgr.getInstance().myUserID();
            pdu.TargetUserID = 0;
            String strCamId = getiCameraID();
            pdu.m_Info.put( "CameraID", strCamId);

            sendDataToMainUser(false, CMD_PDU_Value.CMD_MultiCamera, pdu);
        }
    }

    public void setChangeReason(String reason) {
        m_strChangeReason = reason;
    }

    /**
     * Passes the iVPVideo-or-camera flag and the PDU to VPAgentConnectMgr and reports true
     * whatever that call does.
     */
    private boolean sendDataToMainUser(boolean biVPVideoPDU, int nPDUType, IPDU pdu) {
        VPAgentConnectMgr.getInstance().sendToVPAgent(biVPVideoPDU,pdu);
        return true;
    }

    //*****************************************************************************************
    public void onHelperClientPDU( ByteBuffer bbPdu) {
        // A PDU that fails to decode is dropped without logging.
        HelperClient_PDU pdu = new HelperClient_PDU();
        if(!pdu.decode(bbPdu))
            return;

        switch(pdu.CommandID) {
            case HelperClient_PDU.HCCID_Keepalive:
                onKeepaliveRes( pdu );
                break;
            case HelperClient_PDU.HCCID_UserQuit:
                onUserQuit( pdu );
                break;

            case -56:
                onAddiCamera( pdu );
                break;
            case -55:
                onKilliCamera( pdu );
                break;

            case HelperClient_PDU.HCCID_CommandShowVideo:
                onCommandShowVideo( pdu );
                break;
            case HelperClient_PDU.HCCID_CommandCloseVideo:
                onCommandCloseVideo( pdu );
                break;
            case HelperClient_PDU.HCCID_CommandResetVideoRender:
                onCommandResetVideoRender( pdu);
                break;
            case HelperClient_PDU.HCCID_NotifyFullScreenInfo:
                onNotifyFullScreenInfo( pdu );
                break;
            case HelperClient_PDU.HCCID_NotifyVideoModeLayoutModify:
                onNotifyVideoModeLayoutModify( pdu );
                break;
            case HelperClient_PDU.HCCID_NotifyOneVideoInfoModify:
                onNotifyOneVideoInfoModify( pdu );
                break;

            // Unrecognised command IDs are logged as warnings, unlike the camera dispatcher, which
            // ignores them silently.
            default:
                VPLog.logW("CommandID=%d",pdu.CommandID);
                break;
        }
    }

    /**
     * Any reply resets the timeout to 1. If the counter was not yet armed, this also starts
     * counting.
     */
    private void onKeepaliveRes( HelperClient_PDU pdu ) {
        m_dwMainUserLastKeepliveTick = 1;
    }

    private void onUserQuit( HelperClient_PDU pdu ) {
        VPLog.log("MainUser Quit, so quit. uid=%d isiCamera=%s",MeetingMgr.myUserID(),String.valueOf(isiCamera()));
        // Clears only the user-started flag. The process exits only if no camera role remains.
        quitApp(TYPE_IVPVIDEO);
    }

    private void onCommandShowVideo( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        String strUserIDToShow = pdu.m_Info.get("UserID");
        int dwUserIDToShow = VPUtils.atouid(strUserIDToShow);
        VPLog.log("HelperID=%s UserIDToShow=%s",strHelperID,strUserIDToShow);
    }

    private void onCommandCloseVideo( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        String strUserIDToClose = pdu.m_Info.get("UserID");
        int dwUserIDToClose = VPUtils.atouid(strUserIDToClose);
        VPLog.log("HelperID=%s UserIDToClose=%s",strHelperID,strUserIDToClose);
    }

    private void onCommandResetVideoRender( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        VPLog.log("HelperID=%s",strHelperID);
    }

    private void onNotifyFullScreenInfo( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        String strFullScreenUserID = pdu.m_Info.get("UserID");
        int dwFullScreenUserID = VPUtils.atouid(strFullScreenUserID);
        String strIsFullScreen = pdu.m_Info.get("IsFullScreen");
        VPLog.log("HelperID=%s FullScreenUserID=%s",strHelperID,strFullScreenUserID);
        int dwisFullScreen = VPUtils.atouid(strIsFullScreen);
    }

    private void onNotifyVideoModeLayoutModify( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        String strVMModeIndex = pdu.m_Info.get("VM_Index");
        int dwVMModeIndex = VPUtils.atouid(strVMModeIndex);
        String strVMModeLayoutInfo = pdu.m_Info.get("VM_Sync");
        VPLog.log("HelperID=%s VMModeIndex=%d VMModeLayoutInfo=%s",strHelperID,dwVMModeIndex,strVMModeLayoutInfo);
        // Of the helper command handlers, this is the only one whose parsed values are passed on:
        // the index and layout go to VideoMgr.
        VideoMgr.getInstance().syncVideoLayoutByControlPad(dwVMModeIndex,strVMModeLayoutInfo);
    }

    private void onNotifyOneVideoInfoModify( HelperClient_PDU pdu ) {
        String strHelperID = pdu.m_Info.get("HelperID");
        long dwHelperID = VPUtils.atouid(strHelperID);
        String strUserID = pdu.m_Info.get("UserID");
        int dwUserID = VPUtils.atouid(strUserID);
        String strVICM1 = pdu.m_Info.get("VICM1");
        // A missing VICM1 or VISM key becomes "" and then 0, so atouid is never called on null
        // here.
        strVICM1= null==strVICM1?"":strVICM1;
        int dwVICM1 = strVICM1.isEmpty()?0:VPUtils.atouid(strVICM1);
        String strVISM = pdu.m_Info.get("VISM");
        strVISM= null==strVISM?"":strVISM;
        int dwVISM = strVISM.isEmpty()?0:VPUtils.atouid(strVISM);
        VPLog.log("HelperID=%s",strHelperID);
    }

    private void onAddiCamera( HelperClient_PDU pdu ) {
        String strCameraID = pdu.m_Info.get("CameraID");
        // A missing CameraID becomes "", and setiCameraID("") clears any held camera and the
        // camera role.
        strCameraID = null==strCameraID?"":strCameraID;
        setiCameraID( strCameraID );
        VPLog.log("iCameraID=%s",strCameraID);
    }

    private void onKilliCamera( HelperClient_PDU pdu ) {
        String strProcessPID = pdu.m_Info.get("ProcessPID");
        strProcessPID= null==strProcessPID?"":strProcessPID;
        VPLog.log("iCameraID=%s",strProcessPID);
        // The ProcessPID value is only logged. The camera role is dropped whatever it holds.
        quitApp(TYPE_ICAMERA);
    }

    public void onMultiCameraPDU( ByteBuffer bbPdu) {
        MultiCamera_PDU pdu = new MultiCamera_PDU();
        // An undecodable camera PDU is dropped. Unlisted command IDs fall through to the silent
        // default.
        if(!pdu.decode(bbPdu))
            return;

        switch( pdu.CommandID ) {
            case MultiCamera_PDU.MCCID_Keepalive:
                onICameraKeepaliveRes( pdu );
                break;
            case MultiCamera_PDU.MCCID_UserQuit:
                onICameraUserQuit( pdu );
                break;
            case MultiCamera_PDU.MCCID_CommandUseOneCamera:
                onCommandUseOneCamera( pdu );
                break;
            case MultiCamera_PDU.MCCID_CommandResetOneCamera:
                onCommandResetOneCamera( pdu );
                break;
            case MultiCamera_PDU.MCCID_CommandResetOneCameraEncoder:
                onCommandResetOneCameraEncoder( pdu );
                break;
            case MultiCamera_PDU.MCCID_StopShareAndQuit:
                onStopShareAndQuit( pdu );
                break;
            case MultiCamera_PDU.MCCID_NotifyDSStartResult:
                onNotifyDSStartResult( pdu );
                break;
            case MultiCamera_PDU.MCCID_AllowOtherToControl:
                onAllowOtherToControl( pdu );
                break;
            case MultiCamera_PDU.MCCID_DenyOtherToControl:
                onDenyOtherToControl( pdu );
                break;

            default:
                break;
        }
    }

    private void onICameraKeepaliveRes( MultiCamera_PDU pdu ) {
        // Shares the counter with the helper keepalive, so a reply on either channel keeps every
        // role alive.
        m_dwMainUserLastKeepliveTick = 1;
    }

    private void onICameraUserQuit( MultiCamera_PDU pdu ) {
        VPLog.log("MainUser Quit, so quit. uid=%d isiVPVideoStartedByUser=%s",MeetingMgr.getInstance().myUserID(),String.valueOf(isiVPVideoStartedByUser()));
        // Drops only the camera role. The process exits if no user-started iVPVideo remains.
        quitApp(TYPE_ICAMERA);
    }

    private void onCommandUseOneCamera( MultiCamera_PDU pdu ) {
        String strCameraID = pdu.m_Info.get("CameraID");
        String strCameraGUID = pdu.m_Info.get("CameraGUID");
        long dwCameraID = VPUtils.atouid(strCameraID);

        VPLog.log("CameraID=%s CameraGUID=%s CurrentDevGuid=%s",strCameraID,strCameraGUID,"");

        // A missing CameraGUID key yields null, which also differs from "", so only an explicitly
        // empty GUID skips this branch. The success report uses the held camera ID, not the one in
        // the message.
        if( !"".equals(strCameraGUID) ) {
            setChangeReason( "HostUser");

            sendStartCaptureResult(true, getiCameraID() );
        }
    }

    private void onCommandResetOneCamera( MultiCamera_PDU pdu ) {
        String strCameraID = pdu.m_Info.get("CameraID");
        long dwCameraID = VPUtils.atouid(strCameraID);
        VPLog.log("CameraID=%s CurrentDevGuid=%s",strCameraID,"");

        // The reason waits in m_strChangeReason until the next sendCameraInfo sends and resets it.
        setChangeReason( "Reset");
    }

    private void onStopShareAndQuit( MultiCamera_PDU pdu ) {
        VPLog.log("uid=%d",MeetingMgr.myUserID());
    }

    private void onCommandResetOneCameraEncoder( MultiCamera_PDU pdu ) {
        String strCameraID = pdu.m_Info.get("CameraID");
        long dwCameraID = VPUtils.atouid(strCameraID);

        String strUseH26XEHW= pdu.m_Info.get("H26XEHW");
        String strUseH26XDHW = pdu.m_Info.get("H26XDHW");
        String strH265 = pdu.m_Info.get("H265");
        String strOLDRDR = pdu.m_Info.get("OLDRDR");

        VPLog.log("CameraID=%s CurrentDevGuid=%s UseH264hwEncoder=%s UseH264hwDecoder=%s UseH265Enc=%s VideoOldRender=%s"
                ,strCameraID,"",strUseH26XEHW ,strUseH26XDHW ,strH265 ,strOLDRDR);
        strUseH26XEHW.isEmpty();
        strUseH26XDHW.isEmpty();
        strH265.isEmpty();
        strOLDRDR.isEmpty();
    }

    private void onAllowOtherToControl( MultiCamera_PDU pdu ) {
        VPLog.log("TargetUserID=%d",pdu.TargetUserID);
    }

    private void onDenyOtherToControl( MultiCamera_PDU pdu ) {
        VPLog.log("CMeeting::OnDenyOtherToControl()");
    }

    public long getMainWebUserID() {
        String strWebUid = MeetingMgr.getInstance().getStartParam("WebUserID");
        // Long.parseLong throws NumberFormatException if the WebUserID start parameter is empty or
        // not a decimal number.
        return Long.parseLong(strWebUid);
    }

    private void onNotifyDSStartResult( MultiCamera_PDU pdu ) {
    }
    //*****************************************************************************************
}
