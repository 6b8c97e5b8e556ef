package stubs.meeting;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the meeting-server stand-in: the room's shared objects (documents, votes, class tests),
 * as the app's net object client (pelbezo.netobj.NetObjClientImpl) expects them. A client sends on
 * its bulk-data channel 9990 (the chunk head keeps its low byte) and gets answers on channel 1.
 * Messages: u8 op, then strings as i32 byte count and GBK bytes. LIST{class, with content} is
 * answered with OBJ{class, id, i32 size, content} of each kept object of that class, the calls made
 * on it since, then LISTEND{class, i32 count}; OBJ (a new object or its new content) is kept and
 * goes to the others; CALL{object id, procedure and arguments} is kept with its object and goes to
 * the others. {@link #drop} removes an object as its owner does (DROP{id} to the room).
 */
public class NetObjects {
    private static final Charset GBK = Charset.forName("GBK");
    /** Low byte of the channel the clients send on (9990). */
    public static final int CHANNEL_IN = 9990 & 0xFF;
    /** The channel the clients read shared objects from. */
    public static final int CHANNEL_OUT = 1;
    static final byte OP_LIST = 1, OP_OBJ = 2, OP_LISTEND = 3, OP_CALL = 4, OP_DROP = 5;

    /** A kept object: class, content and the calls made on it since. */
    public static class Obj {
        public final String className;
        public byte[] content;
        final List<byte[]> calls = new ArrayList<>();
        Obj(String c) { className = c; }
    }

    private final MeetingServer m_Server;
    private final Map<Integer, Map<String, Obj>> m_Rooms = new LinkedHashMap<>();
    private final Map<Integer, ByteArrayOutputStream> m_Partial = new LinkedHashMap<>();

    NetObjects(MeetingServer server) { m_Server = server; }

    /** The objects kept for a class (meeting id), by object id. */
    public synchronized Map<String, Obj> objects(int meetingId) {
        return new LinkedHashMap<>(m_Rooms.getOrDefault(meetingId, new LinkedHashMap<>()));
    }

    /** A bulk-data chunk (head and data) a user sent on the object channel. */
    void onChunk(MeetingServer.User from, ByteBuffer b) {
        int head = b.getInt(), total = b.getInt();
        byte[] whole;
        synchronized (this) {
            ByteArrayOutputStream part = m_Partial.get(from.userId);
            if ((head >>> 8) == 0 || part == null) m_Partial.put(from.userId, part = new ByteArrayOutputStream());
            part.write(b.array(), b.position(), b.remaining());
            if (part.size() < total) return;
            m_Partial.remove(from.userId);
            whole = part.toByteArray();
        }
        onMessage(from, whole);
    }

    private void onMessage(MeetingServer.User from, byte[] msg) {
        ByteBuffer b = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
        byte op = b.get();
        List<byte[]> out = new ArrayList<>();
        synchronized (this) {
            Map<String, Obj> room = m_Rooms.computeIfAbsent(from.meetingId, k -> new LinkedHashMap<>());
            if (op == OP_LIST) {
                String cls = getString(b);
                boolean content = b.hasRemaining() && b.get() != 0;
                int n = 0;
                for (Map.Entry<String, Obj> e : room.entrySet()) {
                    if (!e.getValue().className.equals(cls)) continue;
                    n++;
                    if (!content) continue;
                    out.add(objMessage(e.getKey(), e.getValue()));
                    out.addAll(e.getValue().calls);
                }
                ByteBuffer end = buffer(OP_LISTEND);
                putString(end, cls);
                end.putInt(n);
                out.add(bytes(end));
                for (byte[] m : out) sendTo(from.userId, m);
                return;
            }
            if (op == OP_OBJ) {
                String cls = getString(b), id = getString(b);
                byte[] content = new byte[b.getInt()];
                b.get(content);
                Obj o = new Obj(cls);
                o.content = content;
                room.put(id, o);
            } else if (op == OP_CALL) {
                Obj o = room.get(getString(b));
                if (o != null) o.calls.add(msg);
            } else {
                return;
            }
        }
        toRoom(from.meetingId, msg, from.userId);
    }

    /** Removes an object as its owner does; DROP goes to everybody in the class. */
    public void drop(int meetingId, String id) {
        synchronized (this) {
            Map<String, Obj> room = m_Rooms.get(meetingId);
            if (room == null || room.remove(id) == null) return;
        }
        ByteBuffer d = buffer(OP_DROP);
        putString(d, id);
        toRoom(meetingId, bytes(d), 0);
    }

    private static byte[] objMessage(String id, Obj o) {
        ByteBuffer m = ByteBuffer.allocate(o.content.length + 1024).order(ByteOrder.LITTLE_ENDIAN);
        m.put(OP_OBJ);
        putString(m, o.className);
        putString(m, id);
        m.putInt(o.content.length).put(o.content);
        return bytes(m);
    }

    private void toRoom(int meetingId, byte[] msg, int exceptUserId) {
        MeetingServer.MeetingRoom room = m_Server.getRoom(meetingId);
        if (room == null) return;
        List<Integer> ids;
        synchronized (m_Server) { ids = new ArrayList<>(room.users.keySet()); }
        for (int id : ids) if (id != exceptUserId) sendTo(id, msg);
    }

    /** One message as bulk data on the channel the clients read, in chunks of at most 32000 bytes. */
    private void sendTo(int userId, byte[] msg) {
        for (int pos = 0; pos < msg.length || pos == 0; pos += 32000) {
            int n = Math.min(32000, msg.length - pos);
            ByteBuffer b = ByteBuffer.allocate(10 + n).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x8401).putInt(CHANNEL_OUT | pos << 8).putInt(msg.length).put(msg, pos, n);
            m_Server.sendPDUToUser(userId, b);
            if (n == 0) break;
        }
    }

    private static ByteBuffer buffer(byte op) {
        return ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN).put(op);
    }

    private static byte[] bytes(ByteBuffer b) {
        byte[] r = new byte[b.position()];
        System.arraycopy(b.array(), 0, r, 0, r.length);
        return r;
    }

    private static String getString(ByteBuffer b) {
        byte[] d = new byte[Math.max(0, b.getInt())];
        b.get(d);
        return new String(d, GBK);
    }

    private static void putString(ByteBuffer b, String s) {
        byte[] d = s.getBytes(GBK);
        b.putInt(d.length).put(d);
    }
}
