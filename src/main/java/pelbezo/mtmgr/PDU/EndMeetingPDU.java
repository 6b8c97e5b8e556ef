/*
 * Builds the end-meeting request. After the shared header it writes the user id as an int, then
 * the Info map of string options, whose keys include the two constants below. Info is a TreeMap,
 * so its keys iterate in sorted order.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public class EndMeetingPDU extends IPDU
{
    public static String INFO_ENDMEETING_DENYLOGIN		= "denylogin";
    public static String INFO_ENDMEETING_NEEDKICKUSER	= "needkickuser";

    public int	dwUserID;
    public Map<String,String> Info = new TreeMap<String,String>();

    @Override public void init( ) {
        m_Cmd = CMD_PDU_Value.CMD_EndMeeting;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if ( !BaseEncode(pStream) )
            return false;

        pStream.putInt(dwUserID);
        WriteMap( pStream,Info,String.class,String.class );
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
};
