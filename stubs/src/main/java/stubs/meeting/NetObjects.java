package stubs.meeting;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the meeting-server stand-in: the class's shared net objects (documents and whiteboards,
 * votes, class tests) and the document conversion service.
 * <p>
 * Clients send net-object messages as bulk data (0x8401) on their sending channel (9990, whose
 * low byte 6 the bulk head carries), in chunks that are joined here; the room gets them back on
 * channel 1. Messages (little-endian, strings as an i32 byte count and GBK bytes): LIST 1 {class,
 * bool with content} is answered with OBJ 2 {class, id, i32 length, content} of each kept object of
 * that class, its procedure calls since, and LISTEND 3 {class}; an OBJ is kept and goes to the
 * others; CALL 4 {id, procedure and argument} is kept with its object and goes to the others;
 * DROP 5 {id} forgets the object and goes to the others.
 * <p>
 * Conversion requests 0x8251 are queued (answer 0x8252 with 1) and, since no converter runs here,
 * then fail with 4 (no conversion server); a cancel answers 2; the status query 0x8253 answers
 * 0x8254 with each document's last state.
 */
public class NetObjects implements MeetingServer.PduHandler {
    static final int SEND_CHANNEL = 9990 & 0xFF;
    static final int ROOM_CHANNEL = 1;

    static class Obj {
        String cls;
        byte[] message;
        final List<byte[]> calls = new ArrayList<>();
    }

    private final MeetingServer m_Server;
    private final Map<Integer, Map<String, Obj>> m_Objs = new TreeMap<>();
    private final Map<Integer, ByteArrayOutputStream> m_Parts = new TreeMap<>();
    private final Map<String, Byte> m_DocStates = new LinkedHashMap<>();

    NetObjects(MeetingServer server) {
        m_Server = server;
        server.addHandler(this);
    }

    /** The objects of a class kept in a room: id to the OBJ message. */
    public synchronized Map<String, byte[]> objects(int meetingId, String cls) {
        Map<String, byte[]> r = new LinkedHashMap<>();
        for (Map.Entry<String, Obj> e : room(meetingId).entrySet())
            if (e.getValue().cls.equals(cls)) r.put(e.getKey(), e.getValue().message);
        return r;
    }

    private Map<String, Obj> room(int meetingId) {
        return m_Objs.computeIfAbsent(meetingId, k -> new LinkedHashMap<>());
    }

    /** A bulk-data chunk of a user, after the sender id; false when it is not for the net objects. */
    boolean onBulk(MeetingServer.User from, ByteBuffer b) {
        int head = b.getInt(b.position());
        if ((head & 0xFF) != SEND_CHANNEL) return false;
        int start = head >>> 8, total = b.getInt(b.position() + 4);
        byte[] chunk = new byte[b.remaining() - 8];
        b.position(b.position() + 8);
        b.get(chunk);
        byte[] whole = null;
        synchronized (this) {
            ByteArrayOutputStream parts = start == 0 ? new ByteArrayOutputStream() : m_Parts.get(from.userId);
            if (parts == null) return true;
            parts.write(chunk, 0, chunk.length);
            m_Parts.put(from.userId, parts);
            if (parts.size() >= total) {
                whole = parts.toByteArray();
                m_Parts.remove(from.userId);
            }
        }
        if (whole != null) onMessage(from, whole);
        return true;
    }

    private void onMessage(MeetingServer.User from, byte[] message) {
        ByteBuffer b = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
        byte op = b.get();
        String s = MeetingServer.getString(b);
        List<byte[]> toSender = new ArrayList<>();
        synchronized (this) {
            Map<String, Obj> objs = room(from.meetingId);
            if (op == 1) {
                for (Obj o : objs.values()) {
                    if (!o.cls.equals(s)) continue;
                    toSender.add(o.message);
                    toSender.addAll(o.calls);
                }
                // LISTEND is the LIST message without its last byte (with content)
                byte[] end = java.util.Arrays.copyOf(message, message.length - 1);
                end[0] = 3;
                toSender.add(end);
            } else if (op == 2) {
                Obj o = new Obj();
                o.cls = s;
                o.message = message;
                objs.put(MeetingServer.getString(b), o);
            } else if (op == 4) {
                Obj o = objs.get(s);
                if (o == null) return;
                o.calls.add(message);
            } else if (op == 5) {
                objs.remove(s);
            } else {
                return;
            }
        }
        for (byte[] m : toSender) m_Server.sendPDUToUser(from.userId, bulk(m));
        if (op != 1) m_Server.sendToRoom(m_Server.getRoom(from.meetingId), bulk(message), from.userId);
    }

    /** A message on the room channel, in one bulk-data PDU. */
    private static ByteBuffer bulk(byte[] message) {
        ByteBuffer b = ByteBuffer.allocate(10 + message.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x8401).putInt(ROOM_CHANNEL).putInt(message.length).put(message);
        return b;
    }

    // ---- document conversion ----

    @Override
    public boolean onPDU(MeetingServer server, MeetingServer.User from, int cmd, ByteBuffer b) {
        if (cmd == 0x8251) {
            short type = b.getShort();
            b.getInt(); b.getLong(); b.getInt();
            MeetingServer.getString(b); MeetingServer.getString(b);
            String dbId = MeetingServer.getString(b), guid = MeetingServer.getString(b);
            if (type == 2) {
                convertState(from, dbId, guid, 2);
            } else {
                convertState(from, dbId, guid, 1);
                convertState(from, dbId, guid, 4);
            }
            return true;
        }
        if (cmd == 0x8253) {
            ByteBuffer r = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
            r.putShort((short) 0x8254);
            synchronized (this) {
                r.put((byte) m_DocStates.size());
                for (Map.Entry<String, Byte> e : m_DocStates.entrySet()) {
                    MeetingServer.putString(r, e.getKey());
                    r.put(e.getValue());
                }
            }
            server.sendPDUToUser(from.userId, r);
            return true;
        }
        return false;
    }

    private void convertState(MeetingServer.User to, String dbId, String guid, int state) {
        synchronized (this) {
            m_DocStates.put(dbId, (byte) state);
        }
        ByteBuffer r = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN);
        r.putShort((short) 0x8252).putInt(state);
        MeetingServer.putString(r, dbId);
        MeetingServer.putString(r, guid);
        m_Server.sendPDUToUser(to.userId, r);
    }
}
