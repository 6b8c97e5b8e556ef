/*
 * Defines the reply to the login request: after the common IPDU header it carries a 2-byte
 * response code and a 4-byte version, 6 bytes before the string map. These are encoded and decoded
 * in that order once init has set m_Cmd to the reply command value.
 */
package pelbezo.vpagent.PDU;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.IPDU;

public class WXB_LOGINTOVPAGENT_RES_PDU
  extends IPDU
{
  public short m_response = 0;
  public int m_dwVersion = 0;
  public Map<String,String> m_Info = new HashMap();
  public void init()
  {
    m_Cmd = CMD_PDU_Value.CMD_WXB_LOGINTOVPAGENT_RES;
  }
  public boolean encode(ByteBuffer rwBuf)
  {
    if(!BaseEncode(rwBuf))
    {
      return false;
    }
    rwBuf.putShort(m_response);
    rwBuf.putInt(m_dwVersion);
    WriteMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }
  public boolean decode(ByteBuffer rwBuf)
  {
    if(!BaseDecode(rwBuf))
    {
      return false;
    }
    m_response = rwBuf.getShort();
    m_dwVersion = rwBuf.getInt();
    ReadMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }  
}
