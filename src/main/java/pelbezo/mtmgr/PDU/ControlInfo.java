package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * One sync object (window state) kept by the room: name, two values and a text.
 */
public class ControlInfo {
    public String Name = "";
    public int dwUserData1 = 0;
    public int dwUserData2 = 0;
    public String StringData = "";

    public void encode(IPDU pReq, ByteBuffer pStream) {
        pReq.WriteString(pStream, Name);
        pStream.putInt(dwUserData1);
        pStream.putInt(dwUserData2);
        pReq.WriteString(pStream, StringData);
    }

    public void decode(IPDU pReq, ByteBuffer pStream) {
        Name = pReq.ReadString(pStream);
        dwUserData1 = pStream.getInt();
        dwUserData2 = pStream.getInt();
        StringData = pReq.ReadString(pStream);
    }
}
