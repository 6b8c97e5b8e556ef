/*
 * Carries a command for one user as a string-to-string map, with its key constants taken from
 * ChatPDU so both message types use the same keys. init() tags the PDU with CMD_SendUserMessage.
 * encode and decode first handle the base header through BaseEncode or BaseDecode and return false
 * if that fails. Only after that do they write or read PropMap.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Forwarded command to one user, as a string map: kick out, teaching-assistant options and their
 * answers (same keys as in ChatPDU).
 */
public class SendUserMessagePDU extends IPDU {
    /**
     * Each alias copies ChatPDU's string value when this class is initialized.
     */
    public static String CMDKICKOUT = ChatPDU.CMDKICKOUT;
    public static String CMDASSIST_OPT = ChatPDU.CMDASSIST_OPT;
    public static String CMDASSIST_RESPONSE = ChatPDU.CMDASSIST_RESPONSE;
    public static String ASSIST_OPT_CPS = ChatPDU.ASSIST_OPT_CPS;
    public static String ASSIST_OPT_PREV = ChatPDU.ASSIST_OPT_PREV;
    public static String ASSIST_OPT_NEXT = ChatPDU.ASSIST_OPT_NEXT;
    public static String ASSIST_OPT_SWTDOC = ChatPDU.ASSIST_OPT_SWTDOC;
    public static String ASSIST_RESPONSE_UPPIC = ChatPDU.ASSIST_RESPONSE_UPPIC;
    public static String ASSIST_RESPONSE_DLPIC = ChatPDU.ASSIST_RESPONSE_DLPIC;
    public static String ASSIST_RESPONSE_PICERR = ChatPDU.ASSIST_RESPONSE_PICERR;

    /**
     * A TreeMap keeps keys sorted, so WriteMap sees the entries in key order whatever order they
     * were put in.
     */
    public Map<String,String> PropMap = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_SendUserMessage;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        WriteMap(pStream, PropMap, String.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        // The map is read right after the header, in the same order encode writes it.
        ReadMap(pStream, PropMap, String.class, String.class);
        return true;
    }
}
