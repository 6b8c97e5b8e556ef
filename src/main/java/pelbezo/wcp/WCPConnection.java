/*
 * Runs one WCP link over a TCP socket. connect stores the target and starts a daemon thread whose
 * run method connects, sends the connection-type handshake frame and reports the server's reason
 * through fireConnect. After an accepted handshake, the same thread loops on readFrame and hands
 * each data payload to the sink. send may run on other threads and goes through writeFrame's lock.
 * m_bClosed is set true only by disconnect; it is shared with the reader thread and silences the
 * connect and disconnect callbacks, and init clears it.
 */
package pelbezo.wcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * WCP over TCP. Every frame on the wire is
 * [u8 version 2][u8 type: 1 keepalive, 2 data][u32 LE length][length bytes].
 * After the TCP connect the client sends one data frame holding the connection-type byte; the
 * server answers with a data frame holding a u16 LE reason (0 = accepted). Each data frame after
 * that is one message.
 */
public class WCPConnection implements IWCPConnection, Runnable
{
  /**
   * Bounds the TCP connect itself; a timeout here lands in run's SocketTimeoutException branch.
   */
  private static final int CONNECT_TIMEOUT_MS = 3000;
  /**
   * Read timeout for the handshake answer only; run resets it to 0 (no timeout) before the receive
   * loop.
   */
  private static final int ANSWER_TIMEOUT_MS = 2000;

  private volatile IWCPConnectionSink m_Sink;
  /**
   * Published only after the TCP connect succeeds, so close and writeFrame see null until then.
   */
  private volatile Socket m_Socket;
  private volatile boolean m_bClosed = false;
  private String m_strHost;
  private int m_nPort;
  private byte m_ConnType;
  /**
   * Traffic counters include the 6-byte header of every frame, received keepalives included.
   */
  private long m_OutTraffic = 0;
  private long m_InTraffic = 0;

  public void init()
  {
    m_bClosed = false;
  }

  public void setSink(IWCPConnectionSink sink)
  {
    m_Sink = sink;
  }

  /**
   * host may carry its own port as "host:port", which then replaces the given one.
   */
  public void connect(String host, int port, byte connType)
  {
    int colon = host.lastIndexOf(':');
    // Only a single colon after the first character counts as a port separator: "srv:9000" gives
    // host "srv" and port 9000. A string with several colons passes through unchanged. A
    // non-numeric port makes parseInt throw on the caller's thread.
    if (colon > 0 && host.indexOf(':') == colon) {
      port = Integer.parseInt(host.substring(colon + 1).trim());
      host = host.substring(0, colon);
    }
    m_strHost = host;
    m_nPort = port;
    m_ConnType = connType;
    Thread thread = new Thread(this, "WCPConnection-" + (char) connType);
    thread.setDaemon(true);
    thread.start();
  }

  public void connect(int ipv4, short port, byte connType)
  {
    String host = String.format("%d.%d.%d.%d", ipv4 & 0xFF, (ipv4 >> 8) & 0xFF, (ipv4 >> 16) & 0xFF, (ipv4 >> 24) & 0xFF);
    // Masking reads the short as unsigned, so (short) -15536 becomes port 50000.
    connect(host, port & 0xFFFF, connType);
  }

  public void run()
  {
    DataInputStream in;
    try {
      Socket socket = new Socket();
      socket.connect(new InetSocketAddress(m_strHost, m_nPort), CONNECT_TIMEOUT_MS);
      socket.setTcpNoDelay(true);
      m_Socket = socket;
      // A disconnect during the blocking connect found no socket to close, so the new socket is
      // closed here instead.
      if (m_bClosed) {
        socket.close();
        return;
      }
      in = new DataInputStream(socket.getInputStream());
      writeFrame(WCP.TransCon_Pdu_Type_TCP_Data, new byte[] { m_ConnType }, 0, 1);
      socket.setSoTimeout(ANSWER_TIMEOUT_MS);
      byte[] answer = readFrame(in);
      socket.setSoTimeout(0);
      // The reason is the first two answer bytes, little-endian, so 05 01 gives 261. A keepalive
      // (null) or a payload shorter than two bytes counts as WCP_REASON_SERVER_ERROR.
      int reason = answer != null && answer.length >= 2 ? ((answer[0] & 0xFF) | ((answer[1] & 0xFF) << 8)) : WCP.WCP_REASON_SERVER_ERROR;
      fireConnect(reason);
      if (reason != WCP.WCP_REASON_SUCCESSFUL) {
        close();
        return;
      }
    } catch (SocketTimeoutException e) {
      close();
      fireConnect(WCP.WCP_REASON_CONNECT_TIMEOUT);
      return;
    } catch (IOException e) {
      close();
      fireConnect(WCP.WCP_REASON_SERVER_UNAVAILABLE);
      return;
    }

    int reason = WCP.WCP_REASON_SERVER_DISCONNECT;
    try {
      while (!m_bClosed) {
        byte[] payload = readFrame(in);
        if (payload == null)
          continue; // keepalive
        ByteBuffer buf = ByteBuffer.wrap(payload);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        IWCPConnectionSink sink = m_Sink;
        if (sink != null)
          sink.onReceive(this, buf);
      }
    } catch (IOException e) {
      // Any read failure ends the loop, including EOF from the peer and the exception caused by
      // disconnect closing the socket. The m_bClosed check below keeps the requested close silent.
      reason = WCP.WCP_REASON_PEER_DISCONNECT;
    }
    if (!m_bClosed) {
      close();
      IWCPConnectionSink sink = m_Sink;
      if (sink != null)
        sink.onDisconnect(this, reason);
    }
  }

  private void fireConnect(int reason)
  {
    IWCPConnectionSink sink = m_Sink;
    if (sink != null && !m_bClosed)
      sink.onConnect(this, reason);
  }

  /**
   * Returns the payload of a data frame, or null for a keepalive frame.
   */
  private byte[] readFrame(DataInputStream in) throws IOException
  {
    byte[] head = new byte[6];
    in.readFully(head);
    // The length is the u32 at header bytes 2 to 5, so 02 02 05 00 00 00 is a 5-byte data frame. A
    // value with the top bit set reads as negative and is rejected.
    int len = ByteBuffer.wrap(head, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    if (head[0] != WCP.TransCon_Pdu_Version || len < 0)
      throw new IOException("bad WCP frame");
    byte[] payload = new byte[len];
    in.readFully(payload);
    m_InTraffic += 6 + len;
    // A keepalive's payload is still read off the stream, so the next header starts at the right
    // byte.
    return head[1] == WCP.TransCon_Pdu_Type_TCP_Keepalive ? null : payload;
  }

  private void writeFrame(byte type, byte[] data, int offset, int len) throws IOException
  {
    ByteBuffer frame = ByteBuffer.allocate(6 + len).order(ByteOrder.LITTLE_ENDIAN);
    frame.put(WCP.TransCon_Pdu_Version).put(type).putInt(len).put(data, offset, len);
    Socket socket = m_Socket;
    if (socket == null)
      throw new IOException("not connected");
    OutputStream out = socket.getOutputStream();
    // The frame is built outside the lock. Writing and flushing happen under it, so the handshake
    // on the reader thread and sends from other threads do not interleave bytes.
    synchronized (this) {
      out.write(frame.array());
      out.flush();
      m_OutTraffic += frame.capacity();
    }
  }

  public boolean send(ByteBuffer payload)
  {
    // Consumes the buffer from position to limit, even when writing fails. Returns false before
    // the socket exists or when the write throws.
    int len = payload.remaining();
    byte[] data = new byte[len];
    payload.get(data);
    try {
      writeFrame(WCP.TransCon_Pdu_Type_TCP_Data, data, 0, len);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public void disconnect()
  {
    // The flag is set before the socket closes, so the reader thread sees it when its blocked read
    // fails.
    m_bClosed = true;
    close();
  }

  private void close()
  {
    Socket socket = m_Socket;
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }

  public String getOpt(int opt)
  {
    Socket socket = m_Socket;
    switch (opt) {
      case WCP.WCP_OPT_CONNECTION_GET_LOCAL_ADDR:
        return socket == null || socket.getLocalAddress() == null ? "" : socket.getLocalAddress().getHostAddress();
      case WCP.WCP_OPT_CONNECTION_OPT_GET_OUT_TRAFFIC:
        return String.valueOf(m_OutTraffic);
      case WCP.WCP_OPT_CONNECTION_OPT_GET_IN_TRAFFIC:
        return String.valueOf(m_InTraffic);
      default:
        return "0";
    }
  }
}
