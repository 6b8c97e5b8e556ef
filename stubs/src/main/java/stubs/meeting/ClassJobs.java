package stubs.meeting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Part of the meeting-server stand-in: the in-class jobs of the command link. Chat messages
 * (0x823a) get the room's next serial number ("cin") and go to the room, a message for the
 * teacher only to its sender and the teachers; the room keeps its questions (0x8239: submit,
 * like, delete, state, list) and answers with the changed ones; the teacher's question answers
 * (0x823e), the pick-a-student (0x8258) and stopwatch (0x8262) messages go to the others, the first
 * answers of a race win it (the room gets the result); a fast test's open/close and standard answer
 * (0x8243, 0x825e) go to the others, its answers (0x8244) to the teachers; a roll call (0x8231, end
 * 0x8234) goes to the others, each sign-in (0x8232) is answered in time or not (0x825f) and goes to
 * the teachers; reports
 * of chat messages (0x8263) are kept for whoever looks after the class.
 * <p>
 * {@link #sendAsUser} lets a test speak for a person in the class (the teacher, another student).
 */
public class ClassJobs implements MeetingServer.PduHandler {
    private static final Charset GBK = Charset.forName("GBK");

    public static final int CMD_CHAT = 0x823a;
    public static final int CMD_ASK_QUESTION = 0x8239;
    public static final int CMD_ASK_QUESTION_TEXT = 0x823e;
    public static final int CMD_SELECT_ATTENDEE = 0x8258;
    public static final int CMD_STOPWATCH = 0x8262;
    public static final int CMD_UPLOAD_INFO = 0x8263;
    public static final int CMD_NAMING_REQUEST = 0x8231, CMD_NAMING_REPLY = 0x8232, CMD_NAMING_END = 0x8234, CMD_NAMING_REPLY_RES = 0x825f;
    public static final int CMD_FASTTEST_CREATE_CLOSE = 0x8243, CMD_FASTTEST_ANSWER = 0x8244, CMD_FASTTEST_STANDARD_ANSWER = 0x825e;

    private static final byte MSG_TYPE_TO_ASK_TEACHER = 3;
    private static final byte MSG_TYPE_TO_THE_ONE = 2;
    private static final byte MSG_TYPE_RECALL = 98, MSG_TYPE_DELETE = 99;
    private static final short ROLE_TEACHER = 4;
    private static final short ROLE_HOST = 8;

    private final MeetingServer m_Server;
    private final Map<Integer, Integer> m_ChatIndex = new TreeMap<>();
    private final Map<Integer, Map<Integer, byte[]>> m_Questions = new TreeMap<>();
    private int m_NextQuestionId = 1;
    /** The chat-message reports received (key/value lists of the UploadInfoPDU), newest last. */
    public final List<Map<String, String>> reports = new ArrayList<>();

    public ClassJobs(MeetingServer server) {
        m_Server = server;
        server.addHandler(this);
    }

    @Override
    public boolean onPDU(MeetingServer server, MeetingServer.User from, int cmd, ByteBuffer b) {
        switch (cmd) {
            case CMD_CHAT: onChat(from, b); return true;
            case CMD_ASK_QUESTION: onQuestion(from, b); return true;
            case CMD_SELECT_ATTENDEE: onSelectAttendee(from, b); return true;
            case CMD_FASTTEST_ANSWER: toTeachers(from.meetingId, whole(cmd, b)); return true;
            case CMD_NAMING_REQUEST:
            case CMD_NAMING_END:
            case CMD_NAMING_REPLY: onNaming(from, cmd, b); return true;
            case CMD_FASTTEST_CREATE_CLOSE:
            case CMD_FASTTEST_STANDARD_ANSWER:
            case CMD_ASK_QUESTION_TEXT:
            case CMD_STOPWATCH: toRoom(from.meetingId, whole(cmd, b), from.userId); return true;
            case CMD_UPLOAD_INFO: onReport(b); return true;
            default: return false;
        }
    }

    /** A PDU (command first) from a person in the class, as if their client had sent it. */
    public synchronized void sendAsUser(int userId, ByteBuffer pdu) {
        if (pdu.position() != 0) pdu.flip();
        pdu.order(ByteOrder.LITTLE_ENDIAN);
        int cmd = pdu.getShort() & 0xFFFF;
        for (MeetingServer.User u : users(MeetingServer_ANY))
            if (u.userId == userId) { onPDU(m_Server, u, cmd, pdu); return; }
        MeetingServer.User u = new MeetingServer.User();
        u.userId = userId;
        u.meetingId = firstMeetingId();
        u.role = ROLE_TEACHER;
        onPDU(m_Server, u, cmd, pdu);
    }

    /** A shared window status set by the teacher (userId), as the room's sync objects carry it. */
    public void setWindowStatus(int userId, String name, int value, String text) {
        int meetingId = firstMeetingId();
        MeetingServer.MeetingRoom room = m_Server.getRoom(meetingId);
        ByteBuffer r = pdu(0x822e);
        r.put((byte) 5).putInt(userId).putInt(1).putInt(0).putInt(1).putInt(0);
        synchronized (room) {
            room.syncValues.put(name, new int[] {value, 0});
            room.syncTexts.put(name, text);
        }
        putString(r, name);
        r.putInt(value).putInt(0);
        putString(r, text);
        toRoom(meetingId, r, 0);
    }

    // ---- chat ----

    private synchronized void onChat(MeetingServer.User from, ByteBuffer b) {
        int src = b.getInt(), dst = b.getInt();
        byte type = b.get();
        Map<String, String> props = getMap(b);
        ByteBuffer items = rest(b);
        // a recall or delete (98, 99) names the message by its number; the others get the next one
        if (type != MSG_TYPE_RECALL && type != MSG_TYPE_DELETE) {
            int index = m_ChatIndex.getOrDefault(from.meetingId, 0) + 1;
            m_ChatIndex.put(from.meetingId, index);
            props.put("cin", String.valueOf(index));
        }
        // the server's time stamp (seconds): a recall's tells the sender how long it may re-edit the message
        if (!props.containsKey("tms"))
            props.put("tms", String.valueOf(System.currentTimeMillis() / 1000));
        if (!props.containsKey("tme")) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            props.put("tme", sdf.format(new Date()));
        }
        ByteBuffer out = pdu(CMD_CHAT);
        out.putInt(src).putInt(dst).put(type);
        putMap(out, props);
        out.put(items.array(), 0, items.limit());
        for (MeetingServer.User u : users(from.meetingId)) {
            boolean to = true;
            if (type == MSG_TYPE_TO_ASK_TEACHER)
                to = u.userId == from.userId || u.role == ROLE_TEACHER || u.role == ROLE_HOST;
            else if (type == MSG_TYPE_TO_THE_ONE)
                to = u.userId == from.userId || String.valueOf(u.userId).equals(props.get("did"));
            if (to) m_Server.sendPDUToUser(u.userId, dup(out));
        }
    }

    // ---- questions ----

    private synchronized void onQuestion(MeetingServer.User from, ByteBuffer b) {
        byte type = b.get();
        int reqUser = b.getInt();
        b.getInt();
        int count = b.get() & 0xFF;
        byte[] info = new byte[b.remaining()];
        b.get(info);
        Map<Integer, byte[]> questions = m_Questions.computeIfAbsent(from.meetingId, k -> new LinkedHashMap<>());
        ByteBuffer in = ByteBuffer.wrap(info).order(ByteOrder.LITTLE_ENDIAN);
        int id = count > 0 ? in.getInt(0) : 0;
        switch (type) {
            case 1: { // submit
                id = m_NextQuestionId++;
                in.putInt(0, id);
                questions.put(id, info);
                toRoom(from.meetingId, questionPDU(2, reqUser, questions.size(), info), 0);
                break;
            }
            case 3: { // like
                byte[] q = questions.get(id);
                if (q == null) return;
                ByteBuffer qb = ByteBuffer.wrap(q).order(ByteOrder.LITTLE_ENDIAN);
                qb.putInt(4, qb.getInt(4) + 1);
                toRoom(from.meetingId, questionPDU(4, reqUser, questions.size(), q), 0);
                break;
            }
            case 5: { // delete
                if (questions.remove(id) == null) return;
                toRoom(from.meetingId, questionPDU(6, reqUser, questions.size(), info), 0);
                break;
            }
            case 7: { // all questions
                List<byte[]> all = new ArrayList<>(questions.values());
                m_Server.sendPDUToUser(from.userId, questionPDU(8, reqUser, all.size(), all.toArray(new byte[0][])));
                break;
            }
            case 10: { // state (answering / answered)
                byte[] q = questions.get(id);
                if (q == null) return;
                q[stateOffset(q)] = info[stateOffset(info)];
                toRoom(from.meetingId, questionPDU(11, reqUser, questions.size(), q), 0);
                break;
            }
            default:
                break;
        }
    }

    /** id, likes, web id, then nick name and text (int length + GBK), then the state byte. */
    private static int stateOffset(byte[] q) {
        ByteBuffer qb = ByteBuffer.wrap(q).order(ByteOrder.LITTLE_ENDIAN);
        int off = 16;
        off += 4 + Math.max(0, qb.getInt(off));
        off += 4 + Math.max(0, qb.getInt(off));
        return off;
    }

    private static ByteBuffer questionPDU(int type, int reqUser, int total, byte[]... infos) {
        ByteBuffer out = pdu(CMD_ASK_QUESTION);
        out.put((byte) type).putInt(reqUser).putInt(total).put((byte) infos.length);
        for (byte[] info : infos) out.put(info);
        return out;
    }

    // ---- race to answer ----

    private static final byte RACE_START = 1, RACE_ATTENDEE_ANSWER = 3, RACE_ANSWER_RESULT = 4, RACE_STOP = 5;
    /** Per class: how many may win the running race, and the winners so far (nick name, web id). */
    private final Map<Integer, Integer> m_RaceCount = new TreeMap<>();
    private final Map<Integer, Map<Long, String>> m_RaceWinners = new TreeMap<>();

    /**
     * Pick-a-student messages go to the others; in a race (started by the teacher with how many
     * may win) the first answers win: the teachers see each answer, and when the places are taken
     * (or the teacher stops the race) everybody gets the result with the winners.
     */
    private synchronized void onSelectAttendee(MeetingServer.User from, ByteBuffer b) {
        int start = b.position();
        byte type = b.get();
        int count = b.get();
        b.get();
        b.getInt();
        int n = b.get();
        Map<Long, String> answers = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            String nick = getString(b);
            answers.put(b.getLong(), nick);
        }
        b.position(start);
        ByteBuffer whole = whole(CMD_SELECT_ATTENDEE, b);
        Map<Long, String> winners = m_RaceWinners.get(from.meetingId);
        if (type == RACE_START) {
            m_RaceCount.put(from.meetingId, Math.max(1, count));
            m_RaceWinners.put(from.meetingId, new LinkedHashMap<>());
        } else if (type == RACE_ATTENDEE_ANSWER) {
            if (winners == null) return;
            toTeachers(from.meetingId, whole);
            for (Map.Entry<Long, String> e : answers.entrySet())
                if (winners.size() < m_RaceCount.get(from.meetingId)) winners.putIfAbsent(e.getKey(), e.getValue());
            if (winners.size() >= m_RaceCount.get(from.meetingId)) raceResult(from.meetingId);
            return;
        } else if (type == RACE_STOP && winners != null) {
            toRoom(from.meetingId, whole, from.userId);
            raceResult(from.meetingId);
            return;
        }
        toRoom(from.meetingId, whole, from.userId);
    }

    // ---- roll call ----

    /** Per roll call id: its end time (server seconds). */
    private final Map<Long, Integer> m_RollCallEnd = new TreeMap<>();

    /**
     * The teacher's roll call (start: id, type, end time) and its end go to the others; a student's
     * answer is told whether it came in time and goes to the teachers.
     */
    private synchronized void onNaming(MeetingServer.User from, int cmd, ByteBuffer b) {
        int start = b.position();
        long id = b.getLong();
        if (cmd == CMD_NAMING_REQUEST) {
            b.get();
            m_RollCallEnd.put(id, b.getInt());
        }
        b.position(start);
        ByteBuffer whole = whole(cmd, b);
        if (cmd != CMD_NAMING_REPLY) {
            toRoom(from.meetingId, whole, from.userId);
            return;
        }
        Integer end = m_RollCallEnd.get(id);
        boolean inTime = end != null && System.currentTimeMillis() / 1000 <= end;
        ByteBuffer res = pdu(CMD_NAMING_REPLY_RES);
        res.putLong(id).put((byte) (inTime ? 0 : 1));
        m_Server.sendPDUToUser(from.userId, res);
        toTeachers(from.meetingId, whole);
    }

    private void toTeachers(int meetingId, ByteBuffer pdu) {
        for (MeetingServer.User u : users(meetingId))
            if (u.role == ROLE_TEACHER || u.role == ROLE_HOST) m_Server.sendPDUToUser(u.userId, dup(pdu));
    }

    private void raceResult(int meetingId) {
        Map<Long, String> winners = m_RaceWinners.remove(meetingId);
        ByteBuffer r = pdu(CMD_SELECT_ATTENDEE);
        r.put(RACE_ANSWER_RESULT).put((byte) winners.size()).put((byte) 0).putInt((int) (System.currentTimeMillis() / 1000));
        r.put((byte) winners.size());
        for (Map.Entry<Long, String> e : winners.entrySet()) {
            putString(r, e.getValue());
            r.putLong(e.getKey());
        }
        r.put((byte) 0);
        toRoom(meetingId, r, 0);
    }

    // ---- reports ----

    private synchronized void onReport(ByteBuffer b) {
        b.getInt();
        Map<String, String> info = getMap(b);
        reports.add(info);
    }

    // ---- room ----

    private static final int MeetingServer_ANY = -1;

    private List<MeetingServer.User> users(int meetingId) {
        List<MeetingServer.User> list = new ArrayList<>();
        for (int id : meetingIds()) {
            if (meetingId != MeetingServer_ANY && id != meetingId) continue;
            MeetingServer.MeetingRoom room = m_Server.getRoom(id);
            if (room != null) synchronized (m_Server) { list.addAll(room.users.values()); }
        }
        return list;
    }

    private List<Integer> meetingIds() {
        List<Integer> ids = new ArrayList<>();
        for (int id : m_Server.getMeetingIds()) ids.add(id);
        return ids;
    }

    private int firstMeetingId() {
        List<Integer> ids = meetingIds();
        return ids.isEmpty() ? 0 : ids.get(0);
    }

    private void toRoom(int meetingId, ByteBuffer pdu, int exceptUserId) {
        for (MeetingServer.User u : users(meetingId))
            if (u.userId != exceptUserId) m_Server.sendPDUToUser(u.userId, dup(pdu));
    }

    // ---- encoding ----

    private static ByteBuffer pdu(int cmd) {
        ByteBuffer b = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) cmd);
        return b;
    }

    private static ByteBuffer whole(int cmd, ByteBuffer b) {
        ByteBuffer out = pdu(cmd);
        out.put(b);
        return out;
    }

    private static ByteBuffer dup(ByteBuffer b) {
        ByteBuffer src = b.duplicate();
        if (src.position() != 0) src.flip();
        ByteBuffer r = ByteBuffer.allocate(src.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        r.put(src);
        return r;
    }

    private static ByteBuffer rest(ByteBuffer b) {
        ByteBuffer r = ByteBuffer.allocate(b.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        r.put(b);
        return r;
    }

    private static String getString(ByteBuffer b) {
        int n = b.getInt();
        if (n <= 0) return "";
        byte[] d = new byte[n];
        b.get(d);
        return new String(d, GBK);
    }

    private static void putString(ByteBuffer b, String s) {
        byte[] d = (s == null ? "" : s).getBytes(GBK);
        b.putInt(d.length).put(d);
    }

    private static Map<String, String> getMap(ByteBuffer b) {
        Map<String, String> m = new TreeMap<>();
        int n = b.get() & 0xFF;
        for (int i = 0; i < n; i++) m.put(getString(b), getString(b));
        return m;
    }

    private static void putMap(ByteBuffer b, Map<String, String> m) {
        b.put((byte) m.size());
        for (Map.Entry<String, String> e : m.entrySet()) {
            putString(b, e.getKey());
            putString(b, e.getValue());
        }
    }
}
