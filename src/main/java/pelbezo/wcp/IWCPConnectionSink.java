package pelbezo.wcp;

import java.nio.ByteBuffer;

/**
 * Events of a WCP link. reason is a WCP.WCP_REASON_ code, 0 means success. A received payload is
 * one whole message in a little-endian heap buffer, position 0.
 */
public interface IWCPConnectionSink
{
  public void onConnect(IWCPConnection conn, int reason);
  public void onReceive(IWCPConnection conn, ByteBuffer payload);
  public void onDisconnect(IWCPConnection conn, int reason);
}
