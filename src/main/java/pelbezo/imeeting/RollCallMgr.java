/*
 * Receives the start, result and end roll-call PDUs on the main thread and, for a plain attendee,
 * drives the roll-call confirm view. A start that is still within its end time is recorded as a VP
 * action and shown as a countdown; confirming sends the sign-in reply with the same roll-call id.
 * The result is recorded and shown as a tip, and the end closes the view. The view must be given
 * through setVC before a start arrives, or the start is dropped.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.imeeting.viewcontroller.IRollcallConfirmViewController;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.NamingPDU;

/**
 * 点名: drives the roll-call confirm layer of the student screens. The teacher's start (NamingPDU
 * CMD_RequestNaming) opens the layer until its end time; the student's sign-in goes back as
 * CMD_ReplyNaming, the room answers whether it was in time (CMD_ReplyNamingRes); the end
 * (CMD_RequestEndNaming) closes the layer.
 */
public class RollCallMgr {
    private static RollCallMgr _instance = new RollCallMgr();

    private IRollcallConfirmViewController m_VC = null;
    private boolean m_bEnableModule = true;

    public static RollCallMgr getInstance() {
        return _instance;
    }

    private RollCallMgr() {
        // Bound to the main looper, so PDU handling and every view call run on the UI thread.
        Handler receiver = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The command travels in msg.what and is handed to the PDU so it decodes the right
                // layout; a PDU that fails to decode is dropped.
                NamingPDU pdu = new NamingPDU((short) msg.what);
                if (pdu.decode((ByteBuffer) msg.obj))
                    onNamingPDU(pdu);
            }
        };
        for (short cmd : new short[] {CMD_PDU_Value.CMD_RequestNaming, CMD_PDU_Value.CMD_ReplyNamingRes, CMD_PDU_Value.CMD_RequestEndNaming})
            MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(cmd, receiver);
    }

    private void onNamingPDU(final NamingPDU pdu) {
        // Disabled module or a user whose role is not exactly attendee ignores all three commands,
        // the end one included.
        if (!m_bEnableModule || !UserMgr.getInstance().isAttendee())
            return;
        if (pdu.m_Cmd == CMD_PDU_Value.CMD_RequestNaming) {
            // Seconds left are the end time minus the server time: end 1000 and server time 940
            // give a 60-second countdown; 0 or less shows and records nothing.
            int nSeconds = pdu.dwEndTime - MeetingMgr.getInstance().getServerTime2();
            if (nSeconds <= 0 || m_VC == null)
                return;
            Map<String, String> info = new TreeMap<String, String>();
            info.put(VPActionDef.VP_ACTION_ROLLCALL_INFO_INDEX, String.valueOf(pdu.ullRollCallID));
            info.put(VPActionDef.VP_ACTION_ROLLCALL_INFO_ENDTIME, String.valueOf(pdu.dwEndTime));
            // The action is recorded before the view opens, and only when a view exists.
            MeetingMgr.getInstance().addVPActionData(VPActionDef.VP_ACTION_ROLLCALL, 0, info);
            // The runnable runs when the student confirms; it answers with the start's roll-call
            // id, captured through the final parameter, and the own webid.
            m_VC.showRollcall(nSeconds, new Runnable() {
                public void run() {
                    NamingPDU reply = new NamingPDU(CMD_PDU_Value.CMD_ReplyNaming);
                    reply.ullRollCallID = pdu.ullRollCallID;
                    reply.ullWebUserID = MeetingMgr.myWebUserID();
                    MeetingMgr.getInstance().m_Room.sendPDU2(reply);
                }
            });
        } else if (pdu.m_Cmd == CMD_PDU_Value.CMD_ReplyNamingRes) {
            // Any result other than RESULT_OK is recorded and shown as a timeout.
            boolean bOK = pdu.bResult == NamingPDU.RESULT_OK;
            MeetingMgr.getInstance().addVPActionData(VPActionDef.VP_ACTION_ROLLCALL_RES,
                    bOK ? VPActionDef.VP_ACTION_ROLLCALL_VALUE_OK : VPActionDef.VP_ACTION_ROLLCALL_VALUE_TIMEOUT);
            iMeetingApp.getInstance().showAppTips(bOK ? "签到成功" : "签到已超时");
        } else {
            // Only the end command is left among the registered ones, so this branch closes the
            // view.
            closeRollcallLocal();
        }
    }

    public void setVC(IRollcallConfirmViewController vc) {
        m_VC = vc;
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void startInital() {
    }

    public void onLoginOK() {
    }

    public void closeRollcallLocal() {
        if (m_VC != null)
            m_VC.closeRollcall();
    }

    public void clearAllInfo() {
        closeRollcallLocal();
    }

    public void leaveMeeting() {
        clearAllInfo();
        // After leaving, starts are dropped until setVC gives a new view.
        m_VC = null;
    }
}
