/*
 * Robolectric tests that put student 501 into a class through ClassSession and then play the
 * teacher by encoding PDUs into byte buffers and handing them to ClassJobs.sendAsUser under user
 * id 9000. Most tests then poll with waitUntil, which runs the main looper until a manager or view
 * reflects the change, and then assert on it. setUp stores the class-mark server's URL in the
 * session parameters before entering, because the start parameters are built from those parameters
 * at entry. tearDown leaves the class and closes the session's server before stopping the mark
 * server.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.view.View;
import android.widget.EditText;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.chat.ChatNewAdapter;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.R;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.AskQuestionInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.StopwatchPDU;
import pelbezo.mtmgr.PDU.SelectAttendeePDU;
import android.widget.TextView;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import stubs.classroom.ClassMarkServer;
import stubs.meeting.ClassJobs;

/**
 * The in-class jobs on the student phone screen, in a class on the meeting-server stand-in; the
 * test speaks for the teacher through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {
    /**
     * User id the teacher's PDUs are sent under; the chat test also writes it as SENDERID, so the
     * chat's sender id matches the user that sent it.
     */
    private static final int TEACHER_ID = 9000;

    private ClassSession m_Session;
    private ClassJobs m_Jobs;
    private MainActivity m_Main;

    /**
     * Receives the uploads made by the class-mark button; its URL reaches the app only as the
     * ClassMarkURL start parameter.
     */
    private ClassMarkServer m_Marks;

    /**
     * ClassJobs and the student both use the session's one server, so PDUs sent through ClassJobs
     * reach this student.
     */
    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        m_Jobs = new ClassJobs(m_Session.server);
        m_Marks = new ClassMarkServer();
        m_Session.params.setProperty("ClassMarkURL", m_Marks.getURL());
        // listenType 0 enters as a student; enter returns only after waitUntil sees the login or
        // gives up after 750 rounds.
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
    }

    /**
     * The session is closed before the mark server is stopped, so an upload still in flight while
     * the class is being left has somewhere to go.
     */
    @After
    public void tearDown() throws Exception {
        m_Session.close(m_Main);
        m_Marks.stop();
    }

    /**
     * Finds the chat list from the chat manager's send box through its root view, so it reads the
     * list that the visible chat screen fills.
     */
    private static ChatPDU lastChat() {
        ChatNewAdapter adapter = (ChatNewAdapter) ((pelbezo.chat.ChatListView) ChatMgr.getInstance().getVC().getSendChatEdit()
                .getRootView().findViewById(R.id.chatListView)).getAdapter2();
        // Returns null while the list is empty, so callers must test for null before reading the
        // item at the highest position.
        return adapter.getCount() == 0 ? null : ((ChatMgr.ChatRecordObject) adapter.getItem(adapter.getCount() - 1)).m_ChatPDU;
    }

    @Test
    public void chatWithTheTeacher() {
        View chatPager = m_Main.getChatViewPager();
        ((EditText) chatPager.findViewById(R.id.chatsend)).setText("老师好");
        chatPager.findViewById(R.id.sendchatcontent).performClick();
        // The null check comes first because no chat exists until the student's own message has
        // been added.
        waitUntil(() -> lastChat() != null && "老师好".equals(lastChat().getChatContent()));
        assertEquals("老师好", lastChat().getChatContent());
        // A chat sent from the student's send box is expected to leave with the ask-the-teacher
        // message type, not the public one.
        assertEquals(ChatPDU.MSG_TYPE_TO_ASK_TEACHER, lastChat().bMessageType);

        // Builds the chat the teacher's client would send: a public message whose sender
        // properties name the teacher and carry a sender type of "1".
        ChatPDU teacher = new ChatPDU();
        teacher.bMessageType = ChatPDU.MSG_TYPE_PUBLIC;
        teacher.PropMap.put(ChatPDU.SENDERID, String.valueOf(TEACHER_ID));
        teacher.PropMap.put(ChatPDU.SENDERWEBID, "900");
        teacher.PropMap.put(ChatPDU.NICKNAME, "王老师");
        teacher.PropMap.put(ChatPDU.SENDERTYPE, "1");
        ChatInfo text = new ChatInfo();
        text.m_content = "同学们好";
        teacher.ChatList.add(text);
        // 2000 bytes leave room for the encoded header, the properties and the one text item.
        ByteBuffer buffer = ByteBuffer.allocate(2000);
        teacher.encode(buffer);
        m_Jobs.sendAsUser(TEACHER_ID, buffer);
        // No null check is needed here, because the student's message is already in the list.
        waitUntil(() -> "同学们好".equals(lastChat().getChatContent()));
        assertEquals("王老师", lastChat().getSenderName());
        // The teacher's chat comes after the student's, so its index is expected to be above 1.
        assertTrue(lastChat().getChatIndex() > 1);
    }

    @Test
    public void askTheTeacherAndGetTheAnswer() {
        // The class window status "AAQ" is set to 1 first; until it is set, canUseAskQuestion
        // stays false and the ask screen cannot send.
        m_Jobs.setWindowStatus(TEACHER_ID, "AAQ", 1, "");
        waitUntil(() -> AskQuestionMgr.getInstance().canUseAskQuestion());
        View askPager = m_Main.getAskViewPager();
        ((EditText) askPager.findViewById(R.id.chatsend)).setText("什么是光合作用");
        askPager.findViewById(R.id.sendchatcontent).performClick();
        // A question has an id only after it has been stored with its text, so waiting for an id
        // above 0 waits until the question has been sent.
        waitUntil(() -> AskQuestionMgr.getInstance().getQsIDByContent("什么是光合作用") > 0);
        int id = AskQuestionMgr.getInstance().getQsIDByContent("什么是光合作用");
        assertTrue(id > 0);

        Charset gbk = Charset.forName("GBK");
        // The answer is written by hand in little-endian order: a short command, the question id,
        // one byte, the teacher's web id 900 as a long, then the teacher's name and the answer
        // text, each as an int length followed by GBK bytes.
        ByteBuffer answer = ByteBuffer.allocate(500).order(ByteOrder.LITTLE_ENDIAN);
        answer.putShort((short) 0x823e).putInt(id).put((byte) 2).putLong(900);
        // GBK makes each of these Chinese characters two bytes, so "王老师" is written with the
        // length 6.
        byte[] name = "王老师".getBytes(gbk), text = "植物用阳光制造养分".getBytes(gbk);
        answer.putInt(name.length).put(name).putInt(text.length).put(text);
        m_Jobs.sendAsUser(TEACHER_ID, answer);
        // getQsInfoByID is not null-checked, because the id was just read back from the manager.
        waitUntil(() -> "植物用阳光制造养分".equals(AskQuestionMgr.getInstance().getQsInfoByID(id).m_szAnswer));
        AskQuestionInfo info = AskQuestionMgr.getInstance().getQsInfoByID(id);
        assertEquals("植物用阳光制造养分", info.m_szAnswer);
        // 2 is the same value as the byte written after the question id.
        assertEquals(2, info.m_bTextState);
    }

    @Test
    public void teacherCountdownShowsOnTheScreen() {
        StopwatchPDU countdown = new StopwatchPDU();
        countdown.m_wType = StopwatchPDU.STOPWATCH_TYPE_COUNTDOWN;
        countdown.m_ullWebID = 900;
        // The countdown ends 90 server-time seconds from now, so the screen should first read
        // 01:30.
        countdown.m_dwTimeStamp = (int) (pelbezo.imeeting.MeetingMgr.getInstance().getServerTime().getTime() / 1000) + 90;
        ByteBuffer buffer = ByteBuffer.allocate(500);
        countdown.encode(buffer);
        m_Jobs.sendAsUser(TEACHER_ID, buffer);
        // The time view is looked up once before it shows; the same view is then watched through
        // both the start and the end of the countdown.
        TextView time = (TextView) m_Main.findViewById(R.id.stopwatch_time_text);
        waitUntil(() -> time.isShown());
        assertTrue(time.isShown());
        // The pattern accepts 01:20 to 01:30, which leaves room for the clock to move while
        // waitUntil idles the looper.
        assertTrue(time.getText().toString(), time.getText().toString().matches("01:(2\\d|30)"));

        StopwatchPDU end = new StopwatchPDU();
        // A second stopwatch PDU whose type is NONE takes the countdown off the screen.
        end.m_wType = StopwatchPDU.STOPWATCH_TYPE_NONE;
        buffer = ByteBuffer.allocate(500);
        end.encode(buffer);
        m_Jobs.sendAsUser(TEACHER_ID, buffer);
        waitUntil(() -> !time.isShown());
        assertTrue(!time.isShown());
    }

    @Test
    public void markTheMomentOfTheClass() {
        // The mark button is reached through the full-width button box; the click opens the panel
        // that holds classmark_btn.
        m_Main.findViewById(R.id.module_fullwidth_buttonview_box).findViewById(R.id.nav_classmark_btn).performClick();
        View markNow = m_Main.findViewById(R.id.classmark_btn);
        assertTrue(markNow.isShown());
        markNow.performClick();
        // Exactly one upload is expected, and its form fields carry mark type "1" and the
        // student's web id, which is the 501 passed to enter.
        waitUntil(() -> !m_Marks.marks.isEmpty());
        assertEquals(1, m_Marks.marks.size());
        assertEquals("1", m_Marks.marks.get(0).fields.get("markType"));
        assertEquals("501", m_Marks.marks.get(0).fields.get("webUserID"));
        assertTrue(m_Marks.marks.get(0).pictureBytes > 0);
    }

    @Test
    public void aRecommendedCourseNoAppOpensLeavesTheClassOn() {
        // the device has no app for a course address without a scheme
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // The course parameter is a title and an address separated by '|'; the address has no
        // scheme, so no app resolves it.
        String course = "函数入门|course.example/functions";
        m_Jobs.setWindowStatus(TEACHER_ID, pelbezo.imeeting.SyncMgr.WND_COURSE_RECOMMAND, 1, course);
        View bar = m_Main.findViewById(R.id.course_recommend_port_list_box);
        // Waits for both the synced window parameter and the visible bar, so the click below lands
        // on a bar that already holds this course.
        waitUntil(() -> course.equals(pelbezo.imeeting.SyncMgr.getInstance().getWindowAddParam(pelbezo.imeeting.SyncMgr.WND_COURSE_RECOMMAND))
                && bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        // Passes only if the failed launch is caught somewhere, because the main screen must still
        // be running after the tap.
        assertTrue(!m_Main.isFinishing());
    }

    /**
     * Every pick uses start time 1000 and GUID "pick-1"; an attendee is added only when a nickname
     * is given, so start and end PDUs carry an empty list.
     */
    private void sendPick(byte type, String nick, long webId) {
        SelectAttendeePDU pdu = new SelectAttendeePDU();
        pdu.m_bType = type;
        pdu.m_bCount = 1;
        pdu.m_dwStartTime = 1000;
        pdu.m_Info.put(SelectAttendeePDU.SA_INFO_GUID, "pick-1");
        if (nick != null) {
            SelectAttendeePDU.AttendeeInfo who = new SelectAttendeePDU.AttendeeInfo();
            who.strNickName = nick;
            who.ullWebID = webId;
            pdu.m_Attendee_List.add(who);
        }
        ByteBuffer buffer = ByteBuffer.allocate(500);
        pdu.encode(buffer);
        m_Jobs.sendAsUser(TEACHER_ID, buffer);
    }

    @Test
    public void theTeacherPicksAStudent() {
        // A random start, then a result naming student1 (501), then an end; each step waits for
        // SelectAttendeeMgr or the result label to change before the next is sent.
        sendPick(SelectAttendeePDU.SA_TYPE_RANDOM_START, null, 0);
        waitUntil(() -> pelbezo.imeeting.SelectAttendeeMgr.getInstance().isRandom());
        assertTrue(pelbezo.imeeting.SelectAttendeeMgr.getInstance().isRandom());
        sendPick(SelectAttendeePDU.SA_TYPE_RANDOM_USER_RESULT, "student1", 501);
        waitUntil(() -> "student1".equals(((TextView) m_Main.findViewById(R.id.random_result_nickname)).getText().toString()));
        assertEquals("student1", ((TextView) m_Main.findViewById(R.id.random_result_nickname)).getText().toString());
        sendPick(SelectAttendeePDU.SA_TYPE_RANDOM_END, null, 0);
        waitUntil(() -> !pelbezo.imeeting.SelectAttendeeMgr.getInstance().isRandom());
        assertTrue(!pelbezo.imeeting.SelectAttendeeMgr.getInstance().isRandom());
    }
}
