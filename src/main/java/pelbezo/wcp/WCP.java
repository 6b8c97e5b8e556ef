/*
 * Gathers the numeric codes shared by the connection layer (operation codes, disconnect reasons,
 * packet and connection type bytes, option ids and protocol bytes) and offers a factory that
 * builds a ready connection. createWCPConnection creates a WCPConnection, runs its init and hands
 * it back through the IWCPConnection interface, so callers depend on the interface rather than on
 * the concrete class.
 */
package pelbezo.wcp;

public class WCP
{
  public static final int OP_CONNECT               = 0x0001;
  public static final int OP_SELECT                = 0x0002;
  public static final int OP_SEND                  = 0x0003;
  public static final int OP_DISCONNECT            = 0x0004;
  /**
   * Reason codes run without gaps from 0 for success up to 17, so comparing with 0 separates
   * success from every failure listed here.
   */
  public static final int WCP_REASON_SUCCESSFUL             =   0;
  public static final int WCP_REASON_SERVER_UNAVAILABLE     =   1;
  public static final int WCP_REASON_SERVER_DISCONNECT      =   2;
  public static final int WCP_REASON_PEER_DISCONNECT        =   3;
  public static final int WCP_REASON_SERVER_ERROR           =   4;
  public static final int WCP_REASON_SOCKET_ERROR           =   5;
  public static final int WCP_REASON_BIND_ERROR             =   6;
  public static final int WCP_REASON_KEEPALIVE_TIMEOUT      =   7;
  public static final int WCP_REASON_SERVER_DELETE          =   8;
  public static final int WCP_REASON_CONNECT_TIMEOUT        =   9;  
  public static final int WCP_REASON_DNS_ERROR              =  10;
  public static final int WCP_REASON_PEER_REJECT            =  11;
  public static final int WCP_REASON_SERVER_USER_DEL_PENDING=  12;
  public static final int WCP_REASON_SERVER_LOAD_OVERFLOW   =  13;
  public static final int WCP_REASON_UNKNOWN_ERROR          =  14;
  public static final int WCP_REASON_UDPSENDCOMMADN_TIMEOUT =  15;  
  public static final int WCP_REASON_CONNECT_TIMEOUT2       =  16;
  public static final int WCP_REASON_CHECK_WCP200_FAILED    =  17;  
  
  
  
  public static final byte NET_TCP_DATA_TYPE_DATA           = 1;
  public static final byte NET_TCP_DATA_TYPE_CMD            = 2;
  public static final byte NET_TCP_DATA_TYPE_RESP           = 3;
  /**
   * Several of these byte values repeat elsewhere in this class: CONNECTION_TYPE_CMD and
   * PROTOCOL_TCP are both 49, and CONNECTION_TYPE_AUDIO and PROTOCOL_RAW_UDP are both 52, so a
   * byte read from the wire means one of them only by the field it came from.
   */
  public static final byte CONNECTION_TYPE_CMD              = (byte)49;
  public static final byte CONNECTION_TYPE_VIDEO            = (byte)53;
  public static final byte CONNECTION_TYPE_AUDIO            = (byte)52;
  public static final byte CONNECTION_TYPE_TEST_BANDWIDTH   = (byte)70;

  /**
   * Option ids run from 0x0100 to 0x0109 in steps of one, with the default 0x00ff just below that
   * range.
   */
  public static final int  WCP_OPT_CONNECTION_DEFAULT             = 0x00ff;
  public static final int  WCP_OPT_CONNECTION_GET_LOCAL_ADDR      = 0x0100;
  public static final int  WCP_OPT_CONNECTION_GET_REMOTE_ADDR     = 0x0101;
  public static final int  WCP_OPT_CONNECTION_OPT_SET_SEND_BUFFER = 0x0102;
  public static final int  WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC = 0x0103;
  public static final int  WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC  = 0x0104;
  public static final int  WCP_OPT_CONNECTION_OPT_GET_DOWNLOAD_SPEED = 0x0105;
  public static final int  WCP_OPT_CONNECTION_OPT_GET_UPLOAD_SPEED   = 0x0106;
  public static final int  WCP_OPT_CONNECTION_OPT_RELIABLE_PACKETCOUNT = 0x0107;
  public static final int  WCP_OPT_CONNECTION_OPT_THREADCONTROL_USERDATA = 0x0108;
  public static final int  WCP_OPT_CONNECTION_OPT_SET_WCP_CONN_OK     = 0x0109;
  
  public static final byte PROTOCOL_TCP                         = (byte)49;
  public static final byte PROTOCOL_RAW_TCP                     = (byte)50;
  public static final byte PROTOCOL_UDP                         = (byte)51;
  public static final byte PROTOCOL_RAW_UDP                     = (byte)52;

  public static final byte VPAGENT_CONNECTION_TYPE_SUBPROCESS   = (byte)81;
  public static final byte LOGINSERVER_CONNECTION_TYPE_CLIENT   = (byte)65;
  public static final byte TransCon_Pdu_Version                 = (byte)2;
  public static final byte TransCon_Pdu_Type_TCP_Keepalive      = (byte)1;
  public static final byte TransCon_Pdu_Type_TCP_Data           = (byte)2;
  
  public static IWCPConnection createWCPConnection()
  {
    // Each call returns a new instance, and init runs before the object leaves this method, so no
    // caller receives it uninitialised.
    WCPConnection pConn = new WCPConnection();
    pConn.init();
    return pConn;
  }
  public int fun(){
     System.out.print(112);
    return 10;
  }
}
