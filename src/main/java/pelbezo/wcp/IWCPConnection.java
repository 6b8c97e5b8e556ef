package pelbezo.wcp;

import java.nio.ByteBuffer;

/**
 * One WCP link to a server (login 'A', command '1', audio '4', video '5', VPAgent 'Q').
 */
public interface IWCPConnection
{
  public void init();
  public void setSink(IWCPConnectionSink sink);
  /**
   * Connects in the background; the sink's onConnect reports the result.
   */
  public void connect(String host, int port, byte connType);
  /**
   * ipv4 holds the first octet in its low byte; the port is read unsigned.
   */
  public void connect(int ipv4, short port, byte connType);
  /**
   * Sends the bytes from the buffer's position to its limit as one message.
   */
  public boolean send(ByteBuffer payload);
  /**
   * Closes the link; the sink gets no onDisconnect for a close asked for here.
   */
  public void disconnect();
  /**
   * WCP.WCP_OPT_CONNECTION_GET_LOCAL_ADDR gives the local IP, WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC /
   * WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC the bytes sent/received.
   */
  public String getOpt(int opt);
}
