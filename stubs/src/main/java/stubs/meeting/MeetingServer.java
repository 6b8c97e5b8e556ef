package stubs.meeting;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the classroom meeting server (WCP over TCP on 127.0.0.1), one port for every link.
 * Each frame is [u8 2][u8 type 1 keepalive / 2 data][u32 LE length][payload]; the first frame of
 * a link carries its type byte ('A' login, '1' command, '4' audio, '5' video), answered with a
 * u16 LE reason. PDUs are little-endian: u16 command, fields; strings are an i32 byte count and
 * GBK bytes, maps a u8 count and pairs.
 * <p>
 * Login link: GetServerInfo 0x802b (CODE2/XPP checked) answers 0x8025 with this room's address
 * and the user id; GetWebDAVServer 0x804f answers 0x8050. Command link: JoinMeeting 0x8201
 * (signature ExtraInfo[11] checked; a desktop-share login, role 0x200 with web id 0x33 and the low 48 bits
 * of a signed-in user, has none) answers 0x8202, then the roster 0x8220 and statuses 0x8226 to
 * the newcomer and 0x8205 to the others; keepalive 0x8211 answers 0x8212; forwards 0x8501 go to
 * their receiver (0 = everybody else) without the head; bulk data 0x8401 goes to the others
 * without the sender id; desktop share 0x8402 goes to the others as 0x8403; status 0x8225/0x824c
 * and sync objects 0x822e/0x822f are kept and sent to the room; a closed command link sends 0x8207
 * to the others. Audio and video links echo the 22-byte probes and pass media to the others.
 * Net objects and document conversion: {@link NetObjects}; desktop share control: {@link DesktopShare}.
 * kickout, endMeeting and dropLink act as the people and events a class has.
 */
public class MeetingServer implements Runnable {
    private static final Charset GBK = Charset.forName("GBK");
    public static final String XPP_SALT = "{XPP-SALT-PLACEHOLDER}";
    public static final String SIG_SALT = "{SIG-SALT-PLACEHOLDER}";

    public static class User {
        public int userId;
        public int meetingId;
        public long webUserId;
        public short role;
        public int clientType;
        public int status;
        public String nickName = "";
        Link cmd, audio, video;
        public int keepalives;
    }

    public static class MeetingRoom {
        public final int meetingId;
        public final Map<Integer, User> users = new LinkedHashMap<>();
        public final Map<String, int[]> syncValues = new TreeMap<>();
        public final Map<String, String> syncTexts = new TreeMap<>();
        MeetingRoom(int id) { meetingId = id; }
    }

    private final ServerSocket m_Server;
    private final Map<Integer, MeetingRoom> m_Rooms = new ConcurrentHashMap<>();
    private final Map<Integer, User> m_Users = new ConcurrentHashMap<>();
    private final Map<Long, Integer> m_UserIdByWebId = new ConcurrentHashMap<>();
    private int m_NextUserId = 1001;
    private volatile boolean m_bClosed;
    public volatile String webDAVParam = "";
    /** Question limits of the rooms, sent at join (extra info 6): all questions, per user, least characters. */
    public volatile String askParams = "100,10,2";
    /** The room's shared net objects and the document conversion service. */
    public final NetObjects netObjects;
    private final DesktopShare m_DesktopShare = new DesktopShare(this);

    public MeetingServer(int port) throws IOException {
        m_Server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        netObjects = new NetObjects(this);
        Thread t = new Thread(this, "MeetingServer");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() { return m_Server.getLocalPort(); }

    /** A PDU of the command link that the server itself does not handle (class jobs: chat, questions ...); b is after the command. */
    public interface PduHandler { boolean onPDU(MeetingServer server, User from, int cmd, ByteBuffer b); }
    private final List<PduHandler> m_Handlers = new java.util.concurrent.CopyOnWriteArrayList<>();
    public void addHandler(PduHandler h) { m_Handlers.add(h); }

    /** Sends a PDU (command first, little-endian, flipped or not) to one user. */
    public void sendPDUToUser(int userId, ByteBuffer b) { if (b.position() != 0) b.flip(); User u = m_Users.get(userId); if (u != null && u.cmd != null) u.cmd.sendFrame(b.array(), b.arrayOffset(), b.limit()); }

    /** The ServerIP start parameter that points the app here. */
    public String getAddress() { return "127.0.0.1:" + getPort(); }

    public synchronized MeetingRoom getRoom(int meetingId) { return m_Rooms.get(meetingId); }

    public synchronized java.util.Set<Integer> getMeetingIds() { return new java.util.TreeSet<>(m_Rooms.keySet()); }

    public void close() throws IOException {
        m_bClosed = true;
        m_Server.close();
        for (User u : m_Users.values()) {
            for (Link l : new Link[] {u.cmd, u.audio, u.video})
                if (l != null) l.close();
        }
    }

    public void run() {
        while (!m_bClosed) {
            try {
                Socket s = m_Server.accept();
                Link link = new Link(s);
                Thread t = new Thread(link, "MeetingServer-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- what a teacher, the schedule or the network does to a class ----

    /** Sends the kick-out command (SendUserMessage "ko") to a user, as a teacher's forward does. */
    public void kickout(int userId) {
        User u = m_Users.get(userId);
        if (u == null || u.cmd == null) return;
        ByteBuffer b = pdu(0x8502);
        putMap(b, map("ko", ""));
        u.cmd.send(b);
    }

    /** Ends the class: 0x8217 to everybody in it. */
    public void endMeeting(int meetingId) {
        MeetingRoom r = getRoom(meetingId);
        if (r == null) return;
        ByteBuffer b = pdu(0x8217);
        b.putInt(0);
        sendToRoom(r, b, 0);
    }

    /** Closes a user's command link as a network failure would; the user stays listed as away. */
    public void dropLink(int userId) {
        User u = m_Users.get(userId);
        if (u != null && u.cmd != null) u.cmd.close();
    }

    // ---- links ----

    class Link implements Runnable {
        final Socket socket;
        final OutputStream out;
        byte type;
        User user;

        Link(Socket s) throws IOException {
            socket = s;
            out = s.getOutputStream();
        }

        synchronized void sendFrame(byte[] data, int off, int len) {
            try {
                ByteBuffer head = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
                head.put((byte) 2).put((byte) 2).putInt(len);
                out.write(head.array());
                out.write(data, off, len);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(ByteBuffer b) {
            b.flip();
            sendFrame(b.array(), 0, b.limit());
        }

        void close() {
            try { socket.close(); } catch (IOException e) { }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] first = readFrame(in);
                type = first.length == 1 ? first[0] : 0;
                boolean known = type == 'A' || type == '1' || type == '4' || type == '5';
                sendFrame(new byte[] {(byte) (known ? 0 : 11), 0}, 0, 2);
                if (!known) { close(); return; }
                while (true) {
                    byte[] payload = readFrame(in);
                    if (payload == null) continue;
                    ByteBuffer b = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                    if (type == '4' || type == '5') onMedia(this, b);
                    else onPDU(this, b);
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
            onClosed(this);
        }
    }

    static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[6];
        in.readFully(head);
        int len = ByteBuffer.wrap(head, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (head[0] != 2 || len < 0) throw new IOException("bad frame");
        byte[] p = new byte[len];
        in.readFully(p);
        return head[1] == 1 ? null : p;
    }

    // ---- command and login PDUs ----

    private void onPDU(Link link, ByteBuffer b) {
        int cmd = b.getShort() & 0xFFFF;
        switch (cmd) {
            case 0x802b: onGetServerInfo(link, b); break;
            case 0x804f: {
                ByteBuffer r = pdu(0x8050);
                putString(r, webDAVParam);
                link.send(r);
                break;
            }
            case 0x8201: onJoin(link, b); break;
            case 0x8211: {
                int userId = b.getInt();
                User u = link.user;
                ByteBuffer r = pdu(0x8212);
                r.putInt(userId);
                r.putInt(u != null && u.userId == userId ? 0 : 12);
                if (u != null) u.keepalives++;
                link.send(r);
                break;
            }
            case 0x8501: {
                if (link.user == null) return;
                b.get(); // control
                b.getInt(); // source
                int receiver = b.getInt();
                ByteBuffer inner = rest(b);
                MeetingRoom r = getRoom(link.user.meetingId);
                if (receiver == 0) sendToRoom(r, inner, link.user.userId);
                else sendToUser(receiver, inner);
                break;
            }
            case 0x8401:
            case 0x8402: {
                if (link.user == null) return;
                b.getInt(); // sender id
                if (cmd == 0x8401 && netObjects.onBulk(link.user, b)) return;
                if (m_DesktopShare.onPDU(link.user, cmd, b)) return;
                ByteBuffer out = pdu(cmd == 0x8401 ? 0x8401 : 0x8403);
                out.put(b);
                sendToRoom(getRoom(link.user.meetingId), out, link.user.userId);
                break;
            }
            case 0x8225: {
                if (link.user == null) return;
                b.getInt();
                applyStatus(b.getInt(), b.getInt(), b.getInt());
                b.rewind();
                sendToRoom(getRoom(link.user.meetingId), copy(b), 0);
                break;
            }
            case 0x824c: {
                if (link.user == null) return;
                b.getInt();
                int status = b.getInt(), mask = b.getInt();
                int n = b.getShort() & 0xFFFF;
                for (int i = 0; i < n; i++) applyStatus(b.getInt(), status, mask);
                b.rewind();
                sendToRoom(getRoom(link.user.meetingId), copy(b), 0);
                break;
            }
            case 0x822e: onSyncObject(link, b); break;
            case 0x822f: {
                if (link.user == null) return;
                b.get(); b.getInt();
                int to = b.getInt();
                b.rewind();
                if (to == 0) sendToRoom(getRoom(link.user.meetingId), copy(b), 0);
                else sendToUser(to, copy(b));
                break;
            }
            default:
                if (link.user != null)
                    for (PduHandler h : m_Handlers)
                        if (h.onPDU(this, link.user, cmd, b)) break;
                break;
        }
    }

    private void onGetServerInfo(Link link, ByteBuffer b) {
        String nick = getString(b);
        int meetingId = b.getInt();
        long webId = b.getLong();
        int userId = b.getInt();
        int skip = b.get() & 0xFF;
        for (int i = 0; i < skip; i++) b.getInt();
        b.getInt(); // language
        b.get(); // server type
        b.getInt(); // client type
        short role = b.getShort();
        Map<String, String> info = getMap(b);
        String code2 = md5(String.format("%d%d%d", meetingId, webId, role));
        String xpp = (webId + meetingId + role) % 2 == 0
                ? md5(meetingId + XPP_SALT + webId + role) : md5("" + meetingId + webId + role + XPP_SALT);
        ByteBuffer r = pdu(0x8025);
        boolean ok = code2.equals(info.get("CODE2")) && xpp.equals(info.get("XPP"));
        r.putShort((short) (ok ? 0 : 30));
        r.putInt(ipv4LE(m_Server.getInetAddress().getAddress()));
        r.putShort((short) getPort()).putShort((short) getPort()).putShort((short) getPort());
        r.putInt(ok ? 1 : 0);
        r.putInt(ok ? userIdFor(webId, userId) : 0);
        putString(r, "");
        r.put((byte) 0);
        putString(r, webDAVParam);
        r.put((byte) 0);
        link.send(r);
    }

    private synchronized int userIdFor(long webId, int userId) {
        Integer known = m_UserIdByWebId.get(webId);
        if (known != null) return known;
        int id = userId != 0 ? userId : m_NextUserId++;
        m_UserIdByWebId.put(webId, id);
        return id;
    }

    private void onJoin(Link link, ByteBuffer b) {
        User u = new User();
        u.userId = b.getInt();
        u.nickName = getString(b);
        u.webUserId = b.getLong();
        u.meetingId = b.getInt();
        u.role = b.getShort();
        b.getShort(); // times id
        u.clientType = b.getInt();
        b.getInt(); // attributes
        Map<Byte, String> extra = new TreeMap<>();
        int n = b.get() & 0xFF;
        for (int i = 0; i < n; i++) extra.put(b.get(), getString(b));
        boolean guest = (u.role & 0x002) != 0x002;
        String sig = guest ? md5(u.meetingId + SIG_SALT + u.webUserId + u.role)
                : md5("" + u.meetingId + u.webUserId + u.role + SIG_SALT);
        // a desktop-share login (role 0x200, web id 0x33 and the low 48 bits of a signed-in user) has no signature
        boolean dsLogin = u.role == 0x200 && (u.webUserId >>> 56) == 0x33 && m_UserIdByWebId.containsKey(u.webUserId & 0xFFFFFFFFFFFFL);
        int result = dsLogin || sig.equals(extra.get((byte) 11)) ? 0 : 30;
        if (result == 0 && u.userId == 0) u.userId = userIdFor(u.webUserId, 0);
        ByteBuffer r = pdu(0x8202);
        r.putInt(result).putInt(result == 0 ? u.userId : 0).putInt(u.meetingId).putInt(0);
        r.put((byte) 0);
        r.putInt((int) (System.currentTimeMillis() / 1000));
        r.put((byte) 3);
        r.put((byte) 4);
        putString(r, "20240101");
        r.put((byte) 6);
        putString(r, askParams);
        r.put((byte) 7); // the room's PDU version (chat recall from 160100)
        putString(r, "160100");
        link.send(r);
        if (result != 0) return;

        MeetingRoom room;
        List<User> others;
        synchronized (this) {
            room = m_Rooms.computeIfAbsent(u.meetingId, MeetingRoom::new);
            User old = room.users.get(u.userId);
            if (old != null && old.cmd != null && old.cmd != link) {
                old.cmd.user = null; // a relogin replaces its old link
                old.cmd.close();
            }
            u.cmd = link;
            link.user = u;
            room.users.put(u.userId, u);
            m_Users.put(u.userId, u);
            others = new ArrayList<>(room.users.values());
        }
        ByteBuffer roster = pdu(0x8220);
        roster.putInt(others.size());
        roster.putShort((short) others.size());
        for (User o : others) putUser(roster, o);
        link.send(roster);
        ByteBuffer statuses = pdu(0x8226);
        statuses.putShort((short) others.size());
        for (User o : others) statuses.putInt(o.userId).putInt(o.status).putInt(-1);
        link.send(statuses);
        ByteBuffer joined = pdu(0x8205);
        joined.putInt(others.size());
        putUser(joined, u);
        sendToRoom(room, joined, u.userId);
    }

    private void onSyncObject(Link link, ByteBuffer b) {
        if (link.user == null) return;
        MeetingRoom room = getRoom(link.user.meetingId);
        byte function = b.get();
        b.getInt(); b.getInt(); b.getInt();
        int count = b.getInt();
        b.getInt();
        if (function == 1) {
            ByteBuffer r = pdu(0x822e);
            synchronized (room) {
                r.put((byte) 3).putInt(0).putInt(room.syncValues.size()).putInt(0).putInt(room.syncValues.size()).putInt(0);
                for (Map.Entry<String, int[]> e : room.syncValues.entrySet()) {
                    putString(r, e.getKey());
                    r.putInt(e.getValue()[0]).putInt(e.getValue()[1]);
                    putString(r, room.syncTexts.get(e.getKey()));
                }
            }
            link.send(r);
            return;
        }
        if (function != 4 && function != 6) return;
        ByteBuffer r = pdu(0x822e);
        r.put((byte) (function + 1)).putInt(link.user.userId).putInt(count).putInt(0).putInt(count).putInt(0);
        synchronized (room) {
            for (int i = 0; i < count; i++) {
                String name = getString(b);
                int v1 = b.getInt(), v2 = b.getInt();
                String text = getString(b);
                room.syncValues.put(name, new int[] {v1, v2});
                room.syncTexts.put(name, text);
                putString(r, name);
                r.putInt(v1).putInt(v2);
                putString(r, text);
            }
        }
        sendToRoom(room, r, link.user.userId);
    }

    private void applyStatus(int userId, int status, int mask) {
        User u = m_Users.get(userId);
        if (u != null) u.status = (u.status & ~mask) | (status & mask);
    }

    private void onMedia(Link link, ByteBuffer b) {
        if (b.remaining() == 22) {
            int kind = b.getInt();
            int meetingId = b.getInt();
            int userId = b.getInt();
            User u = m_Users.get(userId);
            if (u != null && u.meetingId == meetingId && link.user == null) {
                link.user = u;
                if (link.type == '4') u.audio = link; else u.video = link;
            }
            link.sendFrame(b.array(), 0, 22);
            return;
        }
        User u = link.user;
        MeetingRoom room = u == null ? null : getRoom(u.meetingId);
        if (room == null) return;
        for (User o : snapshot(room)) {
            Link l = link.type == '4' ? o.audio : o.video;
            if (o != u && l != null) l.sendFrame(b.array(), 0, b.limit());
        }
    }

    private void onClosed(Link link) {
        User u = link.user;
        if (u == null || link.type != '1') return;
        MeetingRoom room = getRoom(u.meetingId);
        synchronized (this) {
            if (room == null || room.users.get(u.userId) != u || u.cmd != link) return;
            room.users.remove(u.userId);
            m_Users.remove(u.userId);
        }
        for (Link l : new Link[] {u.audio, u.video}) if (l != null) l.close();
        ByteBuffer left = pdu(0x8207);
        left.putInt(u.userId).putInt(room.users.size());
        sendToRoom(room, left, 0);
    }

    // ---- sending ----

    private synchronized List<User> snapshot(MeetingRoom room) {
        return new ArrayList<>(room.users.values());
    }

    void sendToRoom(MeetingRoom room, ByteBuffer b, int exceptUserId) {
        if (room == null) return;
        b.flip();
        for (User o : snapshot(room))
            if (o.userId != exceptUserId && o.cmd != null) o.cmd.sendFrame(b.array(), 0, b.limit());
    }

    private void sendToUser(int userId, ByteBuffer b) {
        User u = m_Users.get(userId);
        if (u != null && u.cmd != null) u.cmd.send(b);
    }

    private static void putUser(ByteBuffer b, User u) {
        b.putInt(u.userId).putInt(u.status).putLong(u.webUserId).putShort(u.role).putInt(u.clientType);
        putString(b, u.nickName);
    }

    // ---- encoding helpers ----

    static ByteBuffer pdu(int cmd) {
        ByteBuffer b = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) cmd);
        return b;
    }

    private static ByteBuffer rest(ByteBuffer b) {
        ByteBuffer r = ByteBuffer.allocate(b.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        r.put(b);
        return r;
    }

    private static ByteBuffer copy(ByteBuffer b) {
        ByteBuffer r = ByteBuffer.allocate(b.limit()).order(ByteOrder.LITTLE_ENDIAN);
        r.put(b.array(), 0, b.limit());
        return r;
    }

    static String getString(ByteBuffer b) {
        int n = b.getInt();
        if (n <= 0) return "";
        byte[] d = new byte[n];
        b.get(d);
        return new String(d, GBK);
    }

    static void putString(ByteBuffer b, String s) {
        byte[] d = (s == null ? "" : s).getBytes(GBK);
        b.putInt(d.length).put(d);
    }

    static Map<String, String> getMap(ByteBuffer b) {
        Map<String, String> m = new TreeMap<>();
        int n = b.get() & 0xFF;
        for (int i = 0; i < n; i++) m.put(getString(b), getString(b));
        return m;
    }

    static void putMap(ByteBuffer b, Map<String, String> m) {
        b.put((byte) m.size());
        for (Map.Entry<String, String> e : m.entrySet()) {
            putString(b, e.getKey());
            putString(b, e.getValue());
        }
    }

    private static Map<String, String> map(String k, String v) {
        Map<String, String> m = new TreeMap<>();
        m.put(k, v);
        return m;
    }

    private static int ipv4LE(byte[] a) {
        return (a[0] & 0xFF) | (a[1] & 0xFF) << 8 | (a[2] & 0xFF) << 16 | (a[3] & 0xFF) << 24;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(GBK));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        MeetingServer s = new MeetingServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("meeting server on " + s.getAddress());
        Thread.currentThread().join();
    }
}
