/*
 * Runs a meeting client's network session. advLogin asks a login server for a proxy over WCP,
 * using port 7070 for entries marked with '@' and 7000 otherwise, then joins the meeting over a
 * command connection to that proxy, retrying across addresses and error codes. Audio and video
 * travel over two more connections to the same proxy address and first port; connectAudio and
 * connectVideo open them, and avConnCheck reopens them when they are missing or silent. The nested
 * AVSender takes encoded media and readings from the AVEngine, sending the media on those
 * connections and the readings to the IRoomSink. joinMeetingComplete prepares the engine and posts
 * OP_JOINMEETINGOK to the work thread; the sink must be set before joining, because joinMeeting
 * hands it a meeting-mode PDU without a null check.
 */
package pelbezo.mtmgr;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import pelbezo.av.AVEngine;
import pelbezo.av.AVEngineCallback;
import pelbezo.common.MD5;
import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.VirtualBackgroundMgr;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.AllowSpeakPDU;
import pelbezo.mtmgr.PDU.AllowVideoPDU;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.ChangeMeetingModePDU;
import pelbezo.mtmgr.PDU.DenySpeakPDU;
import pelbezo.mtmgr.PDU.DenyVideoPDU;
import pelbezo.mtmgr.PDU.GetServerInfoPDU;
import pelbezo.mtmgr.PDU.GetServerInfoResPDU;
import pelbezo.mtmgr.PDU.GetWebDAVServerPDU;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.VP_ErrorCode;
import pelbezo.wcp.IWCPConnection;
import pelbezo.wcp.WCP;

public class Room implements IRoom {
    /**
     * Two process-wide instances: GetRoom returns the first, built with m_bUseMode2 false, and
     * GetRoom2 the second, built with m_bUseMode2 true.
     */
    private static Room s_Room = new Room();
    private static Room s_Room2 = new Room(true);

    /**
     * There is one sink per connection kind. myInit links the command, audio and video sinks to
     * the work thread and to this room, while the login and WebDAV sinks only collect a connect
     * result and a response for the blocking calls that wait on them.
     */
    private RoomWCPConnectionLoginSink m_LoginRecvSink = new RoomWCPConnectionLoginSink();
    private RoomWCPConnectionCommandSink m_CommandRecvSink = new RoomWCPConnectionCommandSink();
    private RoomWCPConnectionAudioSink m_AudioRecvSink = new RoomWCPConnectionAudioSink();
    private RoomWCPConnectionVideoSink m_VideoRecvSink = new RoomWCPConnectionVideoSink();
    private RoomWCPConnectionGetWebDAVServerSink m_GetWebDAVServerSink = new RoomWCPConnectionGetWebDAVServerSink();
    private int m_nLoginPort;
    private String m_strLoginServerIP;
    /**
     * Proxy address packed in an int as it comes in the login response; getServerConnInfo prints
     * its lowest byte first.
     */
    private int m_dwProxyServerIPAddr;
    /**
     * Three ports copied from the login response; every connection opened here uses only element
     * 0.
     */
    private short[] m_wProxyServerIPPort;
    /**
     * Nonzero only after a login response that named a proxy; advLogin reads it to decide whether
     * that proxy goes into m_FailedProxyID.
     */
    private int m_dwProxyID;
    private short[] m_wRoomServerIPPort;
    /**
     * Overwritten from JoinInfo at each login-server attempt.
     */
    public int m_dwMeetingID;
    private int  m_dwServerTime; // 实时时钟
    private long m_ServerTimeResponseTime; // 本地实时时钟请求时间(毫秒数)
    private IWCPConnection m_LoginConnection;
    private IWCPConnection m_CommandConnection;
    private IWCPConnection m_AudioConnection;
    private IWCPConnection m_VideoConnection;
    private Handler m_MainThreadMsgHandler;
    public MtMgrWorkThread m_WorkThread;

    public String m_szLocalInternetProvider;
    public String m_szServerInternetProvider;

    /**
     * Own user id: taken from the login response when that response carries one, then overwritten
     * by the join response.
     */
    public int m_dwUserID;
    public long m_ullWebUserID;

    /**
     * Reset to 0 on each join and raised on every connectAudio or connectVideo attempt;
     * getAVReconnectTimes subtracts the first attempt of each kind.
     */
    public int m_AudioReconnectTimes;
    public int m_VideoReconnectTimes;

    public boolean m_bNeedRestartCameraFlag;  // 本地摄像头异常时置true

    public boolean m_bUseMode2 = false;

    public AVEngine m_AVEngine;
    public AVSender m_AVSender;
    public IRoomSink m_RoomSink;

    /**
     * Proxy ids to exclude: cleared at the start of advLogin, grown when joins through a proxy
     * keep failing, and sent in each GetServerInfoPDU.
     */
    private Set<Integer> m_FailedProxyID = new HashSet<>();
    private int m_dwBulkDataPacketSize; // 大数据包拆分大小

    public static IRoom GetRoom(){
        return s_Room;
    }

    public static IRoom GetRoom2(){
        return s_Room2;
    }

    public Room(){
        myInit(false);
    }

    public Room(boolean bWithAudio) {
        myInit(bWithAudio);
    }

    /**
     * Shared by both constructors. The flag becomes m_bUseMode2, each port array gets three slots,
     * and the room starts as RS_FREE. A dedicated MtMgrWorkThread is created and wired into the
     * command, audio and video sinks so their callbacks reach this instance.
     */
    private void myInit(boolean bWithAudio) {
        m_bUseMode2 = bWithAudio;

        m_wProxyServerIPPort = new short[3];
        m_wRoomServerIPPort = new short[3];

        m_AVEngine = null;

        m_dwServerTime = 0;
        m_ServerTimeResponseTime = 0;

        m_szLocalInternetProvider = new String();
        m_szServerInternetProvider = new String();

        m_dwUserID = 0;
        m_ullWebUserID = 0;
        m_RoomSink = null;
        m_Context = null;
        m_rendererView = null;
        m_captureView = null;
        m_nLoginPort = 0;
        m_AudioReconnectTimes = 0;
        m_VideoReconnectTimes = 0;
        m_bNeedRestartCameraFlag = false;

        m_RoomState = RoomState.RS_FREE;

        m_WorkThread = new MtMgrWorkThread();
        m_WorkThread.init(this);

        m_CommandRecvSink.setRoomThread(m_WorkThread);
        m_AudioRecvSink.setRoomThread(m_WorkThread);
        m_VideoRecvSink.setRoomThread(m_WorkThread);

        m_CommandRecvSink.setRoom(this);
        m_AudioRecvSink.setRoom(this);
        m_VideoRecvSink.setRoom(this);

        m_dwBulkDataPacketSize = 1448;
    }

    public boolean setRoomSink(IRoomSink RoomSink)
    {
        m_RoomSink = RoomSink;

        return true;
    }

    Context m_Context;
    SurfaceView m_rendererView;
    SurfaceView m_captureView;
    /**
     * initAVEngine consumes the views stored here. leaveMeeting clears all three, so setContext
     * must be called again before the engine is initialised for another meeting.
     */
    public boolean setContext(Context context, SurfaceView rendererView, SurfaceView captureView)
    {
        m_Context = context;
        m_rendererView = rendererView;
        m_captureView = captureView;
        return true;
    }

    public SurfaceView createRendererView(Context context)
    {
        return AVEngine.CreateRendererView(context);
    }

    public SurfaceView createCaptureView(Context context)
    {
        return AVEngine.CreateCaptureView(context);
    }

    /**
     * Creates a new AVSender on each call and registers it as the engine's callback, so media the
     * engine produces is routed to this room's audio and video connections.
     */
    public boolean setAVEngine(AVEngine pAVEngine)
    {
        m_AVEngine = pAVEngine;
        m_AVSender = new AVSender();
        m_AVEngine.SetAVEngineCallback(m_AVSender);
        VPLog.logI("SetAVEngineCallback ");
        return true;
    }

    /**
     * Reads the saved 1-based position of the last address that logged in; a missing or smaller
     * value becomes 1, meaning the first address in list order.
     */
    int getLastLoginAddrPos(){//按顺序登录，0或1都是代表从小到大第一个地址

        int AddrPos = iMeetingApp.getInstance().getpreint("LoginAddrPos", 0);
        if(AddrPos < 1)
            AddrPos = 1;

        return AddrPos;
    }

    /**
     * Persists the 1-based position that getLastLoginAddrPos reads back.
     */
    void setLastLoginAddrPos(int addrPos){

        iMeetingApp.getInstance().setpre("LoginAddrPos", addrPos);
    }

    /**
     * Tries to reach a meeting through a ';'-separated list of login servers and returns true once
     * a login and a join both succeed; on failure retinfo.response holds the last error code. With
     * bSortList the list is reordered so proxy entries ('@' prefix) come first, one of them picked
     * at random; otherwise the address that last succeeded is moved to the front. Up to three
     * rounds go over the list, with up to six login attempts per address and up to three joins
     * after each successful login.
     */
    public boolean  advLogin(String strLoginServerIP, JoinMeetingPDU JoinInfo, RetInfo retinfo,boolean bSortList){
        if (strLoginServerIP==null||strLoginServerIP.isEmpty()) {
            VPLog.logW("LoginServerIP err " + retinfo.response);
            return false;
        }

        // Example: "@a;@b;c" with tick count 7 gives index 7 % 2 = 1, so the list becomes
        // "@b;@a;c": the random proxy first, then the other proxies in order, then the direct
        // addresses.
        if(bSortList){//代理 加@
            List<String> lstServerlist = new ArrayList<String>();
            List<String> lstProxyServerlist = new ArrayList<String>();
            List<String> lstDiectServerlist = new ArrayList<String>();

            TfxStr.tfxSplitParm(strLoginServerIP,";",lstServerlist);

            for (int i=0;i<lstServerlist .size();i++) {
                String strServer = lstServerlist .get(i).trim();
                if(!strServer.isEmpty() && strServer.getBytes()[0] == '@')
                {
                    lstProxyServerlist.add(strServer);
                }
                else
                {
                    lstDiectServerlist.add(strServer);
                }
            }

            String strFirstProxy = "";
            // A single proxy is not randomised; it stays first anyway, because proxies are listed
            // before direct entries.
            if(lstProxyServerlist.size() > 1) {
                int nrand = VPUtils.getTickCount();
                strFirstProxy = lstProxyServerlist.get(nrand % lstProxyServerlist.size());
            }

            lstServerlist.clear();
            if(!strFirstProxy.isEmpty())
                lstServerlist.add(strFirstProxy);

            for(int i = 0; i < lstProxyServerlist .size(); i++)
            {
                String strServer = lstProxyServerlist.get(i);
                if(strFirstProxy.isEmpty() || !strServer.equalsIgnoreCase(strFirstProxy))
                    lstServerlist.add(strServer);
            }
            for(int i = 0; i < lstDiectServerlist .size(); i++)
            {
                lstServerlist.add(lstDiectServerlist.get(i));
            }

            String strList = "";
            for(int i = 0; i < lstServerlist.size(); i++)
            {
                String strServer = lstServerlist.get(i);
                if(strList.isEmpty())
                    strList = strServer;
                else
                    strList += ";" + strServer;
            }

            strLoginServerIP = strList;
        }

        // A freshly sorted list keeps its new order, so the saved position is used only for an
        // unsorted list.
        int nLoginAddrPos = 1;
        if(!bSortList) {
            nLoginAddrPos = getLastLoginAddrPos(); // 从小到大第几个登陆成功的保存。
        }

        // Maps each lower-cased address, without its '@', to its 1-based place in the list; that
        // place is what setLastLoginAddrPos saves. A repeated address keeps its later place.
        TreeMap<String,Integer> mapServer = new TreeMap<String, Integer>();
        List<String> lstServerlist = new ArrayList<String>();
        TfxStr.tfxSplitParm(strLoginServerIP,";",lstServerlist);
        for(int i = 0; i < lstServerlist.size(); i++)
        {
            String strServer = lstServerlist.get(i).trim();
            if(!strServer.isEmpty() && strServer.getBytes()[0] == '@')
            {
                strServer = strServer.substring(1);
            }

            mapServer.put(strServer.toLowerCase(), 1+i);
        }

        // Clamps a stale saved position to the list length. An empty list makes it 0, the loops
        // below do nothing, and false is returned.
        if(nLoginAddrPos > lstServerlist.size()) {
            nLoginAddrPos = lstServerlist.size();
        }

        // 把上次登录成功的地址移到最前
        if (lstServerlist.size() > 1 && nLoginAddrPos > 1) {
            // Example: list "x;y;z" with saved position 3 becomes "z;x;y". remove takes out only
            // the first equal string, so a duplicate keeps its other copy.
            String sfirstServer = lstServerlist.get(nLoginAddrPos-1);
            lstServerlist.remove(sfirstServer);
            lstServerlist.add(0, sfirstServer);
        }

        // Set by errors that no retry can cure; each nested loop checks it and breaks, so control
        // falls through to the final return false.
        boolean bLoginServerFailed = false;
        m_FailedProxyID.clear();
        for(int i = 0; i < 3; i++)
        {
            for(int n = 0; n < lstServerlist.size(); n++) {
                int nProxy = 0;
                String strIP = lstServerlist.get(n).trim();
                if(!strIP.isEmpty() && strIP.getBytes()[0] == '@')
                {
                    nProxy = 1;
                    strIP = strIP.substring(1);
                }

                // Empty entries are skipped. Each nonempty entry has a key in mapServer, because
                // the map was built from the same list with the same trimming, '@' stripping and
                // lower-casing.
                if(strIP.isEmpty() || !mapServer.containsKey(strIP.toLowerCase())){
                    continue;
                }

                int nLoginAddrPosNew = mapServer.get(strIP.toLowerCase());

                // 该地址登录6次，可跳到下一个地址
                for (int j = 0; j < 6; j++) {

                    // Proxy entries use login port 7070 and direct entries 7000. nProxy is fixed
                    // per entry, so an address reached through VP_ERR_SWITCH_LOGINSERVER keeps the
                    // port of the entry it replaced.
                    int nLoginPort = nProxy == 1 ? 7070 : 7000;
                    boolean bResult = loginToLoginServer(strIP, nLoginPort, JoinInfo, retinfo);
                    if (bResult) {
                        // Saves the entry's 1-based list place so the next unsorted advLogin
                        // starts with it.
                        setLastLoginAddrPos(nLoginAddrPosNew);
                        VPLog.logI("GetProxy " + this.m_dwProxyID);
                        for (int k = 0; k < 3; k++) {
                            bResult = joinMeeting(JoinInfo, retinfo);
                            if (bResult) {
                                return bResult;
                            }
                            VPLog.logW("JoinMeeting err " + retinfo.response + " Jointrytime " + k);

                            // On the third failed join through a proxy, a proxy that is not ready,
                            // full or unreachable is recorded, so the next GetServerInfoPDU asks
                            // the login server to leave it out.
                            if (this.m_dwProxyID != 0 && k == 2 && (retinfo.response == VP_ErrorCode.VP_ERR_PROXY_NOT_READY || retinfo.response == VP_ErrorCode.VP_ERR_PROXY_EXCEED_MAX_USER_COUNT
                                    || retinfo.response == VP_ErrorCode.VP_ERR_CMD_CONNECTION_FAILED)) // 忽略这个代理服务器
                            {
                                VPLog.logI("Ignore Proxy " + this.m_dwProxyID);
                                m_FailedProxyID.add(this.m_dwProxyID);
                            }

                            // These errors abort the whole login: the break leaves the join loop,
                            // and the checks after it leave the outer loops.
                            if (retinfo.response == VP_ErrorCode.VP_ERR_INVALID_COMMAND_ID
                                    || retinfo.response == VP_ErrorCode.VP_ERR_INVALID_VERSION
                                    || retinfo.response == VP_ErrorCode.VP_ERR_ALREADY_KICKOUT
                                    || retinfo.response == VP_ErrorCode.VP_ERR_MEET_CHANGESERVER) {
                                bLoginServerFailed = true;
                                break;
                            }

                            // Waits before the next join try: 8 s after a response timeout, 3 s
                            // for a proxy that is not ready, and 0.5 s after switching the audio
                            // type between 12 and 7 on a codec mismatch. Any other error retries
                            // at once.
                            if (retinfo.response == VP_ErrorCode.VP_ERR_RES_TIME_OUT_PROXYSERVER
                                    || retinfo.response == VP_ErrorCode.VP_ERR_RES_TIME_OUT_ROOMSERVER) {
                                VPUtils.sleep(8000); // wait 8s
                            } else if (retinfo.response == VP_ErrorCode.VP_ERR_PROXY_NOT_READY) {
                                VPUtils.sleep(3000); // wait 3s
                            } else if (retinfo.response == VP_ErrorCode.VP_ERR_AUDIO_CODEC_UNMATCH) { // 音频编码不支持
                                VPLog.logW("JoinMeeting VP_ERR_AUDIO_CODEC_UNMATCH dwMeetingAttrib=%d", JoinInfo.dwMeetingAttrib);
                                if (12 == JoinInfo.getAudioType())
                                    JoinInfo.setAudioType((short) 7);
                                else
                                    JoinInfo.setAudioType((short) 12);
                                VPUtils.sleep(500);
                            }
                        }
                        if (bLoginServerFailed)
                            break;
                        // After three failed joins, the next login attempt to the same address
                        // follows, using up one of its six tries.
                        continue; // 重新登录该地址
                    }
                    VPLog.logW("LoginToLoginServer err " + retinfo.response + " trytime " + j);
                    // A connect failure or a login-server timeout moves on to the next address
                    // without using the remaining tries.
                    if (retinfo.response == VP_ErrorCode.VP_ERR_LOGIN_CONNECTION_FAILED || retinfo.response == VP_ErrorCode.VP_ERR_RES_TIME_OUT_LOGINSERVER) {
                        break; // 连接或响应超时，换下一个地址
                    } else if (retinfo.response == VP_ErrorCode.VP_ERR_INVALID_COMMAND_ID
                            || retinfo.response == VP_ErrorCode.VP_ERR_MEET_CHANGESERVER
                            || retinfo.response == VP_ErrorCode.VP_ERR_SWITCH_TO_SMALL_CLASSROOM) {
                        bLoginServerFailed = true;
                        break;
                    } else if (retinfo.response == VP_ErrorCode.VP_ERR_INVALID_VERSION) {
                        // 版本不匹配时，切换版本后重试
                        IPDU.switchPDUVersion();
                    } else if (retinfo.response == VP_ErrorCode.VP_ERR_SWITCH_LOGINSERVER) {

                        // The login server named another address in strParam. It is used only if
                        // it is one of the listed addresses; otherwise this address is abandoned
                        // with VP_ERR_NONE_SERVER.
                        if (retinfo.strParam == null || retinfo.strParam.isEmpty()) {
                            retinfo.response = VP_ErrorCode.VP_ERR_NONE_SERVER;
                            break;
                        }

                        strIP = retinfo.strParam;
                        if (!mapServer.containsKey(strIP.toLowerCase())) {
                            retinfo.response = VP_ErrorCode.VP_ERR_NONE_SERVER;
                            break;
                        }

                        // The switched address's own list place is what gets saved if it later
                        // logs in.
                        nLoginAddrPosNew = mapServer.get(strIP.toLowerCase());
                    } else {
                        // Any other login error waits 2 s and retries the same address.
                        VPUtils.sleep(2000);
                    }
                }

                if (bLoginServerFailed)
                    break;
            }

            if (bLoginServerFailed)
                break;
        }

        // Reached after all rounds or after a fatal error; retinfo.response still carries the last
        // code seen.
        return false;
    }

    /**
     * Opens a login-server connection, sends a GetServerInfoPDU and reads the GetServerInfoResPDU
     * that the login sink stores. On success it fills in the proxy address, ports and proxy id,
     * and possibly the user id, then returns true. Every return path closes the login connection,
     * which serves this one exchange only. Errors go to retinfo.response:
     * VP_ERR_LOGIN_CONNECTION_FAILED for a failed connect and VP_ERR_RES_TIME_OUT_LOGINSERVER when
     * no response arrives.
     */
    private boolean loginToLoginServer(String strIP, int nLoginPort, JoinMeetingPDU JoinInfo, RetInfo retinfo){
        if(m_LoginConnection!=null){
            m_LoginConnection.disconnect();
            m_LoginConnection = null;
        }

        // Stored so getWebDAVServer can reconnect to the same login server later.
        m_strLoginServerIP = strIP;
        m_nLoginPort = nLoginPort;
        m_ullWebUserID = JoinInfo.ullWebUserID;
        m_dwMeetingID = JoinInfo.dwMeetingID;

        m_LoginConnection = WCP.createWCPConnection();
        m_LoginConnection.setSink(m_LoginRecvSink);
        int localPDUVersion = IPDU.getPDUVersion();
        String strLocalPDUVersion = VPUtils.getPDUVersionString(localPDUVersion);
        VPLog.logI("LoginToLoginServer Connect ip=%s port=%d local_ver=%s", strIP, nLoginPort, strLocalPDUVersion);
        if (m_LoginConnection != null) {
            m_LoginConnection.connect(strIP, nLoginPort, WCP.LOGINSERVER_CONNECTION_TYPE_CLIENT);
        }
        // Blocks on the sink; a nonzero m_Reason afterwards counts as a failed connect.
        m_LoginRecvSink.waitFor(5000);
        if (m_LoginRecvSink.m_Reason != 0 || m_LoginConnection == null) {
            VPLog.logW("connect timeout m_LoginConnection=%s", m_LoginConnection);
            retinfo.response = VP_ErrorCode.VP_ERR_LOGIN_CONNECTION_FAILED;
            if (m_LoginConnection != null) {
                m_LoginConnection.disconnect();
            }
            m_LoginConnection = null;
            return false;
        }
        GetServerInfoPDU pdu = new GetServerInfoPDU();
        pdu.szNickName = JoinInfo.szNickName;
        pdu.dwMeetingID = JoinInfo.dwMeetingID;
        pdu.ullWebUserID = JoinInfo.ullWebUserID;
        pdu.dwUserID = JoinInfo.dwUserID;
        pdu.m_vProxyID = m_FailedProxyID;
        pdu.LanguageID = 1;
        // Server type 0 is sent as 1 and any other value as 2; the client type is 17 on a pad
        // device and 1 otherwise.
        if (JoinInfo.getServerType() == 0) {
            pdu.bClientUseServerType = 1;
        } else {
            pdu.bClientUseServerType = 2;
        }
        if (VPUtils.isPadDevice()) {
            pdu.dwClientType = 17;
        } else {
            pdu.dwClientType = 1;
        }
        pdu.wUserRole = JoinInfo.wUserRole;
        // CODE2 is the upper-case MD5 hex of the decimal meeting id, web user id and role joined
        // without separators; for example 12, 34 and 5 hash the string "12345". An MD5 exception
        // leaves it empty.
        String strTemp = String.format("%d%d%d", pdu.dwMeetingID, pdu.ullWebUserID, pdu.wUserRole);
        String CODE2 = "";
        try {
            CODE2 = MD5.stringMD5(strTemp);
            CODE2 = CODE2.toUpperCase();
        } catch (Exception err) {
            err.printStackTrace();
            CODE2 = "";
        }
        pdu.m_Info.put("CODE2", CODE2);

        String szMeetingID = String.format("%d", pdu.dwMeetingID);
        String szWebUserID = String.format("%d", pdu.ullWebUserID);
        String szUserRole = String.format("%d", pdu.wUserRole);
        String strXpp;
        // XPP hashes the same digits with a fixed string placed after the meeting id when their
        // sum is even, and at the end when the sum is odd; 12 + 34 + 5 = 51 is odd, so the string
        // goes last.
        long ullTemp = pdu.ullWebUserID + pdu.dwMeetingID + pdu.wUserRole;
        if(ullTemp%2 == 0)
        {
            strXpp = szMeetingID + "{XPP-SALT-PLACEHOLDER}" + szWebUserID + szUserRole;
        }
        else
        {
            strXpp = szMeetingID + szWebUserID + szUserRole + "{XPP-SALT-PLACEHOLDER}";
        }

        String XPP = "";
        try {
            XPP = MD5.stringMD5(strXpp);
            XPP = XPP.toUpperCase();
        } catch (Exception err) {
            err.printStackTrace();
            XPP = "";
        }
        pdu.m_Info.put("XPP", XPP);
        pdu.m_Info.put("KSM", "");
        strTemp = String.format("%d", GlobalSetting.getInstance().m_nProxyAllocType);
        pdu.m_Info.put("PAT", strTemp);

        // The connection's local address and the device MAC go into the info map, next to the
        // proxy allocation type from GlobalSetting.
        String szClientIP = m_LoginConnection.getOpt(WCP.WCP_OPT_CONNECTION_GET_LOCAL_ADDR);
        pdu.m_Info.put("LIP", szClientIP);
        String szMAC = VPUtils.getLocalMacAddress(iMeetingApp.getInstance().getMainActivity());

        pdu.m_Info.put("MAC", szMAC);

        // The encoded request must fit in this 1000-byte buffer.
        ByteBuffer buf = ByteBuffer.allocate(1000);
        pdu.encode(buf);
        buf.flip();

        // Cleared before sending so that a response left from an earlier exchange is not taken as
        // the answer to this one.
        m_LoginRecvSink.m_ResPDU = null;
        VPLog.logI("wait pdu begin");
        m_LoginConnection.send(buf);
        m_LoginRecvSink.waitFor(5000);
        VPLog.logI("wait pdu end");
        if (m_LoginRecvSink.m_ResPDU == null) {
            VPLog.logI("VP_ERR_RES_TIME_OUT_LOGINSERVER");
            retinfo.response = VP_ErrorCode.VP_ERR_RES_TIME_OUT_LOGINSERVER;
            if (m_LoginConnection != null) {
                m_LoginConnection.disconnect();
            }
            m_LoginConnection = null;
            return false;
        }
        GetServerInfoResPDU ResPDU = m_LoginRecvSink.m_ResPDU;
        // Proxy fields are zeroed first, so a failed response leaves no proxy from an earlier
        // login behind.
        m_wRoomServerIPPort[0] = m_wRoomServerIPPort[1] = m_wRoomServerIPPort[2] = 0;
        m_dwProxyServerIPAddr = 0;
        m_dwProxyID = 0;
        m_wProxyServerIPPort[0] = m_wProxyServerIPPort[1] = m_wProxyServerIPPort[2] = 0;
        // With class switching enabled, an SWT value of "1" turns the reply into
        // VP_ERR_SWITCH_TO_SMALL_CLASSROOM, which advLogin treats as fatal.
        if (m_bEnableClassSwitch) {
            String needSmallClassroom = ResPDU.m_Info.get("SWT");
            if (needSmallClassroom == null) {
                needSmallClassroom = "";
            }
            VPLog.log("NeedSwitchToSmallClassroom=%s", needSmallClassroom);
            if (needSmallClassroom.equals("1")) {
                ResPDU.response = VP_ErrorCode.VP_ERR_SWITCH_TO_SMALL_CLASSROOM;
            }
        }

        if (ResPDU.response != 0) {
            VPLog.logW("response=%d", ResPDU.response);
            retinfo.response = ResPDU.response;
            // Extra data for advLogin. On a version error the server's version, read from svrip,
            // goes to intParam. A switch-login-server reply puts the new address from szType in
            // strParam, and a meeting change puts the NSD entry in strParam.
            if (ResPDU.response == VP_ErrorCode.VP_ERR_INVALID_VERSION) {
                retinfo.intParam = ResPDU.svrip;
                VPLog.logW("VP_ERR_INVALID_VERSION local=%s server=%s"
                        , VPUtils.getPDUVersionString(localPDUVersion)
                        , VPUtils.getPDUVersionString(retinfo.intParam));
            } else if (ResPDU.response == VP_ErrorCode.VP_ERR_SWITCH_LOGINSERVER) {
                retinfo.strParam = ResPDU.szType;
                VPLog.logW("VP_ERR_SWITCH_LOGINSERVER login_addr=%s", retinfo.strParam);
            } else if (ResPDU.response == VP_ErrorCode.VP_ERR_MEET_CHANGESERVER) {
                retinfo.strParam = ResPDU.m_Info.get("NSD");
                VPLog.logW("VP_ERR_MEET_CHANGESERVER newserver=%s", retinfo.strParam);
            }
            if (m_LoginConnection != null) {
                m_LoginConnection.disconnect();
            }
            m_LoginConnection = null;
            return false;
        }
        // A zero proxy id means no proxy was assigned, which is reported as VP_ERR_NONE_SERVER.
        if (ResPDU.proxyid != 0) {
            m_dwProxyServerIPAddr = ResPDU.svrip;
            m_wProxyServerIPPort[0] = ResPDU.svrport[0];
            m_wProxyServerIPPort[1] = ResPDU.svrport[1];
            m_wProxyServerIPPort[2] = ResPDU.svrport[2];
            m_dwProxyID = ResPDU.proxyid;
            if (ResPDU.dwUserID != 0) {
                if (JoinInfo.dwUserID != 0) {
                    // 仅供调试核对两个用户ID
                    int dwJoinUserID = JoinInfo.dwUserID;
                    int dwResUserID = ResPDU.dwUserID;
                }
                // A user id in the response replaces the one in JoinInfo, so the following
                // joinMeeting sends the id that the login server assigned.
                JoinInfo.dwUserID = m_dwUserID = ResPDU.dwUserID;
            }
            VPLog.logI("server_ip=%s port=%d proxy_id=%d ResPDU.dwUserID=%d JoinInfo.dwUserID=%d"
                    , VPUtils.getIPString(ResPDU.svrip)
                    , ResPDU.svrport[0], ResPDU.proxyid
                    , ResPDU.dwUserID, JoinInfo.dwUserID);
            // Only the first provider in the set is kept; getNetProvider later joins it with the
            // local provider taken from szType.
            if (!ResPDU.Provider.isEmpty()) {
                m_szServerInternetProvider = ResPDU.Provider.iterator().next();
            }
            m_szLocalInternetProvider = ResPDU.szType;
            // The instance with m_bUseMode2 set leaves the WebDAV settings alone.
            if (!m_bUseMode2) {
                WebDAVServerMgr.getInstance().setWebDAVPara(ResPDU.NetDiskParam);
            }
            retinfo.response = 0;
            if (m_LoginConnection != null) {
                m_LoginConnection.disconnect();
                m_LoginConnection = null;
            }
            return true;
        } else {
            VPLog.logW("VP_ERR_NONE_SERVER");
            retinfo.response = VP_ErrorCode.VP_ERR_NONE_SERVER;
            if (m_LoginConnection != null) {
                m_LoginConnection.disconnect();
            }
            m_LoginConnection = null;
            return false;
        }
    }

    /**
     * Joins the meeting through the proxy chosen by loginToLoginServer: opens the command
     * connection, sends JoinInfo with extra fields, and reads the join response that the command
     * sink stores. On success the command connection stays open as the session's control channel.
     * m_dwUserID and the server clock are taken from the response, and retinfo.intParam and
     * intParam2 get the user id and dwNextOpt. On failure the connection is dropped and
     * retinfo.response holds the code; a meeting-change error also puts the new server from
     * ExtInfo key 5 in strParam.
     */
    private boolean joinMeeting(JoinMeetingPDU JoinInfo, RetInfo retinfo){
        String version = VPUtils.getAppVersionName(); // 获取版本号
        // Extra field 0x13 carries the part of the app version that tfxGetParm returns for '.' and
        // index 3. Field 13 carries the provider string, and field 20, set after connecting, the
        // local address.
        version = TfxStr.tfxGetParm(version,".", 3);
        JoinInfo.ExtraInfo.put((byte) 0x13, version); // 增补版本号 19

        String szInternetProvider = getNetProvider();  // 13
        JoinInfo.ExtraInfo.put((byte) 13, szInternetProvider);

        // Role status is reset to true on every join, so setClientStatus adds 0x2000 until
        // setRoleStatus(false) is called.
        m_bRoleStatus = true;
        m_ullWebUserID = JoinInfo.ullWebUserID;
        if (m_CommandConnection != null) {
            m_CommandConnection.disconnect();
            m_CommandConnection = null;
        }

        m_CommandConnection = WCP.createWCPConnection();
        m_CommandConnection.setSink(m_CommandRecvSink);
        // Cleared so that a response from an earlier join is not read; getJoinResultExtraInfo,
        // joinMeetingComplete and initAVEngine later rely on this field holding the current
        // response.
        m_CommandRecvSink.m_ResPDU = null;
        m_AudioReconnectTimes = 0;
        m_VideoReconnectTimes = 0;
        int localPDUVersion = IPDU.getPDUVersion();
        String strLocalPDUVersion = VPUtils.getPDUVersionString(localPDUVersion);
        VPLog.logI("JoinMeeting Connect ip=%s port=%d local_ver=%s", VPUtils.getIPString(m_dwProxyServerIPAddr),
                m_wProxyServerIPPort[0], strLocalPDUVersion);
        // The command, audio and video connections all go to the proxy address and its first port,
        // and differ only in connection type.
        m_CommandConnection.connect(m_dwProxyServerIPAddr, m_wProxyServerIPPort[0], WCP.CONNECTION_TYPE_CMD);

        m_CommandRecvSink.waitFor(5000);
        if (m_CommandRecvSink.m_Reason != 0) {
            VPLog.logW("connect timeout");
            retinfo.response = VP_ErrorCode.VP_ERR_CMD_CONNECTION_FAILED;
            if (m_CommandConnection != null) {
                m_CommandConnection.disconnect();
            }
            m_CommandConnection = null;
            return false;
        }
        // The field can be nulled elsewhere during the wait, as cleanConn and leaveMeeting do;
        // that case is reported as a proxy timeout.
        if (m_CommandConnection == null) {
            VPLog.logW("m_CommandConnection==null");
            retinfo.response = VP_ErrorCode.VP_ERR_RES_TIME_OUT_PROXYSERVER;
            return false;
        }

        String strClientIP = m_CommandConnection.getOpt(WCP.WCP_OPT_CONNECTION_GET_LOCAL_ADDR);
        JoinInfo.ExtraInfo.put((byte) 20, strClientIP);
        VPLog.logI("wait pdu begin JoinInfo.dwUserID=%d", JoinInfo.dwUserID);
        sendPDU2(JoinInfo);
        m_CommandRecvSink.waitFor(5000);
        VPLog.logI("wait pdu end");
        if (m_CommandRecvSink.m_ResPDU == null) {
            VPLog.logW("VP_ERR_RES_TIME_OUT_PROXYSERVER");
            retinfo.response = VP_ErrorCode.VP_ERR_RES_TIME_OUT_PROXYSERVER;
            if (m_CommandConnection != null) {
                m_CommandConnection.disconnect();
            }
            m_CommandConnection = null;
            return false;
        }
        retinfo.response = m_CommandRecvSink.m_ResPDU.dwResult;

        if (retinfo.response != 0) {
            VPLog.logW("response=%d", retinfo.response);
            if (retinfo.response == VP_ErrorCode.VP_ERR_INVALID_VERSION) {
                VPLog.logW("VP_ERR_INVALID_VERSION local=%s server=%s"
                        , VPUtils.getPDUVersionString(localPDUVersion)
                        , VPUtils.getPDUVersionString(retinfo.intParam));
            }
            if (retinfo.response == VP_ErrorCode.VP_ERR_MEET_CHANGESERVER) {
                String NewServerAddr = m_CommandRecvSink.m_ResPDU.ExtInfo.get(5);
                retinfo.strParam = NewServerAddr;
                VPLog.logW("VP_ERR_MEET_CHANGESERVER new server=%s", retinfo.strParam);
            }

            if (m_CommandConnection != null) {
                m_CommandConnection.disconnect();
            }
            m_CommandConnection = null;
            return false;
        }
        retinfo.intParam = m_CommandRecvSink.m_ResPDU.dwUserID;
        retinfo.intParam2 = m_CommandRecvSink.m_ResPDU.dwNextOpt;
        m_dwUserID = m_CommandRecvSink.m_ResPDU.dwUserID;

        {  // 通知会议模式
            // The join response's meeting mode is re-encoded as a ChangeMeetingModePDU and handed
            // to m_RoomSink as if it had arrived on the command connection, so the sink must be
            // set before joining.
            ChangeMeetingModePDU MMPDU = new ChangeMeetingModePDU();
            MMPDU.m_MeetingMode = m_CommandRecvSink.m_ResPDU.bMeetingMode;
            ByteBuffer buffer = ByteBuffer.allocate(100);
            MMPDU.encode(buffer);
            buffer.flip();
            m_RoomSink.onReceive(WCP.CONNECTION_TYPE_CMD, buffer, CMD_PDU_Value.CMD_ChangeMeetingMode);
        }
        m_dwServerTime = m_CommandRecvSink.m_ResPDU.dwServerTime; // 实时时钟
        m_ServerTimeResponseTime = System.nanoTime()/1000/1000; // 本地实时时钟请求时间(毫秒数)
        VPLog.logW("join ok. uid=%d", m_dwUserID);
        return true;
    }

    /**
     * Returns the join response's ExtInfo entry for field, or an empty string when no response is
     * stored or the entry is absent.
     */
    public String getJoinResultExtraInfo(byte field)
    {
        String strInfo = m_CommandRecvSink.m_ResPDU == null ? "" : m_CommandRecvSink.m_ResPDU.ExtInfo.get(field);
        return strInfo == null ? "" : strInfo;
    }

    /**
     * Replaces the video connection. The old one is unhooked from the sink before it is
     * disconnected, and holding the sink's lock keeps this swap apart from leaveMeeting and from
     * the failure cleanup below. The wait happens outside the lock. On a nonzero m_Reason the new
     * connection is dropped and m_VideoConnection stays null, which the next avConnCheck treats as
     * a reason to connect again.
     */
    public void connectVideo(){
        synchronized (m_VideoRecvSink) {
            if (m_VideoConnection != null) {
                m_VideoConnection.setSink(null);
                m_VideoConnection.disconnect();
                m_VideoConnection = null;
            }

            m_VideoConnection = WCP.createWCPConnection();
            m_VideoConnection.setSink(m_VideoRecvSink);
            // Counts attempts, not successes, so a failed connect still raises
            // getAVReconnectTimes.
            m_VideoReconnectTimes++;
            VPLog.logI("Video Connect");
            m_VideoConnection.connect(m_dwProxyServerIPAddr, m_wProxyServerIPPort[0], WCP.CONNECTION_TYPE_VIDEO);
        }

        m_VideoRecvSink.waitFor(5000);
        if (m_VideoRecvSink.m_Reason != 0) {
            VPLog.logI("Video Connect Failed " + m_VideoRecvSink.m_Reason);
            synchronized (m_VideoRecvSink) {
                if (m_VideoConnection != null) {
                    m_VideoConnection.disconnect();
                    m_VideoConnection = null;
                }
            }
            return;
        }
        VPLog.logI("Video Connect Sucess");
    }

    /**
     * Follows the same sequence as connectVideo, applied to the audio connection and its counter.
     */
    public void connectAudio(){
        synchronized (m_AudioRecvSink) {
            if (m_AudioConnection != null) {
                m_AudioConnection.setSink(null);
                m_AudioConnection.disconnect();
                m_AudioConnection = null;
            }

            m_AudioConnection = WCP.createWCPConnection();
            m_AudioConnection.setSink(m_AudioRecvSink);
            m_AudioReconnectTimes++;
            VPLog.logI("Audio Connect");
            m_AudioConnection.connect(m_dwProxyServerIPAddr, m_wProxyServerIPPort[0], WCP.CONNECTION_TYPE_AUDIO);
        }
        m_AudioRecvSink.waitFor(5000);
        if (m_AudioRecvSink.m_Reason != 0) {
            synchronized (m_AudioRecvSink) {
                VPLog.logI("Audio Connect Failed " + m_AudioRecvSink.m_Reason);
                if (m_AudioConnection != null) {
                    m_AudioConnection.disconnect();
                    m_AudioConnection = null;
                }
            }
            return;
        }
        VPLog.logI("Audio Connect Sucess");
    }

    /**
     * Returns false only when there is no command connection; the result of send itself is not
     * passed back.
     */
    public boolean sendPDU(ByteBuffer payload){
        if (m_CommandConnection == null) {
            VPLog.logW("m_CommandConnection == null");
            return false;
        }
        m_CommandConnection.send(payload);
        return true;
    }

    /**
     * Encodes into a 2000-byte buffer, which the PDU must fit, and flips it for sending.
     */
    public boolean sendPDU2(IPDU Pdu){
        ByteBuffer buffer = ByteBuffer.allocate(2000);
        Pdu.encode(buffer);
        buffer.flip();
        return sendPDU(buffer);
    }

    public boolean sendByAudio(ByteBuffer payload){
        if (m_AudioConnection == null) {
            VPLog.logW("m_AudioConnection == null");
            return false;
        }
        m_AudioConnection.send(payload);
        return true;
    }

    public boolean sendByVideo(ByteBuffer payload){
        if (m_VideoConnection == null) {
            VPLog.logW("m_VideoConnection == null");
            return false;
        }
        m_VideoConnection.send(payload);
        return true;
    }

    /**
     * send a pdu with a forward head over the command connection.
     * @param pdu               pdu to be sent.
     * @param dwRcvId           receiver id.
     * @param byControl         control flag written into the head.
     * @return whether the pdu was sent.
     */
    public boolean forwardByCommand(IPDU pdu, int dwRcvId, boolean byControl){
        ByteBuffer buffer = addForwardHead(pdu, dwRcvId, byControl);
        return sendPDU(buffer);
    }

    /**
     * Builds a little-endian packet. Bulk data and DS get a 6-byte head: the command short plus
     * the own user id. Commands above CMD_ForwardHead_DEFAULT get an 11-byte CMD_ForwardMessage
     * head: command, control byte, own id and receiver id. Any other command gets no head. The PDU
     * body follows, encoded into the same buffer.
     */
    protected ByteBuffer addForwardHead(IPDU Info, int dwRcvId, boolean byControl){
        ByteBuffer buffer = ByteBuffer.allocate(2000);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int Cmd = Info.m_Cmd;
        if (Cmd == CMD_PDU_Value.CMD_SendBulkData || Cmd == CMD_PDU_Value.CMD_DS) {
            buffer.putShort((short) Cmd);
            buffer.putInt(m_dwUserID);
        } else if (Cmd > CMD_PDU_Value.CMD_ForwardHead_DEFAULT) {
            buffer.putShort(CMD_PDU_Value.CMD_ForwardMessage); // server forward
            buffer.put((byte) (byControl ? 1 : 0)); // control
            buffer.putInt(m_dwUserID); // sourceid
            buffer.putInt(dwRcvId); // receiverid
        }
        Info.encode(buffer);
        buffer.flip();
        return buffer;
    }

    /**
     * Acts only while in a meeting. A missing connection is opened. An open one is replaced when
     * its last receive stamp is nonzero and at least 10,000 timeGetTime units old; for example, a
     * stamp of 100000 at time 110000 triggers it. A stamp of 0 means nothing has been received yet
     * and never triggers a replacement.
     */
    public void avConnCheck(){
        if (m_RoomState != RoomState.RS_IN_MEETING) {
            return;
        }
        int dwTime = VPUtils.timeGetTime();
        if (m_AudioConnection == null) {
            VPLog.logI("AVConnCheck ConnectAudio");
            connectAudio();
        } else if (dwTime - m_AudioRecvSink.m_dwLastRecvTimeStamp >= 10 * 1000
                && m_AudioRecvSink.m_dwLastRecvTimeStamp != 0) {
            VPLog.logI("AVConnCheck Audio No Data");
            connectAudio();
        }

        if (m_VideoConnection == null) {
            VPLog.logI("AVConnCheck ConnectVideo");
            connectVideo();
        } else if (dwTime - m_VideoRecvSink.m_dwLastRecvTimeStamp >= 10 * 1000
                && m_VideoRecvSink.m_dwLastRecvTimeStamp != 0) {
            VPLog.logI("AVConnCheck Video No Data");
            connectVideo();
        }
    }

    //
    // 功能: 取得房间的状态
    // 返回: 房间当前的状态，参考RoomState
    //
    public RoomState m_RoomState;
    public RoomState getRoomState(){
        return m_RoomState;
    }

    /**
     * Sends pBuffer's remaining bytes as CMD_SendBulkData packets, each with at most
     * m_dwBulkDataPacketSize bytes of payload and each carrying the channel, start offset and
     * total length. With 1448 and 3000 bytes the payloads are 1448 at offset 0, 1448 at 1448 and
     * 104 at 2896. An empty buffer sends nothing and returns true; a failure returns false after
     * any earlier pieces have already gone out.
     */
    public boolean sendBulkData(int dwChannelID, ByteBuffer pBuffer) {
        int dwBufLen = pBuffer.remaining();
        boolean bOk;
        BULKCONTROLDATA Info = new BULKCONTROLDATA();
        Info.dwChannelID = dwChannelID;
        Info.dwStartPos = 0;
        Info.dwTotalBytes = dwBufLen;
        // One packet buffer is reused for all pieces; the 100 extra bytes leave room for the
        // command, user id and encoded control info.
        ByteBuffer buffer = ByteBuffer.allocate(m_dwBulkDataPacketSize + 100);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (dwBufLen != 0) {
            int dwSendBytes = m_dwBulkDataPacketSize;
            if (dwBufLen <= m_dwBulkDataPacketSize) {
                dwSendBytes = dwBufLen;
            }
            // Info.encode() is called for each piece so that each one carries the advanced
            // dwStartPos.
            bOk = createBulkDataBuffer(buffer, CMD_PDU_Value.CMD_SendBulkData, Info.encode(), pBuffer, dwSendBytes);
            if (bOk) {
                bOk = sendPDU(buffer);
            }
            if (!bOk) {
                VPLog.logE("SendByCommand failed dwChannelID=%d dwBufLen=%d", dwChannelID, dwBufLen);
                return false;
            }
            dwBufLen -= dwSendBytes;
            Info.dwStartPos += dwSendBytes;
        }
        return true;
    }

    /**
     * Fills outPdu with the command, own user id, control info and the next dwBufLen bytes of
     * pBuffer, advancing pBuffer's position. It returns false without touching outPdu when pBuffer
     * has fewer bytes left. The numbers are written in outPdu's byte order, which sendBulkData
     * sets to little-endian.
     */
    public boolean createBulkDataBuffer(ByteBuffer outPdu, short wCmd, ByteBuffer controlInfo, ByteBuffer pBuffer, int dwBufLen){
        if(pBuffer.remaining() < dwBufLen) {
            return false;
        }
        outPdu.clear();
        outPdu.putShort(wCmd);
        outPdu.putInt(m_dwUserID);
        outPdu.put(controlInfo);

        byte [] outBytes=new byte[dwBufLen];
        pBuffer.get(outBytes);
        outPdu.put(outBytes);
        outPdu.flip();
        return true;
    }

    /**
     * Prepares the AV engine after a join and posts OP_JOINMEETINGOK to the work thread. Devices
     * are released first. A first join then runs initAVEngine and sets the video verify interval,
     * 0 for a mini-class attendee; a relogin only refreshes meeting info and, outside mode 2,
     * restarts audio render and transmission. Engine exceptions are logged and swallowed so the
     * post still happens. It returns false without posting when a relogin finds no join response
     * while an engine is set, or in assistant mode.
     */
    @Override
    public boolean joinMeetingComplete(boolean bRelogin) {
        VPLog.logI("> JoinMeetingComplete prepare AVEngine. bRelogin=%b", bRelogin);
        try {
            if (m_AVEngine != null) {
                release();
                VideoMgr.getInstance().getLocalVideoEngine().getH264Hw();
                if (!bRelogin) {
                    initAVEngine();
                    VirtualBackgroundMgr.getInstance().initByLogin();
                    if (iMeetingApp.getInstance().getIMainActivity().getVideoViewController().isRemoteVideoViewShowed()) {
                        iMeetingApp.getInstance().getIMainActivity().getVideoViewController().showVideoView(false);
                        iMeetingApp.getInstance().getIMainActivity().getVideoViewController().showVideoView(true);
                    }
                    if (UserMgr.getInstance().isMiniClassAttendee()) {
                        m_AVEngine.SetVideoVerifyInterval(0);
                    } else {
                        m_AVEngine.SetVideoVerifyInterval(GlobalSetting.getInstance().m_dwVideoVerifyInterval);
                    }
                    VPLog.logI("- m_AVEngine.start av end.");
                } else {
                    if (m_CommandRecvSink.m_ResPDU == null) {
                        VPLog.logE("m_CommandRecvSink.m_ResPDU == null");
                        return false;
                    }
                    m_AVEngine.SetMeetingInfo(IPDU.getPDUVersion(), m_CommandRecvSink.m_ResPDU.dwMeetingID, m_dwUserID, 0);
                    m_AVEngine.Set169VideoFirst(iMeetingApp.getInstance().isTeacherPhoneMode());
                    if (!m_bUseMode2) {
                        m_AVEngine.StartAudioRender();
                        m_AVEngine.SetAudioTransmit(true);
                        m_AVEngine.SetVideoTransmit(true);
                        if (iMeetingApp.getInstance().getIMainActivity().getVideoViewController().isLocalVideoViewShowed()) {
                            iMeetingApp.getInstance().getIMainActivity().getVideoViewController().showLocalVideoView(false);
                            iMeetingApp.getInstance().getIMainActivity().getVideoViewController().showLocalVideoView(true);
                        }
                    }
                }
                // Lost-packet counting is restarted for both a first join and a relogin.
                m_AVEngine.StartCountAVLostPackets(300);
            }
        } catch (Exception e) {
            VPLog.logE("- m_AVEngine call exception.");
        }
        if (iMeetingApp.getInstance().isAssistantMode() && bRelogin && m_CommandRecvSink.m_ResPDU == null) {
            VPLog.logE("m_CommandRecvSink.m_ResPDU == null");
            return false;
        }
        m_WorkThread.postMessage(MtMgrWorkThread.EHandler.OP_JOINMEETINGOK, 0, 0, null);
        VPLog.logI("< JoinMeetingComplete");
        return true;
    }

    /**
     * Callback from the engine. Media bytes are copied into new little-endian buffers and sent on
     * the audio or video connection, or dropped with a log line when that connection is absent.
     * Readings go to m_RoomSink.onUserCall with codes 1 (capture volume), 2 (playback volume), 3
     * (remote video size, with the user id) and 4 (camera size).
     */
    public class AVSender implements AVEngineCallback {
        public void OnAudioDataSend(byte []pData, final int dwSize){
            ByteBuffer buffer = ByteBuffer.allocate(dwSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(pData, 0, dwSize);
            buffer.flip();
            sendByAudio(buffer);
        }

        public void OnVideoDataSend(byte []pData, final int dwSize){
            ByteBuffer buffer = ByteBuffer.allocate(dwSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(pData, 0, dwSize);
            buffer.flip();
            sendByVideo(buffer);
        }

        /**
         * Desktop capture shares the video connection with camera video.
         */
        public void OnSendDesktopCaptureData(byte []pData, final int dwSize)
        {
            ByteBuffer buffer = ByteBuffer.allocate(dwSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(pData, 0, dwSize);
            buffer.flip();
            sendByVideo(buffer);
        }

        public void OnAudioDataRecVolume(int dwRecVolume){ // 音频采集音量
            if(m_RoomSink == null){
                return;
            }
            m_RoomSink.onUserCall(1, dwRecVolume, null);
        }

        public void OnAudioDataPlayVolume(int dwRecVolume){ // 音频播放音量
            if(m_RoomSink == null){
                return;
            }
            m_RoomSink.onUserCall(2, dwRecVolume, null);
        }

        public void OnVideoSize(int dwUserID, int dwVideoWidth, int dwVideoHeight){
            if(m_RoomSink == null){
                return;
            }
            Integer roomUserID = new Integer(dwUserID);
            // Width and height are packed as width * 65535 + height; for example, 640 x 480 gives
            // 41942400 + 480 = 41942880, and the receiver must unpack with the same factor.
            int dwVideoSize = dwVideoWidth*65535 + dwVideoHeight;

            m_RoomSink.onUserCall(3, dwVideoSize, roomUserID);
        }

        public void OnCameraSize(int dwCameraWidth, int dwCameraHeight){
            if(m_RoomSink == null){
                return;
            }

            int dwCameraSize = dwCameraWidth*65535 + dwCameraHeight;
            m_RoomSink.onUserCall(4, dwCameraSize, null);
        }

        /**
         * Only raises the flag; the restart happens wherever getNeedRestartCameraFlag is polled.
         */
        public void OnCameraError(int iError){
            VPLog.logW("OnCameraError iError=%d", iError);
            setNeedRestartCameraFlag();
        }
    }

    public boolean setMainThreadHandler(Handler hMainThreadMsgWnd){
        m_MainThreadMsgHandler = hMainThreadMsgWnd;
        return true;
    }

    //
    // 功能: 取得服务器连接信息
    // 参数: info，服务器连接信息
    // 返回: 总是true
    public boolean getServerConnInfo(ServerConnInfo info){
        // The packed address is printed lowest byte first: for 0x11223344 the string starts with
        // 68 (0x44) and ends with 17 (0x11).
        int[] p = intToIntArray(m_dwProxyServerIPAddr);
        info.m_nServerPort = m_wProxyServerIPPort[0];
        info.m_strServerAddr = String.format("%d.%d.%d.%d", p[3], p[2], p[1], p[0]);
        return true;
    }

    /**
     * Splits d big-endian: b[0] is the highest byte and b[3] the lowest.
     */
    public static byte [] intToByteArray(int d) {
        byte [] b=new byte[4];
        b[0] = (byte)((d >> 24) & 0xFF);
        b[1] = (byte)((d >> 16) & 0xFF);
        b[2] = (byte)((d >> 8) & 0xFF);
        b[3] = (byte)(d & 0xFF);
        return b;
    }

    /**
     * Same split as intToByteArray, but as ints from 0 to 255, so no value comes out negative.
     */
    public static int [] intToIntArray(int d) {
        int [] b=new int[4];
        b[0] = ((d >> 24) & 0xFF);
        b[1] = ((d >> 16) & 0xFF);
        b[2] = ((d >> 8) & 0xFF);
        b[3] = (d & 0xFF);
        return b;
    }

    //
    // 功能: 释放音、视频设备
    //
    public void release(){
        // Outside mode 2 it stops audio capture, audio render, all video render and local camera
        // capture, which needs m_AVEngine to be set. In mode 2 nothing is released.
        if (!m_bUseMode2) {
            m_AVEngine.StopAudioCapture();
            VideoMgr.getInstance().getLocalVideoEngine().stopVideoCapture();

            m_AVEngine.StopAudioRender();
            m_AVEngine.StopAllVideoRender();
        }

    }

    //
    // 功能: 允许本用户获取麦克风控制权
    // 参数: dwUserID，所要设置麦克风控制权的用户ID，仅对本人生效
    //
    public void allowSpeak(int dwUserID){
        // Acts only for the own user id. The PDU goes out first; then, outside mode 2, capture
        // starts with the saved denoise and AGC settings (default 1) and audio transmission is
        // switched on.
        if(dwUserID != m_dwUserID){
            return;
        }
        AllowSpeakPDU pdu = new AllowSpeakPDU();
        pdu.dwUserID = dwUserID;
        pdu.dwSourceId = MeetingMgr.myUserID();
        sendPDU2(pdu);

        if (!m_bUseMode2) {
            m_AVEngine.StartAudioCapture();
            int nDenoise = iMeetingApp.getInstance().getpreint("denoiseStatus", 1);
            m_AVEngine.SetAudioDenoiseStatus(nDenoise);
            int nAGC = iMeetingApp.getInstance().getpreint("AGCStatus", 1);
            m_AVEngine.SetAudioAGCStatus(nAGC);
            m_AVEngine.SetAudioTransmit(true);
        }
    }

    //
    // 功能: 取消本用户的麦克风控制权
    // 参数: dwUserID，所要设置麦克风控制权的用户ID，仅对本人生效
    //
    public void denySpeak(int dwUserID){
        // Mirror of allowSpeak: it acts only for the own id, and outside mode 2 capture and
        // transmission stop after the PDU is sent.
        if(dwUserID != m_dwUserID){
            return;
        }
        DenySpeakPDU pdu = new DenySpeakPDU();
        pdu.dwUserID = dwUserID;
        pdu.dwSourceId = MeetingMgr.myUserID();
        sendPDU2(pdu);
        if (!m_bUseMode2) {
            m_AVEngine.StopAudioCapture();
            m_AVEngine.SetAudioTransmit(false);
        }
    }

    //
    // 功能: 获取视频往返时延
    //
    public int getVideoRTT(){
        // Returns -1 without a video sink; otherwise returns the RTT measured by that sink,
        // truncated to int.
        if(m_VideoRecvSink == null){
            return -1;
        }
        return (int)m_VideoRecvSink.m_VideoRTT.getRealRTT();
    }

    /**
     * Uses the renderer view from setContext, which leaveMeeting clears.
     */
    public void  displayVideo(int dwUserID){
        displayVideoInView(dwUserID, m_rendererView);
    }

    //
    // 功能: 在指定视图中显示某一用户视频
    // 参数: dwUserID，所要显示的用户ID
    //      sv，显示视频的视图
    public void  displayVideoInView(int dwUserID, SurfaceView sv){
        // Another user's video is requested from the server on channel 1; the own id skips the
        // request but is still rendered locally. Rendering needs the engine and uses hardware
        // H.264 when the local video engine reports it.
        if(dwUserID != m_dwUserID){
            AllowVideoPDU pdu = new AllowVideoPDU();
            pdu.dwSourceId = m_dwUserID;
            pdu.dwUserID = dwUserID;
            pdu.nVideoChannel = 1;
            if (pdu.dwSourceId != pdu.dwUserID) {
                sendPDU2(pdu);
            }

        }

        if(m_AVEngine != null){
            boolean bHWEnabled = VideoMgr.getInstance().getLocalVideoEngine().getH264Hw();
            m_AVEngine.StartVideoRenderExt(bHWEnabled, dwUserID, sv);
        }
    }

    //
    // 功能: 关闭某一用户视频
    // 参数: dwUserID，所要关闭的用户ID
    public void  closeVideo(int dwUserID){
        // The DenyVideoPDU is sent for any id, including the own one; local rendering stops only
        // when an engine is set.
        DenyVideoPDU pdu = new DenyVideoPDU();
        pdu.dwSourceId = m_dwUserID;
        pdu.dwUserID = dwUserID;
        sendPDU2(pdu);

        if(m_AVEngine != null){
            m_AVEngine.StopVideoRenderExt(dwUserID);
        }
    }

    /**
     * Drops the command connection. With nSync 0 the command sink also gets onDisconnect with
     * WCP_REASON_SERVER_DISCONNECT, so its handling runs as if the server had closed the link; any
     * other value closes silently. Audio and video connections are left as they are.
     */
    public void cleanConn(byte nSync){
        VPLog.logI("> CleanConn()");

        if(m_CommandConnection!=null){
            m_CommandConnection.disconnect();
            if(m_CommandRecvSink != null && nSync == 0)
            {
                VPLog.logI("- cmd OnDisconnect()");
                m_CommandRecvSink.onDisconnect(m_CommandConnection, WCP.WCP_REASON_SERVER_DISCONNECT);
            }
            m_CommandConnection = null;
        }

        VPLog.logI("< CleanConn()");
    }

    public boolean isConnCleaned()
    {
        if(m_CommandConnection == null)
        {
            return true;
        }

        return false;
    }


    /**
     * Relogin is queued on the work thread rather than run on the calling thread.
     */
    public void postRelogin() {
        if(m_WorkThread != null) {
            m_WorkThread.postMessage(MtMgrWorkThread.EHandler.OP_RELOGIN, 0, 0, null);
        }
    }

    /**
     * Takes the non-silent path of cleanConn, so the sink's disconnect handling follows.
     */
    public void forceReconnect() {
        cleanConn((byte) 0);
    }

    //
    // 功能: 离开房间
    //
    public void leaveMeeting(){
        // The state goes to RS_FREE first, so avConnCheck stops reopening audio and video. Each
        // connection is closed and nulled, audio and video under their sink locks as in
        // connectAudio and connectVideo, and the stored context and views are cleared.
        m_bRoleStatus = true;
        m_RoomState = RoomState.RS_FREE;
        if(m_CommandConnection!=null){
            m_CommandConnection.disconnect();
            m_CommandConnection = null;
        }
        synchronized (m_AudioRecvSink) {
            if (m_AudioConnection != null) {
                m_AudioConnection.disconnect();
                m_AudioConnection = null;
            }
        }
        synchronized (m_VideoRecvSink) {
            if (m_VideoConnection != null) {
                m_VideoConnection.disconnect();
                m_VideoConnection = null;
            }
        }

        if(m_AVEngine != null){
            m_AVEngine.StopDelayDelete();
        }

        setContext(null, null,null);
    }

    //
    //功能：设置客户端角色状态
    // 参数：bTeacher，为true时客户端状态带上0x2000标志
    //
    public void setRoleStatus(final boolean bTeacher){
        // Only stored; it takes effect on the next setClientStatus. joinMeeting, leaveMeeting and
        // initAVEngine set it back to true.
        m_bRoleStatus = bTeacher;
    }

    private boolean m_bRoleStatus = true;
    /**
     * Adds 0x2000 while role status is true, so 0x0001 becomes 0x2001, then hands the value to the
     * work thread.
     */
    public void setClientStatus(short wStatus){
        if(m_bRoleStatus){
            wStatus |= 0x2000;
        }
        m_WorkThread.setClientStatus(wStatus);
    }

    /**
     * Asks the login server last used by loginToLoginServer for data-server information, sending
     * the ids in vDenyedID; on success the reply's strDataSvrInfo goes to RetInfo.strParam. It
     * needs a prior login so that the address and port are recorded. The login connection is
     * opened and closed within the call, and a successful response is cleared afterwards so that a
     * later call does not read it again.
     */
    public boolean getWebDAVServer(Set<Integer> vDenyedID, RetInfo RetInfo){
        if (m_LoginConnection != null) {
            m_LoginConnection.disconnect();
            m_LoginConnection = null;
        }

        if(m_strLoginServerIP.isEmpty()){
            RetInfo.response = VP_ErrorCode.VP_ERR_LOGIN_CONNECTION_FAILED;
            return false;
        }

        m_LoginConnection = WCP.createWCPConnection();
        m_LoginConnection.setSink(m_GetWebDAVServerSink);
        int localPDUVersion = IPDU.getPDUVersion();
        String strLocalPDUVersion = VPUtils.getPDUVersionString(localPDUVersion);
        VPLog.logI("GetWebDAVServer LoginToLoginServer Connect ip=%s port=%d local_ver=%s", m_strLoginServerIP, m_nLoginPort, strLocalPDUVersion);
        m_LoginConnection.connect(m_strLoginServerIP, m_nLoginPort, WCP.LOGINSERVER_CONNECTION_TYPE_CLIENT);
        m_GetWebDAVServerSink.waitFor(5000);
        if (m_GetWebDAVServerSink.m_Reason != 0){
            VPLog.logW("GetWebDAVServer connect LoginServer timeout");
            RetInfo.response = VP_ErrorCode.VP_ERR_LOGIN_CONNECTION_FAILED;
            m_LoginConnection.disconnect();
            m_LoginConnection = null;
            return false;
        }

        GetWebDAVServerPDU pdu = new GetWebDAVServerPDU();
        pdu.dwVersion =  IPDU.getPDUVersion();
        pdu.m_vDenyedID = vDenyedID;
        pdu.m_Info = new TreeMap<String, String>();

        ByteBuffer buf = ByteBuffer.allocate(1000);
        pdu.encode(buf);
        buf.flip();

        m_LoginConnection.send(buf);
        m_GetWebDAVServerSink.waitFor(5000);

        if (m_GetWebDAVServerSink.m_ResPDU == null){
            VPLog.logW("GetWebDAVServer m_ResPDU=null");
            RetInfo.response = VP_ErrorCode.VP_ERR_RES_TIME_OUT_LOGINSERVER;
            m_LoginConnection.disconnect();
            m_LoginConnection = null;
            return false;
        }

        RetInfo.strParam = m_GetWebDAVServerSink.m_ResPDU.strDataSvrInfo;
        RetInfo.response = 0;

        m_LoginConnection.disconnect();
        m_LoginConnection = null;
        m_GetWebDAVServerSink.m_ResPDU = null;
        return true;
    }

    /**
     * Joins the providers as "local/server": "A" and "B" give "A/B", an empty local part gives
     * "/B", and an empty server part gives just "A".
     */
    public String getNetProvider(){
        String szNetProvider = new String();

        if(!m_szLocalInternetProvider.isEmpty()){
            szNetProvider = m_szLocalInternetProvider;
        }

        if(!m_szServerInternetProvider.isEmpty()){
            szNetProvider += "/";
            szNetProvider += m_szServerInternetProvider;
        }
        return  szNetProvider;
    }

    /**
     * Sums the incoming traffic counters of whichever of the three connections exist. Each getOpt
     * value is parsed with Long.valueOf, so it must be a decimal string.
     */
    public long getInTraffic(){
        long dwTraffic = 0;

        if(m_CommandConnection != null){
            dwTraffic += Long.valueOf(m_CommandConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC));
        }

        if(m_AudioConnection != null){
            dwTraffic += Long.valueOf(m_AudioConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC));
        }

        if(m_VideoConnection != null){
            dwTraffic += Long.valueOf(m_VideoConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC));
        }

        return dwTraffic;
    }

    /**
     * Outgoing counterpart of getInTraffic, with the same parsing rule.
     */
    public long getOutTraffic(){
        long dwTraffic = 0;

        if(m_CommandConnection != null){
            dwTraffic += Long.valueOf(m_CommandConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC));
        }

        if(m_AudioConnection != null){
            dwTraffic += Long.valueOf(m_AudioConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC));
        }

        if(m_VideoConnection != null){
            dwTraffic += Long.valueOf(m_VideoConnection.getOpt(WCP.WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC));
        }

        return dwTraffic;
    }

    /**
     * Subtracts the first audio and the first video connect, so 3 audio and 1 video attempts give
     * 2; fewer than two attempts in total are clamped to 0.
     */
    public int getAVReconnectTimes(){
        int dwAVReconnectTimes = m_AudioReconnectTimes + m_VideoReconnectTimes - 2;
        if(dwAVReconnectTimes < 0){
            dwAVReconnectTimes = 0;
        }
        return dwAVReconnectTimes;
    }

    /**
     * A negative rate from the engine is reported as 0; m_AVEngine must be set.
     */
    public double getAVLostPacketsRate(){
        double dLostPacketsRate = m_AVEngine.GetAVLostPacketsRate();
        if(dLostPacketsRate < 0){
            dLostPacketsRate = 0;
        }
        return dLostPacketsRate;
    }

    /**
     * Server seconds from the join response plus the local milliseconds elapsed since it arrived:
     * 1000 s with 2500 ms elapsed gives Date(1002500). Until a join sets both values, the device
     * clock is used. The 1000L keeps the multiplication in long.
     */
    public Date getServerTime(){ // 实时时钟
        Date CurrentServerTime;
        if(m_ServerTimeResponseTime == 0 || m_dwServerTime == 0){ // 尚未取得服务器时间
            CurrentServerTime = new Date(System.currentTimeMillis());
        }else{
            /* nano time is not affected by changes of the system time made by the user.
             */
            long nanoTimeDiffer = System.nanoTime() / 1000 /1000 - m_ServerTimeResponseTime;
            long currentDiffTime = m_dwServerTime * 1000L + nanoTimeDiffer;
            CurrentServerTime = new Date(currentDiffTime);
        }
        return CurrentServerTime;
    }

    public void setNeedRestartCameraFlag(){
        m_bNeedRestartCameraFlag = true;
    }


    /**
     * Read-and-clear: returns true once per camera error, then false until the next one.
     */
    @Override
    public boolean getNeedRestartCameraFlag(){
        boolean bNeedRestart = m_bNeedRestartCameraFlag;
        m_bNeedRestartCameraFlag = false;
        return bNeedRestart;
    }

    /**
     * Checked by loginToLoginServer when it reads the SWT entry.
     */
    private boolean m_bEnableClassSwitch = false;
    @Override
    public void enableClassSwitch(boolean bEnable){
        VPLog.log("enableClassSwitch bEnable=%b", bEnable);
        m_bEnableClassSwitch = bEnable;
    }

    //
    // 功能: 初始化音、视频设备
    //
    @Override
    public void initAVEngine() {
        // Initialises the engine with the context and views from setContext and starts delayed
        // deletion, which leaveMeeting stops. Meeting info and audio render need the join
        // response; without it the method returns right after Init. Audio render starts only
        // outside mode 2.
        VPLog.logI("- m_AVEngine.Init begin.");
        m_bRoleStatus = true;
        m_AVEngine.Init(m_Context, m_captureView, m_rendererView);
        m_AVEngine.StartDelayDelete();
        VideoMgr.getInstance().setAVEngineLowFlowBitmap();
        VPLog.logI("- m_AVEngine.Init end.");

        if(m_CommandRecvSink.m_ResPDU == null){
            VPLog.logE("m_CommandRecvSink.m_ResPDU == null");
            return;
        }

        VPLog.logI("- m_AVEngine.start av begin.");
        m_AVEngine.SetMeetingInfo(IPDU.getPDUVersion(), m_CommandRecvSink.m_ResPDU.dwMeetingID, m_dwUserID, 0);
        boolean b169FirstEnabled = iMeetingApp.getInstance().isTeacherPhoneMode();
        m_AVEngine.Set169VideoFirst(b169FirstEnabled);
        if (!m_bUseMode2) {
            m_AVEngine.StartAudioRender();
        }
        m_AVEngine.GetAVLostPacketsRate();
    }
}
