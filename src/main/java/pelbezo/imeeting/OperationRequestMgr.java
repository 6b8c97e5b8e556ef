/*
 * Runs the exchange in which a manager invites a user to open audio/video and the user answers. On
 * the manager side, sendOperationRequest records a pending result per user in m_OneUserMap and
 * sends a type 1 PDU; onTimer turns pending entries into timed out after 20 seconds. On the
 * receiving side, the handler registered in the constructor decodes incoming PDUs. Type 1 and 2
 * open or cancel a 15-second countdown dialog, whose buttons reply with type 3, 4 or 5. Every
 * result change broadcasts BWM_VIDEO_REQUEST_CHANGE 200 ms later. myInit resets all state on start
 * and on leaving the meeting.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import pelbezo.common.CountDownDialog;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.OperationRequestPDU;

public class OperationRequestMgr {
    private static OperationRequestMgr _instance = new OperationRequestMgr();
    public static OperationRequestMgr getInstance() { return _instance; }


    /**
     * Keyed by the user ID written as a decimal string, e.g. 1024 becomes "1024".
     */
    private HashMap<String, OneUser> m_OneUserMap = new HashMap<String, OneUser>();
    /**
     * Reset to 1 and advanced only by sendOperationRequest. sendOperationCancelRequest sends the
     * current value without advancing it.
     */
    private int m_dwCurrentTransactionID;

    /**
     * These three fields belong to the invited side. They hold the sender and transaction of the
     * latest invitation, so the dialog callbacks reply to that invitation.
     */
    private int m_dwRequestUserID_StuUse;
    private int m_dwRequestTransactionID_StuUse;
    private int m_ullStartTickcount;
    private CountDownDialog m_CountDownDialog = null;

    /**
     * Runs when the singleton is created and registers with MeetingMgr's room sink, so MeetingMgr
     * must be usable as soon as this class loads.
     */
    public OperationRequestMgr() {
        myInit();
        registerPDUReceiver();
    }

    private void myInit() {
        m_dwCurrentTransactionID = 1;

        m_dwRequestUserID_StuUse = 0;
        m_dwRequestTransactionID_StuUse = 0;
        m_ullStartTickcount = 0;
        m_OneUserMap.clear();
        if (m_CountDownDialog != null) {
            m_CountDownDialog.cancelCountDown();
            m_CountDownDialog = null;
        }
    }

    public void startInital()
    {
        myInit();
    }

    public void leaveMeeting() { myInit(); }

    /**
     * Only the open invitation dialog is dismissed; the per-user results and the transaction
     * counter are kept.
     */
    public void onReconnect()
    {
        if (m_CountDownDialog != null) {
            m_CountDownDialog.cancelCountDown();
            m_CountDownDialog = null;
        }
    }

    private void registerPDUReceiver() {
        m_ReceivePDUHandler = new Handler() {
            public void handleMessage(Message msg) {
                // msg.obj is expected to be the raw PDU buffer; it is decoded only for
                // CMD_Operation_Request.
                ByteBuffer pdu = (ByteBuffer) msg.obj;

                // 操作请求消息
                if(msg.what == CMD_PDU_Value.CMD_Operation_Request) {
                    OperationRequestPDU operationRequestPDU = new OperationRequestPDU();
                    operationRequestPDU.decode(pdu);
                    recvOperationRequestMsg(operationRequestPDU);
                }
            }
        };
        MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_Operation_Request, m_ReceivePDUHandler);
    }
    public Handler m_ReceivePDUHandler;
    public void recvOperationRequestMsg(OperationRequestPDU operationRequestPDU) {
        // 1：视频请求，2：取消视频请求，其余为回应
        if (operationRequestPDU.m_wType == 1 || operationRequestPDU.m_wType == 2) {
            onRequest(operationRequestPDU);
        } else {
            onResponse(operationRequestPDU);
        }
    }

    public int getRequestResult(int dwHostID, int requestType){
        return getOneUserResultByType(dwHostID, requestType);
    }


    public void sendOperationRequest(int dwHostID, int requestType) {
        // Marks the entry pending and stamps the time before sending; onTimer measures its
        // 20-second limit from this stamp.
        setOneUserResultByType(dwHostID, requestType, RequestResult.Result_Pending);

        // Only Type_Video maps to wire type 1. Any other requestType sends type 0, which receivers
        // route to onResponse and ignore.
        int nType = 0;
        if (requestType == RequestType.Type_Video) {
            nType = 1;
        }

        OperationRequestPDU operationRequestPDU = new OperationRequestPDU();
        operationRequestPDU.m_wType = (short) nType;
        operationRequestPDU.m_dwSenderUserID = MeetingMgr.myUserID();
        operationRequestPDU.m_dwReceiverUserID = dwHostID;

        operationRequestPDU.m_dwWantOpenUserID = dwHostID;
        operationRequestPDU.m_dwTransactionID = m_dwCurrentTransactionID;
        ++m_dwCurrentTransactionID;

        MeetingMgr.getInstance().m_Room.forwardByCommand(operationRequestPDU, dwHostID, false);
    }

    public void sendOperationCancelRequest(int dwHostID, int requestType) {
        setOneUserResultByType(dwHostID, requestType, RequestResult.Result_Unknown);

        int nType = 0;
        if (requestType == RequestType.Type_Video) {
            nType = 2;
        }

        OperationRequestPDU operationRequestPDU = new OperationRequestPDU();
        operationRequestPDU.m_wType = (short) nType;
        operationRequestPDU.m_dwSenderUserID = MeetingMgr.myUserID();
        operationRequestPDU.m_dwReceiverUserID = dwHostID;
        operationRequestPDU.m_dwTransactionID = m_dwCurrentTransactionID;
        MeetingMgr.getInstance().m_Room.forwardByCommand(operationRequestPDU, dwHostID, false);
    }


    // 发送学生的选择结果：3 同意，4 拒绝，5 超时自动拒绝
    private void sendResponseSelectionResult(final int dwHostID, final int dwTransactionID, int fromType, int nSelection) {
        // Agree sends 3, Deny sends 4 and TimedOut sends 5; deny and timeout also show a tip. A
        // non-video type or any other selection leaves 0, which the receiver ignores.
        int agreeType = 0;
        if (fromType == RequestType.Type_Video) {
            if (nSelection == RequestResult.Result_Agree) {
                agreeType = 3;
            } else if (nSelection == RequestResult.Result_Deny) {
                agreeType = 4;

                iMeetingApp.getInstance().showAppTips("你已拒绝音视频连线", iMeetingApp.getInstance().getMainActivity());
            } else if (nSelection == RequestResult.Result_TimedOut) {
                agreeType = 5;

                iMeetingApp.getInstance().showAppTips("你已拒绝音视频连线", iMeetingApp.getInstance().getMainActivity());
            }
        }

        OperationRequestPDU operationRequestPDU = new OperationRequestPDU();
        operationRequestPDU.m_wType = (short) agreeType;
        operationRequestPDU.m_dwSenderUserID = MeetingMgr.myUserID();
        operationRequestPDU.m_dwReceiverUserID = dwHostID;
        operationRequestPDU.m_dwTransactionID = dwTransactionID;

        MeetingMgr.getInstance().m_Room.forwardByCommand(operationRequestPDU, dwHostID, false);
    }


    /**
     * Creates the entry on first use. SetResultByType also stamps the current tick.
     */
    private void setOneUserResultByType(final int userID, int requestType, int requestResult) {
        String userIDStr = Integer.toString(userID);

        if (!m_OneUserMap.containsKey(userIDStr)) {
            m_OneUserMap.put(userIDStr, new OneUser());
        }

        final OneUser oneUser = m_OneUserMap.get(userIDStr);
        oneUser.dwUserID = userID;
        oneUser.SetResultByType(requestType, requestResult);


        // new Handler() binds to the calling thread's Looper, so callers must be on a Looper
        // thread. The broadcast of the changed user ID runs 200 ms later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SyncMgr.getInstance().broadMessage(SyncMgr.BWM_VIDEO_REQUEST_CHANGE, userID, 0,0);
            }
        }, 200);


    }

    /**
     * Users never touched report Result_Unknown.
     */
    private int getOneUserResultByType(int userID, int requestType) {
        String userIDStr = Integer.toString(userID);
        if (!m_OneUserMap.containsKey(userIDStr)) {
            return RequestResult.Result_Unknown;
        }

        final OneUser oneUser = m_OneUserMap.get(userIDStr);
        return oneUser.GetResultByType(requestType);
    }

    /**
     * Returns 0 for users with no entry.
     */
    private long getOneUserTickcountByType(int userID, int requestType) {
        String userIDStr = Integer.toString(userID);
        if (!m_OneUserMap.containsKey(userIDStr)) {
            return 0;
        }

        final OneUser oneUser = m_OneUserMap.get(userIDStr);
        return oneUser.GetTickcountByType(requestType);
    }

    private void onRequest(OperationRequestPDU operationRequestPDU) {
        int dwSenderUserID = operationRequestPDU.m_dwSenderUserID;
        int dwReceiverUserID = operationRequestPDU.m_dwReceiverUserID;
        // Requests are acted on only if the sender is a manager and this client is the addressee.
        if (!UserMgr.getInstance().isManager(dwSenderUserID)) {
            return;
        }

        if (dwReceiverUserID != MeetingMgr.myUserID()) {
            return;
        }

        if (operationRequestPDU.m_wType == 1) {
            showRequestVideoDlg(operationRequestPDU);
        }

        if (operationRequestPDU.m_wType == 2) {
            cancelRequestVideoDlg(operationRequestPDU);
        }
    }

    private void onResponse(OperationRequestPDU operationRequestPDU) {
        int dwSenderUserID = operationRequestPDU.m_dwSenderUserID;
        int dwReceiverUserID = operationRequestPDU.m_dwReceiverUserID;
        int dwTransactionID = operationRequestPDU.m_dwTransactionID;

        // Without an argument the check applies to the local user, so only a manager handles
        // answers.
        if (!UserMgr.getInstance().isManager())  //仅老师端处理回应
        {
            return;
        }

        if (dwReceiverUserID != MeetingMgr.myUserID()) {
            return;
        }

        // Type 6 is handled the same as an agree (3).
        if (operationRequestPDU.m_wType == 3 || operationRequestPDU.m_wType == 6) {
            onResponseVideoAgree(operationRequestPDU);
        } else if (operationRequestPDU.m_wType == 4) {
            onResponseVideoDeny(operationRequestPDU);
        } else if (operationRequestPDU.m_wType == 5) {
            onResponseVideoTimedOut(operationRequestPDU);
        }
    }


    // 收到老师的视频请求：弹出确认提示框
    private void showRequestVideoDlg(OperationRequestPDU operationRequestPDU) {
        // A new invitation overwrites the stored sender and transaction, and any dialog still open
        // is cancelled before the new one is shown.
        m_dwRequestUserID_StuUse = operationRequestPDU.m_dwSenderUserID;
        m_dwRequestTransactionID_StuUse = operationRequestPDU.m_dwTransactionID;

        m_ullStartTickcount = VPUtils.getTickCount();
        if (m_CountDownDialog != null) {
            m_CountDownDialog.cancelCountDown();
            m_CountDownDialog = null;
        }

        String title = "老师邀请你音视频连线";
        if (MeetingMgr.getInstance().isMiniClass()) {
            title += "（全员可见）";
        }
        // The dialog counts down 15 seconds. messageForCountDown returns null at zero, and expiry
        // triggers onTimeOut, which replies with type 5.
        m_CountDownDialog = new CountDownDialog(iMeetingApp.getInstance().getMainActivity(), 15, title, "15秒后自动忽略", "同意", "拒绝");
        m_CountDownDialog.setCountDownListener(new CountDownDialog.CountDownListener() {

            @Override
            public String messageForCountDown(int seconds) {
                if (seconds > 0) {
                    return String.format("%d秒后自动忽略", seconds);
                }
                return null;
            }

            @Override
            public void onButtonPositive() {
                sendResponseSelectionResult(m_dwRequestUserID_StuUse, m_dwRequestTransactionID_StuUse, RequestType.Type_Video, RequestResult.Result_Agree);

            }

            @Override
            public void onButtonNegative() {
                sendResponseSelectionResult(m_dwRequestUserID_StuUse, m_dwRequestTransactionID_StuUse, RequestType.Type_Video, RequestResult.Result_Deny);
            }

            @Override
            public void onTimeOut() {
                sendResponseSelectionResult(m_dwRequestUserID_StuUse, m_dwRequestTransactionID_StuUse, RequestType.Type_Video, RequestResult.Result_TimedOut);
            }

            // Closing the dialog without a button counts as a refusal and sends type 4.
            @Override
            public void onCacnel() {
                sendResponseSelectionResult(m_dwRequestUserID_StuUse, m_dwRequestTransactionID_StuUse, RequestType.Type_Video, RequestResult.Result_Deny);
            }
        });
        m_CountDownDialog.show();
    }

    private void cancelRequestVideoDlg(OperationRequestPDU operationRequestPDU) {
        // Clears the start tick and any open dialog, then tells the user the invitation was
        // withdrawn.
        m_ullStartTickcount = 0;
        if (m_CountDownDialog != null) {
            m_CountDownDialog.cancelCountDown();
            m_CountDownDialog = null;
        }

        iMeetingApp.getInstance().showAppTips("老师已取消你的音视频连线", iMeetingApp.getInstance().getMainActivity());
    }


    // 收到学生回应：更新教师端视频请求按钮状态（同意时）
    private void onResponseVideoAgree(OperationRequestPDU operationRequestPDU) {
        int studentUserID = operationRequestPDU.m_dwSenderUserID;

        setOneUserResultByType(studentUserID, RequestType.Type_Video, RequestResult.Result_Agree);

        // Records the agreement and then drives the camera for that student through VideoMgr.
        VideoMgr.getInstance().onCameraButtonClicked2(studentUserID, 1, true, false);

        if (VideoMgr.getInstance().isNeedRequestOpenCamera(studentUserID)) {
            long studentWebUserid = UserMgr.getInstance().getWebUserIDByUserID(studentUserID);
            MeetingMgr.getInstance().addVPActionDataForOther("vpcam2", 0, studentWebUserid);
        }

    }

    // 收到学生回应：更新教师端视频请求按钮状态（拒绝时）
    private void onResponseVideoDeny(OperationRequestPDU operationRequestPDU) {
        int studentUserID = operationRequestPDU.m_dwSenderUserID;
        setOneUserResultByType(studentUserID, RequestType.Type_Video, RequestResult.Result_Deny);

        String requestReplyInfo = String.format("【%s】拒绝了你的视频邀请", UserMgr.getInstance().getUserNickNameByUserID(studentUserID));
        iMeetingApp.getInstance().showAppTips(requestReplyInfo, iMeetingApp.getInstance().getMainActivity());

        if (VideoMgr.getInstance().isNeedRequestOpenCamera(studentUserID)) {
            long studentWebUserid = UserMgr.getInstance().getWebUserIDByUserID(studentUserID);
            // A deny sends "vpcam3" with 0; a timeout sends the same action with 1, so the two
            // stay apart.
            MeetingMgr.getInstance().addVPActionDataForOther("vpcam3", 0, studentWebUserid);
        }


    }

    // 收到学生回应：更新教师端视频请求按钮状态（超时自动拒绝时）
    private void onResponseVideoTimedOut(OperationRequestPDU operationRequestPDU) {
        int studentUserID = operationRequestPDU.m_dwSenderUserID;
        setOneUserResultByType(studentUserID, RequestType.Type_Video, RequestResult.Result_TimedOut);

        String requestReplyInfo = String.format("【%s】拒绝了你的视频邀请", UserMgr.getInstance().getUserNickNameByUserID(studentUserID));
        iMeetingApp.getInstance().showAppTips(requestReplyInfo, iMeetingApp.getInstance().getMainActivity());

        if (VideoMgr.getInstance().isNeedRequestOpenCamera(studentUserID)) {
            long studentWebUserid = UserMgr.getInstance().getWebUserIDByUserID(studentUserID);
            MeetingMgr.getInstance().addVPActionDataForOther("vpcam3", 1, studentWebUserid);
        }

    }


    // 教师端检测视频请求状态，判断是否超时
    public void onTimer() {
        Set<String> set = m_OneUserMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            OneUser oneUser = m_OneUserMap.get(key);

            int videoResult = oneUser.GetResultByType(RequestType.Type_Video);
            // The limit is 10*2*1000 = 20000 ms: a request stamped at tick T times out on the
            // first onTimer after T+20000. Setting the result only updates an existing key, so the
            // map is not changed in structure while its keys are iterated. The new stamp and
            // broadcast follow as in any other result change.
            if (videoResult == RequestResult.Result_Pending && VPUtils.getTickCount64() > oneUser.GetTickcountByType(RequestType.Type_Video) + 10 * 2 * 1000) {
                setOneUserResultByType(oneUser.dwUserID, RequestType.Type_Video, RequestResult.Result_TimedOut);
            }
        }
    }

    /**
     * Per-user result and time stamp arrays, indexed directly by request type. With
     * s_RequestMaxNum at 2 only Type_None (0) and Type_Video (1) fit; a larger type throws
     * ArrayIndexOutOfBoundsException.
     */
    public class OneUser
    {
        public OneUser() {
            for (int i = 0 ; i < s_RequestMaxNum ; ++i) {
                RequestResultArray[i] = RequestResult.Result_Unknown;
                RequestTickcountArray[i] = 0;
            }
        }

        void SetResultByType(int requestType, int requestResult) {
            RequestResultArray[requestType] = requestResult;
            RequestTickcountArray[requestType] = VPUtils.getTickCount64();
        }

        int GetResultByType(int requestType) {
            return RequestResultArray[requestType];
        }

        long GetTickcountByType(int requestType) {
            return RequestTickcountArray[requestType];
        }

        private final static int s_RequestMaxNum = 2;
        private int[] RequestResultArray = new int[s_RequestMaxNum];
        private long[] RequestTickcountArray = new long[s_RequestMaxNum];
        public int dwUserID = 0;
    }

    static final int WAIT_SECOND = 15;

    public static class RequestType {
        public final static int Type_None = 0;
        public final static int Type_Video = 1;
    }

    /**
     * Local result states. They are separate from the wire types 0 to 6 carried in m_wType.
     */
    public static class RequestResult {
        public final static int Result_Unknown = 0;
        public final static int Result_Pending = 1;
        public final static int Result_Agree = 2;
        public final static int Result_Deny = 3;
        public final static int Result_TimedOut = 4;
    }

}
