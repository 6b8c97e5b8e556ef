/*
 * Defines the message exchanged about camera sessions: a one-byte command code, source and target
 * user ids and a string map, written after the common IPDU header. init sets m_Cmd to the
 * multi-camera command value; encode and decode then handle the header through BaseEncode and
 * BaseDecode and the remaining fields in one fixed order, so a change to one side must be mirrored
 * in the other. The MCCID_ constants supply CommandID values, and the string constants are texts
 * used with the entries of m_Info.
 */
package pelbezo.vpagent.PDU;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.IPDU;

public class MultiCamera_PDU
  extends IPDU
{
  public final static String DS_RESULT_OK                     = "OK";
  public final static String PARAM_BUSY_STATUS                = "BusyStatus";
  public final static String PARAM_RESULT                     = "Result";
  public final static String PARAM_HWND                       = "HWND";
  public final static String PARAM_CHANGE_REASON              = "Reason";
  public final static String CHANGE_REASON_UNKNOWN            = "Unknown";
  public final static String CHANGE_REASON_HOST_USER_COMMAND  = "HostUser";
  public final static String CHANGE_REASON_USER_ACTION        = "UserAction";
  public final static String CHANGE_REASON_NETWORK_COMMAND    = "Network";
  public final static String CHANGE_REASON_RESET              = "Reset";
  /**
   * The MCCID_ codes run from 0 to 19, so each fits the signed byte CommandID without a cast
   * turning it negative.
   */
  public final static int MCCID_InitCameraUserInfo             = 0;
  public final static int MCCID_Keepalive                      = 1;
  public final static int MCCID_UserQuit                       = 2;
  public final static int MCCID_NotifyCameraInfo               = 3;
  public final static int MCCID_UserQuitInternal               = 4;
  public final static int MCCID_RemoteCreateCommand            = 5;
  public final static int MCCID_RemoteRemoveCommand            = 6;
  public final static int MCCID_CommandUseOneCamera            = 7;
  public final static int MCCID_CommandResetOneCamera          = 8;
  public final static int MCCID_StopShareAndQuit               = 9;
  public final static int MCCID_NotifyDSStartResult            = 10;
  public final static int MCCID_CommandResetOneCameraEncoder   = 11;
  public final static int MCCID_NeedCloseMe                    = 12;
  public final static int MCCID_AllowOtherToControl            = 13;
  public final static int MCCID_DenyOtherToControl             = 14;
  public final static int MCCID_RemoteControlKeyboardEvent     = 15;
  public final static int MCCID_RemoteControlMouseEvent        = 16;
  public final static int MCCID_IC2IM_ServerNotifyClient       = 17;
  public final static int MCCID_NotifyCameraStartCaptureFailed = 18;
  public final static int MCCID_NotifyCameraStartCaptureOK     = 19;
    
  public final static String PARAM_USERID                 = "UserID";
  public final static String PARAM_WEBUSERID              = "WebUserID";
  public final static String PARAM_CONNINTRAFFIC          = "ConnInTraffic";
  public final static String PARAM_CONNOUTTRAFFIC         = "ConnOutTraffic";
  public final static String PARAM_NEEDINTRAFFIC          = "NeedInTraffic";
  public final static String PARAM_NEEDOUTTRAFFIC         = "NeedOutTraffic";
  public final static String PARAM_CHECK_TICK             = "CHKTICK";
  
  public final static String PARAM_CAMERA_COUNT           = "CMRCNT";
  public final static String PARAM_CAMERA_GUID            = "CameraGUID";
  /**
   * A format pattern rather than a fixed key: String.format(PARAM_CAMERA_GUID_FORMAT, 2) yields
   * the key "CMRID2", so one key can be built per index.
   */
  public final static String PARAM_CAMERA_GUID_FORMAT     = "CMRID%d"; 
  public final static String PARAM_CAMERA_AUTOOPEN        = "AUTOOPEN";
  public final static String PARAM_OLD_RENDER             = "OLDRDR";
  public final static String PARAM_H265                   = "H265";
  public final static String PARAM_H26X_ENCODE_HW         = "H26XEHW";
  public final static String PARAM_H26X_DECODE_HW         = "H26XDHW";
  public final static String PARAM_CAMERA_IPFLAGS         = "CMRIPFLAGS";
  public final static String PARAM_USE_IPCAMERA           = "UseIPCamera";
  
  public final static String PARAM_CAMERA_PID             = "CameraPID";
  public final static String PARAM_CAMERAID               = "CameraID";
  public final static String PARAM_VPVER                  = "vpver";  
  public final static String PARAM_DISKID                 = "disk_id";
  public final static String PARAM_DISKID_C               = "disk_id_c";
  
  public final static String PARAM_REMOTECONTROL_KE_DOWN  = "RCKE_Down";
  public final static String PARAM_REMOTECONTROL_KE_KEY   = "RCKE_Key";  
  public final static String PARAM_REMOTECONTROL_ME_MASK  = "RCME_Mask";  
  public final static String PARAM_REMOTECONTROL_ME_X     = "RCME_X";  
  public final static String PARAM_REMOTECONTROL_ME_Y     = "RCME_Y";  
  public final static String PARAM_REMOTECONTROL_SERVERNOTIFYCLIENT_SUBTYPE = "RCKE_SNCT";  
  public final static String PARAM_REMOTECONTROL_SERVERNOTIFYCLIENT_DATA1   = "RCKE_SNCD1";    
  public final static String PARAM_REMOTECONTROL_SERVERNOTIFYCLIENT_DATA2   = "RCME_SNCD2";
  
  public final static int MC_KeepaliveTimeout             = 20;
  public byte CommandID = 0;
  public int SourceUserID = 0;
  public int TargetUserID = 0;
  /**
   * Entries are written and read as String keys with String values through WriteMap and ReadMap,
   * so any number or flag put here has to be turned into text first.
   */
  public Map<String,String> m_Info = new HashMap();
  /**
   * Only m_Cmd is set here; the payload fields keep their defaults of zero and an empty map.
   */
  public void init()
  {
    m_Cmd = CMD_PDU_Value.CMD_MultiCamera;
  }
  public boolean encode(ByteBuffer rwBuf)
  {
    // A failed header write returns false at once and leaves the payload unwritten.
    if(!BaseEncode(rwBuf))
    {
      return false;
    }
    // Payload layout after the header: CommandID takes 1 byte and SourceUserID and TargetUserID
    // take 4 bytes each, 9 bytes before the map; put throws BufferOverflowException if the buffer
    // runs out of room.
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
    // Reads back in the same order as encode; get and getInt throw BufferUnderflowException if
    // fewer than 9 bytes remain ahead of the map.
    CommandID = rwBuf.get();
    SourceUserID = rwBuf.getInt();
    TargetUserID = rwBuf.getInt();
    ReadMap(rwBuf,m_Info,String.class,String.class);
    return true;
  }   
}
