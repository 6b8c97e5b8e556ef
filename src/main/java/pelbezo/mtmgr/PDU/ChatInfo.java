package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * One piece of a chat message: its property map (colour, emotion, image, voice ...) and its text.
 */
public class ChatInfo {
    public String m_content = "";
    public Map<String,String> PropMap = new TreeMap<String,String>();

    public void encode(IPDU pReq, ByteBuffer pStream) {
        pReq.WriteMap(pStream, PropMap, String.class, String.class);
        pReq.WriteString(pStream, m_content);
    }

    public void decode(IPDU pReq, ByteBuffer pStream) {
        pReq.ReadMap(pStream, PropMap, String.class, String.class);
        m_content = pReq.ReadString(pStream);
    }
}
