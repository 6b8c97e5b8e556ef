package pelbezo.mtmgr.PDU;

/**
 * A user's link dropped and may come back; same fields as NotifyLeaveMeetingPDU.
 */
public class NotifyLeaveAWhilePDU extends NotifyLeaveMeetingPDU {
    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_LeaveAWhile;
    }
}
