/*
 * Defines a message that carries a one-byte command code, a sender and a receiver user id and a
 * map of string parameters after the common IPDU header. init stamps m_Cmd with the helper-client
 * command value, encode appends the fields after BaseEncode has written the header, and decode
 * reads them back in exactly the same order after BaseDecode, so the two methods must always
 * change together. The HCCID_ constants are the codes placed in CommandID, and the PARAM_HC_
 * strings are keys for m_Info.
 */
package pelbezo.vpagent.PDU;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.IPDU;

public class HelperClient_PDU
  extends IPDU
{
  public final static int  HCCID_InitHelperClientUserInfo    = 0;
  public final static int  HCCID_Keepalive                   = 1;
  public final static int  HCCID_NotifyShowUsersInfo         = 2;
  public final static int  HCCID_UserQuit                    = 3;
  public final static int  HCCID_CommandShowVideo            = 4;
  public final static int  HCCID_CommandCloseVideo           = 5;
  public final static int  HCCID_CommandResetVideoRender     = 6;
  public final static int  HCCID_CommandShowHideControlPanelUI  = 7;
  public final static int  HCCID_NotifyFullScreenInfo        = 8;
  public final static int  HCCID_NotifyVideoModeLayoutModify = 9;
  public final static int  HCCID_NotifyOneVideoInfoModify    = 10;
  /**
   * CommandID is a byte, so 200 and 201 fit only through a (byte) cast, which turns 200 into -56
   * and 201 into -55; a decoded CommandID matches these codes only after masking it with 0xFF.
   */
  public final static int  HCCID_NotifyAddICamera            = 200;
  public final static int  HCCID_NotifyKillICamera           = 201;
  
  public final static int  HC_KeepaliveTimeout               = 20;
  
  public final static String PARAM_HC_SHOWHIDEUI        = "ShowHideUI";
  public final static String PARAM_HC_HWND              = "HWND";
  public final static String PARAM_HC_USERID            = "UserID";
  public final static String PARAM_HC_WEBUSERID         = "WebUserID";
  public final static String PARAM_HC_ICAMERA_ID        = "CameraID";
  public final static String PARAM_HC_ICAMERA_PID       = "ProcessPID";
  public final static String PARAM_HC_SHOWUSERSINFO     = "ShowUsersInfo";
  public final static String PARAM_HC_VIDEO_MODE_INDEX  = "VM_Index";
  public final static String PARAM_HC_HELPERID          = "HelperID";
  public final static String PARAM_HC_HELPER_PID        = "HelperPID"; 
  public final static String PARAM_HC_ISFULLSCREEN      = "IsFullScreen";
  public final static String PARAM_HC_VIDEOINFO_CHANNELMODE1     = "VICM1";
  public final static String PARAM_HC_VIDEOINFO_CHANNELMODE2     = "VICM2";
  public final static String PARAM_HC_VIDEOINFO_SCALEMODE        = "VISM";
  public final static String PARAM_HC_VIDEO_MODE_SYNC           = "VM_Sync";       
  
  public byte CommandID = 0;
  public int SourceUserID = 0;
  public int TargetUserID = 0;
  public Map<String,String> m_Info = new HashMap();
  
  public void init()
  {
    m_Cmd = CMD_PDU_Value.CMD_HelperClient;
  }
  
  public boolean encode(ByteBuffer rwBuf)
  {
    // If the header cannot be written, false is returned before any field of this class reaches
    // the buffer.
    if(!BaseEncode(rwBuf))
    {
      return false;
    }
    // After the header come 1 byte for CommandID and 4 bytes each for the two user ids, 9 bytes in
    // all, and then the map.
    rwBuf.put(CommandID);
    rwBuf.putInt(SourceUserID);
    rwBuf.putInt(TargetUserID);
    WriteMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }
  public boolean decode(ByteBuffer rwBuf)
  {
    if(!BaseDecode(rwBuf))
    {
      return false;
    }
    CommandID = rwBuf.get();
    SourceUserID = rwBuf.getInt();
    TargetUserID = rwBuf.getInt();
    ReadMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }
}
