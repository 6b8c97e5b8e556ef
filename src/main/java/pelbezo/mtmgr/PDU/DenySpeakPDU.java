package pelbezo.mtmgr.PDU;

/**
 * Closes a user's microphone; same fields as AllowSpeakPDU.
 */
public class DenySpeakPDU extends AllowSpeakPDU {
    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_DenySpeak;
    }
}
