package stubs.meeting;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the PC companion program (the "VPAgent" of a teacher's PC) that a phone or TV
 * joins as its second screen (iVPVideo, helper) or as an extra camera (iCamera). It listens where
 * the app's VPAgentConnectMgr connects, 127.0.0.1:9997, with the WCP framing of {@link
 * MeetingServer} and connection type 'Q'. Login 0x8011 {int version, long webUserId, map{ct, pid}}
 * is answered 0x8012 {short response, int version, map}: 0 for the PC user's webUserId and a known
 * ct, else 1. After login the helper link carries HelperClient 0x8514 and the camera link
 * MultiCamera 0x8512 PDUs {byte command, int source, int target, map}; each one the app sends is
 * kept, and its keepalives (command 1) are answered. {@link #sendHelper} and {@link #sendCamera}
 * send the PC's commands to the logged-in app.
 */
public class VPAgentCompanion implements Runnable {
    public static final int PORT = 9997;
    public static final int CMD_LOGIN = 0x8011, CMD_LOGIN_RES = 0x8012, CMD_MULTI_CAMERA = 0x8512, CMD_HELPER = 0x8514;

    /** One PDU the app sent after its login. */
    public static class Command {
        public String ct;
        public int commandId;
        public int sourceUserId;
        public Map<String, String> info;
    }

    public final long webUserId;
    public final List<Command> received = new ArrayList<>();
    /** ct (iVPVideo / iCamera) and pid of each accepted login, in order. */
    public final List<String> logins = new ArrayList<>();
    /** Links the app holds open now, and logins refused so far. */
    public volatile int openLinks, refused;

    private final ServerSocket m_Server;
    private final Map<String, Socket> m_Links = new TreeMap<>();
    private volatile boolean m_bClosed;

    public VPAgentCompanion(long webUserId) throws IOException {
        this.webUserId = webUserId;
        m_Server = new ServerSocket();
        m_Server.setReuseAddress(true);
        // the port is the app's own; another run on this machine may hold it for a while
        for (int i = 0; ; i++) {
            try {
                m_Server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
                break;
            } catch (java.net.BindException e) {
                if (i == 240)
                    throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        Thread t = new Thread(this, "VPAgentCompanion");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        m_bClosed = true;
        m_Server.close();
        synchronized (this) {
            for (Socket s : m_Links.values())
                s.close();
        }
    }

    public void run() {
        while (!m_bClosed) {
            try {
                Socket s = m_Server.accept();
                Thread t = new Thread(() -> serve(s), "VPAgentCompanionLink");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public synchronized List<Command> received(String ct, int commandId) {
        List<Command> list = new ArrayList<>();
        for (Command c : received)
            if (c.ct.equals(ct) && c.commandId == commandId)
                list.add(c);
        return list;
    }

    /** A command of the PC's helper program to the app logged in as iVPVideo. */
    public boolean sendHelper(int commandId, Map<String, String> info) {
        return send("iVPVideo", CMD_HELPER, commandId, info);
    }

    /** A command of the PC's camera manager to the app logged in as iCamera. */
    public boolean sendCamera(int commandId, Map<String, String> info) {
        return send("iCamera", CMD_MULTI_CAMERA, commandId, info);
    }

    private boolean send(String ct, int cmd, int commandId, Map<String, String> info) {
        Socket s;
        synchronized (this) {
            s = m_Links.get(ct);
        }
        if (s == null)
            return false;
        ByteBuffer b = MeetingServer.pdu(cmd);
        b.put((byte) commandId).putInt(0).putInt(0);
        MeetingServer.putMap(b, info);
        return sendFrame(s, b);
    }

    private static boolean sendFrame(Socket s, ByteBuffer b) {
        b.flip();
        ByteBuffer head = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        head.put((byte) 2).put((byte) 2).putInt(b.limit());
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(head.array());
                out.write(b.array(), 0, b.limit());
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void serve(Socket s) {
        String ct = null;
        synchronized (this) {
            openLinks++;
        }
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] first = MeetingServer.readFrame(in);
            boolean ok = first != null && first.length == 1 && first[0] == 'Q';
            ByteBuffer reason = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) (ok ? 0 : 11));
            sendFrame(s, reason);
            while (ok) {
                byte[] payload = MeetingServer.readFrame(in);
                if (payload == null)
                    continue;
                ByteBuffer b = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                int cmd = b.getShort() & 0xFFFF;
                if (cmd == CMD_LOGIN) {
                    int version = b.getInt();
                    long webId = b.getLong();
                    Map<String, String> info = MeetingServer.getMap(b);
                    String kind = info.getOrDefault("ct", "");
                    boolean accepted = webId == webUserId && (kind.equals("iVPVideo") || kind.equals("iCamera"));
                    ByteBuffer r = MeetingServer.pdu(CMD_LOGIN_RES);
                    r.putShort((short) (accepted ? 0 : 1)).putInt(version);
                    MeetingServer.putMap(r, new TreeMap<>());
                    if (accepted) {
                        ct = kind;
                        synchronized (this) {
                            m_Links.put(ct, s);
                            logins.add(ct + "/" + info.getOrDefault("pid", ""));
                        }
                    } else {
                        synchronized (this) {
                            refused++;
                        }
                    }
                    sendFrame(s, r);
                } else if (ct != null && (cmd == CMD_HELPER || cmd == CMD_MULTI_CAMERA)) {
                    Command c = new Command();
                    c.ct = ct;
                    c.commandId = b.get();
                    c.sourceUserId = b.getInt();
                    b.getInt();
                    c.info = MeetingServer.getMap(b);
                    synchronized (this) {
                        received.add(c);
                    }
                    if (c.commandId == 1)
                        send(ct, cmd, 1, new TreeMap<>());
                }
            }
        } catch (IOException | RuntimeException e) {
            // the app closed the link
        }
        synchronized (this) {
            openLinks--;
            if (ct != null && m_Links.get(ct) == s)
                m_Links.remove(ct);
        }
        try {
            s.close();
        } catch (IOException e) {
        }
    }
}
