/*
 * Defines a login request: after the common IPDU header it carries a 4-byte version, an 8-byte web
 * user id and a string map, written by encode and read by decode in that order, with init setting
 * m_Cmd to the login command value. CLIENTTYPE and CLIENTPROCESSID are keys for m_Info.
 */
package pelbezo.vpagent.PDU;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.IPDU;

public class WXB_LOGINTOVPAGENT_PDU
  extends IPDU
{
  public int m_dwVersion = 0;
  public long m_ullWebUserID = 0;
  public final static String CLIENTTYPE              = "ct";
  public final static String CLIENTTYPE_VALUE_IVPVIDEO = "iVPVideo";
  public final static String CLIENTTYPE_VALUE_ICAMERA  = "iCamera"; 
  public final static String CLIENTPROCESSID         = "pid";
  public Map<String,String> m_Info = new HashMap();
  public void init()
  {
    m_Cmd = CMD_PDU_Value.CMD_WXB_LOGINTOVPAGENT;
  }
  public boolean encode(ByteBuffer rwBuf)
  {
    if(!BaseEncode(rwBuf))
    {
      return false;
    }
    rwBuf.putInt(m_dwVersion);
    rwBuf.putLong(m_ullWebUserID);
    WriteMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }
  public boolean decode(ByteBuffer rwBuf)
  {
    if(!BaseDecode(rwBuf))
    {
      return false;
    }
    m_dwVersion = rwBuf.getInt();
    m_ullWebUserID = rwBuf.getLong();
    ReadMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }  
}
