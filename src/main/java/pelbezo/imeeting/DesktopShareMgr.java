/*
 * Tracks instant desktop sharing for the meeting as a process-wide singleton that registers with
 * SyncMgr to get user-status broadcasts. Sync records arrive through recvData and carry a short
 * message type: 9 starts a share and 5 stops one. A boolean decides whether this device is the
 * sender, which drives the local capture and status, or a receiver, which records who shares, to
 * whom and by which method, and updates the views. Requests to start or stop go to DSMeetingMgr's
 * room as a PDU and as bulk data. Capturing is only allowed in the teacher use case.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pelbezo.av.DesktopCaptureMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.desktopshare.DSDefine;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.BufferPDU;
import pelbezo.netobj.NetObjSendData;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.vpagent.VPAgentMeetingMgr;

public class DesktopShareMgr implements SyncMgr.IMsgStation {

    public static final int SCREEN_SIZE = 12290560;
    private static DesktopShareMgr _instance = new DesktopShareMgr();

    public 	int   			m_nRoomID = 0;
    public 	int				m_nUserID = 0;
    public  long   			m_nWebUserID = 0;
    protected  NetObjSendData	m_pSendData;

    public  int             m_dwSharedUserId;   //当前共享者的id
    public  int             m_dwRecvUserId;     //当前可瞬间共享者的id
    /**
     * 2 selects the video-window path in the start, open and close methods; it is 1 when the start
     * record has no method field, and 0 after a stop.
     */
    public  int   			m_wShareMethod;     //分享类型

    private RelativeLayout  m_DSViewVideoContainer = null;
    private RelativeLayout  m_DSStopStatusView = null;
    private VideoViewSingleVideoLayout m_DSViewVideo = null;

    public DesktopShareMgr(){
        m_nUserID = 0;
        m_nRoomID = 0;
        m_nWebUserID = 0;
        m_pSendData = null;
    }

    public void startInital()
    {
        SyncMgr.getInstance().registerMsgStation(this);
    }

    public void recvData(byte[] data, boolean bNeedSaveLatestObject)
    {
        doRecvData(data, bNeedSaveLatestObject);
    }

    public void doNotifyDS( ByteBuffer bf , boolean isDSFirst )
    {
        // Only the first notification is handled, and only when a buffer is present; the buffer is
        // read from its current position in its own byte order.
        if ( !isDSFirst )
            return;

        if ( bf == null )
            return;

        //取到分享命令和子命令
        Byte cmd = bf.get();
        if ( cmd == DSDefine.SCD_ServerNotifyClient )
        {
            DSDefine.rfbServerNotifyClientMSG ntf = new DSDefine.rfbServerNotifyClientMSG();
            ntf.type = cmd ;
            ntf.nSubType = bf.get();
            ntf.wData1 = bf.getShort();
            ntf.dwData2 = bf.getInt();

            switch (ntf.nSubType)
            {
                case DSDefine.SNST_StartDesktopShare:
                {
                    VPLog.logI( "SNST_StartDesktopShare" );
                    // dwData2 names the target user, so only the addressed client answers with the
                    // bulk start request.
                    if ( ntf.dwData2 == DSMeetingMgr.myUserID() )
                    {
                        requestStartDesktopShare2();
                    }

                }
                break;
                case DSDefine.SNST_StopDesktopShare:
                {
                    VPLog.logI( "SNST_StopDesktopShare" );
                }
                break;
            }
        }
    }

    public static DesktopShareMgr getInstance()
    {
        return _instance;
    }

    private void clearData()
    {
    }

    /**
     * 是否共享暂停
     */
    public boolean isDSPaused()
    {
        boolean isDSPaused = false;

        // A sharer id of 0 means nobody is sharing, so this reports not paused. The paused bit is
        // the same one tested in onBroadMessage.
        if(m_dwSharedUserId != 0)
        {
            isDSPaused = UserStatusMgr.getInstance().hasUserStatus(m_dwSharedUserId, UserStatusMgr.STATUS_SHARING_DESKTOP_PAUSED);
        }

        return isDSPaused;
    }

    public void checkDSStopStatusView()
    {
        //更新共享停止视图
        if (m_DSStopStatusView != null)
            m_DSStopStatusView.setVisibility(isDSPaused() ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
    }

    private final void doRecvData(byte[] data, boolean bNeedSaveLatestObject)
    {
        // The message type is a two-byte short, so a shorter record cannot be parsed and is
        // ignored.
        if(data.length < 2)
            return ;

        ByteArrayInputStream byteInStream;
        byteInStream = new ByteArrayInputStream(data);
        VPByteStream stream = new VPByteStreamImpl(byteInStream);
        try {
            // Unknown types fall through the switch without effect; an IOException from a
            // truncated stream is swallowed here.
            short sMsgType = stream.readShort();
            switch(sMsgType)
            {
                case 5:{
                    onRecVShareStop(bNeedSaveLatestObject);

                }
                break;
                case 9:// 开始瞬间共享
                {
                    onRecVShareStarted(stream, bNeedSaveLatestObject);
                }
                break;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void onBroadMessage(int msgType, int from, long lParam, Object pData) {
        switch (msgType)
        {
            case SyncMgr.BWM_USER_STATUS:
                // Only status changes of the current sharer matter; pData must then be a
                // UserStatusChange.
                if(from == DesktopShareMgr.getInstance().m_dwSharedUserId){
                    UserStatusMgr.UserStatusChange change = (UserStatusMgr.UserStatusChange)pData;

                    boolean bCheckPaused = (change.dwStatus & UserStatusMgr.STATUS_SHARING_DESKTOP_PAUSED) == UserStatusMgr.STATUS_SHARING_DESKTOP_PAUSED;
                    boolean bOldCheckPaused = (change.dwOldStatus & UserStatusMgr.STATUS_SHARING_DESKTOP_PAUSED) == UserStatusMgr.STATUS_SHARING_DESKTOP_PAUSED;
                    // The activity is notified only when the paused bit flips. For example, old 0
                    // and new with the bit set notify once, while a change to any other bit leaves
                    // both flags equal and does nothing.
                    if(bCheckPaused != bOldCheckPaused)
                    {
                        if (iMeetingApp.getInstance().getIMainActivity() != null)
                        {
                            iMeetingApp.getInstance().getIMainActivity().onDesktopShareCheckPaused();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 瞬间共享（有人共享桌面）
     */
    private void onRecVShareStarted(VPByteStream stream, final boolean bNeedSaveLatestObject)
    {
        try {
            int dwSource = 0;
            // A true flag marks this device as the sender, so the stream is not read at all on
            // this path.
            if(bNeedSaveLatestObject)
            {
                //发送方
                //DS
                DSMeetingMgr.getInstance().enableMyStatus(14);

                // A capture already running keeps its own HD mode and audio setting; otherwise the
                // mode is 0 and audio is on. Without the high-quality setting, the mode is forced
                // to 0, e.g. a running mode of 2 becomes 0.
                int nHDMode = 0;//默认是标清
                boolean bCaptureAudio = true;
                if(isDesktopCapture())
                {
                    nHDMode = getDesktopCapHDMode();
                    bCaptureAudio = GetNeedDesktopCaptureAudio();
                }
                nHDMode = GlobalSetting.getInstance().m_bHighVideoQuality?nHDMode:0;
                SetNeedDesktopCaptureAudio(bCaptureAudio);
                DesktopCaptureMgr.getInstance().startCapture(nHDMode, true, true);

                DSMeetingMgr.getInstance().m_avEngine.SetVideoTransmit(true);
            }
            else
            {
                //接收方
                dwSource = stream.readInt();
                if ( DSMeetingMgr.getInstance().isMeetingLogined() && DSMeetingMgr.myUserID() == dwSource )
                {
                    return;
                }

                // These ids are stored before the filters below, so they stay set even when the
                // share is then ignored here.
                m_dwSharedUserId = dwSource;
                this.m_dwRecvUserId = stream.readInt();

                this.m_wShareMethod = 1;
                if ( stream.available() >= 2 )
                    this.m_wShareMethod = stream.readUnsignedShort();

                if ( dwSource == this.m_nUserID )
                {
                    return;
                }

                // A nonzero target addresses one user; any other client drops the record.
                if ( this.m_dwRecvUserId != 0 &&
                        this.m_dwRecvUserId != this.m_nUserID )
                {
                    return;
                }

                //共享视频开关
                if ( this.m_wShareMethod == 2)
                {
                    if ( m_DSViewVideoContainer != null )
                    {
                        m_DSViewVideoContainer.setVisibility(RelativeLayout.VISIBLE);
                    }
                }
                else
                {
                    if ( m_DSViewVideoContainer != null )
                    {
                        m_DSViewVideoContainer.setVisibility(RelativeLayout.GONE);
                    }
                }
                //界面
                m_bDesktopSharing = true;
                iMeetingApp.getInstance().getIMainActivity().onDesktopShareStartStop(true);

				//清空数据
                init();

                if (this.m_wShareMethod == 2)
                {
                    //如果视频分享则延迟1s开始取教师视频流
                    m_checkOpenDSVideoHandler.removeCallbacks(m_checkOpenDSVideoRunnable);
                    m_checkOpenDSVideoHandler.postDelayed(m_checkOpenDSVideoRunnable, 1000);

                    //更新停止视图
                    iMeetingApp.getInstance().getIMainActivity().onDesktopShareCheckPaused();
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Created with the no-argument constructor, it binds to the Looper of the thread that loads
     * this class, because the singleton is built during static initialisation.
     */
    Handler m_checkOpenDSVideoHandler = new Handler();
    Runnable m_checkOpenDSVideoRunnable = new Runnable() {
        @Override
        public void run() {
            checkOpenDSVideo( 0 );
        }
    };

    /**
     * 离开会议或课程
     */
    public void leaveMeeting()
    {
        // Dropping the overlay layouts first means the later video calls cannot re-raise views
        // from the meeting being left.
        m_VideoLayoutAbove1 = null;
        m_VideoLayoutAbove2 = null;

        stopDesktopCapture();
        //关闭视频窗口
        checkCloseDSVideo(0);

        m_dwSharedUserId = 0;
        m_dwRecvUserId = 0;
        m_wShareMethod = 0;
        m_bDesktopSharing = false;

		//清空数据
        clearData();

        // After this, startInital must run again before paused-state broadcasts reach this object.
        SyncMgr.getInstance().unRegisterMsgStation(this);
    }

    /**
     * 停止分享
     */
    private void onRecVShareStop(boolean bNeedSaveLatestObject) {
        // The sender only drops its own sharing status; the receiver closes the video window
        // before resetting the ids, for the same reason as in leaveMeeting.
        if (bNeedSaveLatestObject) {
            //发送方
            DSMeetingMgr.getInstance().disableMyStatus(14);
        } else {
            //接收方
            //关闭视频窗口
            checkCloseDSVideo(0);

            m_dwSharedUserId = 0;
            m_dwRecvUserId = 0;
            m_wShareMethod = 0;
            m_bDesktopSharing = false;
            if (iMeetingApp.getInstance().getIMainActivity() != null)
                iMeetingApp.getInstance().getIMainActivity().onDesktopShareStartStop(false);

			//清空数据
            clearData();
        }
    }

    /**
     * 断网重连，关闭桌面共享
     */
    public void onReconnect()
    {
        // A reconnect always resets the receiver side. A device that was capturing also relaunches
        // the app's launch activity to bring it forward, then stops capture, which sends the stop
        // requests.
        onRecVShareStop(false);

        //断网重连个人行为，主动关闭桌面共享
        if (isDesktopCapture())
        {
            //重新启动主Activity
            Activity mainActivity = (Activity)iMeetingApp.getInstance().getMainActivity();
            if (mainActivity != null)
            {
                Intent intent = mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName());
                if (intent != null)
                {
                    mainActivity.startActivity(intent);
                }
            }
            stopDesktopCapture();
        }
    }

    private boolean sendMsg(byte[] data)
    {
        if(MeetingMgr.getInstance() == null)
            return false;

        // setSendData must have supplied m_pSendData before this call.
        return m_pSendData.sendData(data, 2);
    }

    public final void setSendData(NetObjSendData sendData) {
        m_pSendData = sendData;
    }

    public void init(int nUserID)
    {
        // This id is what onRecVShareStarted compares against to skip this user's own shares and
        // shares addressed to other users.
        m_nUserID = nUserID;
    }

    private void init() {
        clearData();
    }

    public void setDSViewWindows( RelativeLayout dsVideoContainer,RelativeLayout dsStopStatusView, VideoViewSingleVideoLayout dsViewVideo)
    {
        // Any of these views may be null; every use checks for null first.
        m_DSViewVideoContainer = dsVideoContainer;
        m_DSStopStatusView = dsStopStatusView;
        m_DSViewVideo = dsViewVideo;
    }

    //是否是是桌面分享 (判断瞬间共享)
    public boolean isDesktopSharing()
    {
        return m_bDesktopSharing;
    }

    /**
     * 延迟检查并恢复共享画面
     */
    public void checkOpenDSVideoPost()
    {
        // Gives the UI 500 ms before the share video is reopened, posted on the calling thread's
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkOpenDSVideo(0);
            }
        }, 500);
    }

    public void checkOpenDSVideo(int dwUserId)
    {
        if(m_wShareMethod != 2)
            return;

        // A user id of 0 means the current sharer; any other id acts only when it equals the
        // sharer.
        if(dwUserId == 0)
            dwUserId = m_dwSharedUserId;

        if(dwUserId == m_dwSharedUserId)
        {
            if(m_dwSharedUserId != 0)
            {
                // The video is shown only when the sharer reports video status and the agent check
                // is false.
                if(UserStatusMgr.getInstance().hasUserStatus(m_dwSharedUserId, UserStatusMgr.STATUS_VIDEO))
                {
                    if( !VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera())
                    {
                        if(m_DSViewVideo != null)
                        {
                            // Closing before showing keeps repeated calls from stacking streams;
                            // the overlay layouts are then raised again above the new surface.
                            m_DSViewVideo.closeUserVideo();

                            m_DSViewVideo.showUserVideo(m_dwSharedUserId);
                            String str = String.format("%s", UserMgr.getInstance().getUserNickNameByUserID(m_dwSharedUserId));
                            m_DSViewVideo.setVideoUserName(str);
                            setSurfaceViewZOrderMediaOverlay();
                        }
                    }
                }
            }
        }
    }

    //取消视频分享时关闭视频窗口
    public void checkCloseDSVideo( int dwUserId )
    {
        if(m_wShareMethod != 2)
            return;

        if(dwUserId == 0)
            dwUserId = m_dwSharedUserId;

        if(dwUserId == m_dwSharedUserId)
        {
            if(m_DSViewVideo != null)
            {
                // Closes both the room's video stream for the sharer and the view, not just the
                // view.
                MeetingMgr.getInstance().m_Room.closeVideo(m_dwSharedUserId);
                m_DSViewVideo.closeUserVideo();
            }
        }
    }

    private VideoViewSingleVideoLayout m_VideoLayoutAbove1 = null;
    private VideoViewSingleVideoLayout m_VideoLayoutAbove2 = null;
    public void setVideoWindowAbove( VideoViewSingleVideoLayout videoLayout1  , VideoViewSingleVideoLayout videoLayout2 )
    {
        m_VideoLayoutAbove1 = videoLayout1;
        m_VideoLayoutAbove2 = videoLayout2;
        // Applied at once and reapplied each time the share video opens, since showing the share
        // surface can cover these layouts.
        setSurfaceViewZOrderMediaOverlay();
    }

    public void setSurfaceViewZOrderMediaOverlay()
    {
        if( m_VideoLayoutAbove1 != null)
        {
            m_VideoLayoutAbove1.setSurfaceViewZOrderMediaOverlay(true);
        }
        if( m_VideoLayoutAbove2 != null)
        {
            m_VideoLayoutAbove2.setSurfaceViewZOrderMediaOverlay(true);
        }
    }



    public void syncAllFromNet()
    {
        if(MeetingMgr.getInstance().isMeetingLogined())
        {
            MeetingMgr.getInstance().syncAllFromNet();
        }
        else
        {
            // When not yet logged in, the sync is retried once after 500 ms, without checking the
            // login again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MeetingMgr.getInstance().syncAllFromNet();
                }
            }, 500);
        }
    }

    // 请求开始桌面共享
    public void requestStartDesktopShare()
    {
        VPLog.logI("requestStartDesktopShare");

        DSDefine.rfbControllCmd cMsg = new DSDefine.rfbControllCmd();
        cMsg.type = DSDefine.SCD_ClientRequestShareDesktop;
        // The PDU body is an 8-byte control record: the type byte, the pad byte, data1 as a short
        // (2 here) and data2 as an int.
        cMsg.data1 = 2;

        BufferPDU pdu  = new BufferPDU();
        pdu.setCmd(CMD_PDU_Value.CMD_DS);

        pdu.m_Stream.put(cMsg.type);
        pdu.m_Stream.put(cMsg.pad);
        pdu.m_Stream.putShort(cMsg.data1);
        pdu.m_Stream.putInt(cMsg.data2);

        DSMeetingMgr.getInstance().m_Room.forwardByCommand(pdu,0,true);
    }

    private void requestStartDesktopShare2()
    {
        VPLog.logI("requestStartDesktopShare2");

        ByteBuffer	bf;
        // Little-endian bulk record: short 4, int 0, short 2, byte 0, which is 9 bytes. The flip
        // sets the limit to 9, so only those bytes are sent from the 100-byte buffer.
        bf = ByteBuffer.allocate(100);
        bf.order(ByteOrder.LITTLE_ENDIAN);
        try
        {
            bf.putShort( (short) 4 );
            bf.putInt(0);
            bf.putShort( (short) 2);
            bf.put((byte)0);

            ((Buffer) bf).flip();

            DSMeetingMgr.getInstance().m_Room.sendBulkData(2, bf);
        } catch( Exception oe )
        {
            oe.printStackTrace();
        }
    }

    public void requestStopShare()
    {
        VPLog.logI("requestStopShare");

        DSDefine.rfbControllCmd cMsg = new DSDefine.rfbControllCmd();
        cMsg.type = DSDefine.SCD_ClientAbandonShareDesktop;

        BufferPDU pdu  = new BufferPDU();
        pdu.setCmd(CMD_PDU_Value.CMD_DS);

        pdu.m_Stream.put(cMsg.type);
        pdu.m_Stream.put(cMsg.pad);
        pdu.m_Stream.putShort(cMsg.data1);
        pdu.m_Stream.putInt(cMsg.data2);

        DSMeetingMgr.getInstance().m_Room.forwardByCommand(pdu,0,  true);

        ByteBuffer	bf;
        bf = ByteBuffer.allocate(100);
        bf.order(ByteOrder.LITTLE_ENDIAN);
        try
        {
            // Short 5 followed by this user's id, 6 bytes; 5 is the same type doRecvData treats as
            // a stop.
            bf.putShort( (short) 5 );
            bf.putInt(DSMeetingMgr.myUserID());
            ((Buffer) bf).flip();
            DSMeetingMgr.getInstance().m_Room.sendBulkData(2, bf);
        } catch( Exception oe )
        {
            oe.printStackTrace();
        }
    }


    //开始桌面捕捉分享
    public void startDesktopCapture()
    {
        if(!enableStartDesktopCapture())
            return;

        BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
        if(activity == null)
            return;

        // One active share at a time: a receiver-side share blocks starting a capture here, and
        // the user is shown a tip.
        if(isDesktopSharing())
        {
            iMeetingApp.getInstance().showAppTips("其他用户桌面共享中，无法发起桌面共享");
            return;
        }

        DesktopCaptureMgr.getInstance().startMediaProjectionService(activity);
    }

    //停止桌面捕捉分享
    public void stopDesktopCapture()
    {
        // Non-teacher cases return at once, so leaveMeeting and onReconnect send no stop request
        // for them.
        if(!enableStartDesktopCapture())
            return;

        // Transmission is turned off before the capture stops; the teacher's action UI is then
        // refreshed, and the stop is finally announced to the room.
        DSMeetingMgr.getInstance().m_avEngine.SetVideoTransmit(false);
        DesktopCaptureMgr.getInstance().stopCapture();

        BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
        if(activity != null)
        {
            if (activity instanceof MainActivityTeacher)
                ((MainActivityTeacher)activity).updateDesktopShareAction();
        }

        requestStopShare();
    }

    public boolean isDesktopCapture()
    {
        // Returns false without querying the engine outside the teacher use case.
        if(!enableStartDesktopCapture())
            return false;

        return DSMeetingMgr.getInstance().m_avEngine.IsDesktopCapture();
    }

    public void setDesktopCapHDMod(int nHDMode)
    {
        DSMeetingMgr.getInstance().m_avEngine.SetDesktopCapHDMode(nHDMode);
    }

    int getDesktopCapHDMode()
    {
        return DSMeetingMgr.getInstance().m_avEngine.GetDesktopCapHDMode();
    }

    public void setDesktopCapTransmit(boolean bTransmit)
    {
        DSMeetingMgr.getInstance().m_avEngine.SetVideoTransmit(bTransmit);
    }

    public void SetNeedDesktopCaptureAudio( boolean bEnable)
    {
        MeetingMgr.getInstance().m_avEngine.SetNeedDesktopCaptureAudio(bEnable);
    }

    public boolean GetNeedDesktopCaptureAudio()
    {
        return MeetingMgr.getInstance().m_avEngine.GetNeedDesktopCaptureAudio();
    }

    public boolean enableStartDesktopCapture()
    {
        // Every capture entry point here is gated on this teacher use-case check.
        return iMeetingApp.getInstance().isTeacherUseCase();
    }

    /**
     * Boxed, so isDesktopSharing unboxes it; it becomes true only in the receiver start path and
     * false on stop or leave.
     */
    private Boolean m_bDesktopSharing = false;
}
