/*
 * Robolectric tests in which a second client logs into the class as the teacher (web id 900, role
 * 4) through ClassPeer, and student 501 enters on the main or pad screen. The teacher peer sends
 * PDUs or publishes shared objects. The tests then check the student's screen, and they check what
 * the peer received, either in its pdus list or in objMessages, which they decode themselves.
 * setUp builds the session, the ClassJobs and the peer, while each test calls enter itself; one
 * vote test publishes before entering. tearDown makes the peer leave before the session closes the
 * screen and the server.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import pelbezo.mtmgr.PDU.SelectAttendeePDU;
import stubs.meeting.ClassJobs;
import pelbezo.mtmgr.PDU.UserStatusInfo;
import pelbezo.imeeting.R;
import java.util.ArrayList;
import java.util.List;

import pelbezo.exam.CTestObj;
import pelbezo.gift.GiftMgr;
import stubs.classroom.GiftServer;
import pelbezo.imeeting.SyncMgr;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.FastTestPDU;
import pelbezo.mtmgr.PDU.NamingPDU;
import pelbezo.exam.CUserAnswer;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.vote.CVoteNetObject;
import pelbezo.vote.CVoteUserAnswer;
import pelbezo.vote.VoteMgr;

/**
 * In-class jobs between the teacher's client (a second client in the class, through the app's
 * room and PDUs) and the student phone screen, on the meeting-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTeacherJobsTest {
    /**
     * m_Main is a plain Activity because tests enter either MainActivity or the pad's
     * MainActivityHD.
     */
    private ClassSession m_Session;
    private ClassPeer m_Teacher;
    private android.app.Activity m_Main;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        // ClassJobs is built on the same server as in ClassJobsTest, but no reference is kept,
        // because no test here sends through it.
        new ClassJobs(m_Session.server);
        // The teacher logs in before any student screen exists; its constructor also sets
        // MeetingMgr's user id for any room user whose web id is the app's own.
        m_Teacher = new ClassPeer(m_Session, 900, "王老师", (short) 4);
    }

    @After
    public void tearDown() throws Exception {
        // The peer leaves while the server is still up; session.close shuts the server down
        // afterwards.
        m_Teacher.leave();
        // If a test fails before entering, m_Main is null, the instanceof check in close fails,
        // and close falls back to MeetingMgr.leaveMeeting.
        m_Session.close((pelbezo.imeeting.IMainActivity) m_Main);
    }

    /**
     * Student 501, nickname student1, listenType 0.
     */
    private void enter() {
        m_Main = m_Session.enter(MainActivity.class, 501, "student1", 0);
    }

    /**
     * The smallest-width 800dp landscape qualifiers choose the pad layouts; native graphics mode
     * lets the screenshot draw real pixels.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void voteAnsweredOnThePad() throws Exception {
        CVoteNetObject vote = new CVoteNetObject();
        vote.m_wsTitle = "选出你喜欢的诗人";
        vote.m_Options.add("李白");
        vote.m_Options.add("杜甫");
        // m_nStatus is set through reflection; with the voting status, the student's screen shows
        // the options.
        setField(vote, "m_nStatus", (int) VoteMgr.VOTE_STATUS_VOTING);
        m_Main = m_Session.enter(pelbezo.imeeting.MainActivityHD.class, 501, "student1", 0);
        DocJobsTest.screenshot(m_Main.getWindow().getDecorView(), "class-pad");
        // Published after the student is in, so the object arrives as a live update rather than
        // with the login state.
        m_Teacher.publish("CVoteNetObject", vote);
        waitUntil(() -> shown(R.id.vote_options_box));
        LinearLayout options = (LinearLayout) m_Main.findViewById(R.id.vote_options_box);
        assertEquals(2, options.getChildCount());
        ((CheckBox) options.getChildAt(1)).setChecked(true);
        m_Main.findViewById(R.id.vote_submit_btn).performClick();
        // The student's vote reaches the teacher as a shared-object message on bulk channel 1.
        waitUntil(() -> !m_Teacher.objMessages.isEmpty());
        // The message is replayed onto the teacher's local copy of the vote, because the peer only
        // stores messages and applies none.
        applyCalls(vote);
        assertEquals(java.util.Arrays.asList(1), vote.getUserAnswer(501).m_Choices);
    }

    /**
     * Null-safe, because the current layout may not include the view.
     */
    private boolean shown(int id) {
        View v = m_Main.findViewById(id);
        return v != null && v.isShown();
    }

    /** Applies the calls the teacher's client received to its object, as its net object client does. */
    private void applyCalls(CVoteNetObject vote) throws Exception {
        // Each message starts with an op byte and the object's class id; only OP_CALL messages for
        // this object are applied. The stream is left just after the id, where onCallProcedure
        // reads the call.
        for (byte[] msg : m_Teacher.objMessages) {
            VPByteStreamImpl s = new VPByteStreamImpl(msg);
            if (s.readByte() == NetObjClientImpl.OP_CALL && s.readVPString().equals(vote.getNetClassID().toString()))
                vote.onCallProcedure(s);
        }
        // Clearing stops a later applyCalls from applying the same call twice.
        m_Teacher.objMessages.clear();
    }

    /** Taps the positive button of the dialog the screen shows. */
    static void confirm() {
        // Uses the most recent dialog the app showed; the assert fails if it was already
        // dismissed.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Whether the teacher's client was told that the student's hand is up. */
    private boolean teacherSeesHand(int studentID, boolean up) {
        // Scans every PDU the teacher received whose leading short matches, not only the last, so
        // an earlier raise still counts after a later lower.
        for (java.nio.ByteBuffer b : m_Teacher.pdus) {
            if (b.getShort(0) != (short) 0x8225) continue;
            NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
            // Decodes a little-endian duplicate, so the stored buffer's position and order stay
            // unchanged for later scans.
            pdu.decode(b.duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN));
            UserStatusInfo info = pdu.UserStatusInfoData;
            // The mask must include bit 0x20 and the status bit must match up. Lowering sends
            // status 0 with mask 0x20, so (0 & 0x20) != 0 is false, which matches up == false.
            if (info.TargetUserID == studentID && (info.UserStatusMask & 0x20) != 0 && ((info.UserStatus & 0x20) != 0) == up)
                return true;
        }
        return false;
    }

    @Test
    public void studentRaisesAndLowersTheHand() throws Exception {
        enter();
        // The hand button shows only after the teacher's client sets the class window status "AHU"
        // to 1.
        m_Teacher.setWindowStatus("AHU", 1);
        View hand = m_Main.findViewById(R.id.btn_handup);
        waitUntil(() -> hand.isShown());
        hand.performClick();
        confirm();
        // The room's user id for the student; status PDUs name their target by this id, not by the
        // web id 501.
        int me = MeetingMgr.myUserID();
        // Both sides are required: the student's own status bit and the notification that reached
        // the teacher.
        waitUntil(() -> UserStatusMgr.getInstance().hasUserStatus(0x20) && teacherSeesHand(me, true));
        assertTrue(teacherSeesHand(me, true));
        assertTrue(UserStatusMgr.getInstance().hasUserStatus(0x20));

        Thread.sleep(1100); // the hand button takes one tap a second
        hand.performClick();
        confirm();
        waitUntil(() -> !UserStatusMgr.getInstance().hasUserStatus(0x20) && teacherSeesHand(me, false));
        assertTrue(teacherSeesHand(me, false));
        assertTrue(!UserStatusMgr.getInstance().hasUserStatus(0x20));
    }

    /**
     * Every race PDU here names one attendee slot and a time of 30.
     */
    private static SelectAttendeePDU race(byte type) {
        SelectAttendeePDU pdu = new SelectAttendeePDU();
        pdu.m_bType = type;
        pdu.m_bCount = 1;
        pdu.m_bTime = 30;
        return pdu;
    }

    @Test
    public void studentWinsTheRaceToAnswer() throws Exception {
        enter();
        // The race starts only from the teacher's PDU; until then the answer button is hidden.
        m_Teacher.send(race(SelectAttendeePDU.SA_TYPE_RACE_START));
        waitUntil(() -> shown(R.id.race_answer_btn));
        assertTrue(shown(R.id.race_answer_btn));
        m_Main.findViewById(R.id.race_answer_btn).performClick();
        TextView info = (TextView) m_Main.findViewById(R.id.race_info_text);
        waitUntil(() -> info.getText().toString().startsWith("抢答成功"));
        assertEquals("抢答成功: student1", info.getText().toString());
        // a later answer of another student finds the place taken
        ClassPeer other = new ClassPeer(m_Session, 502, "李四", (short) 2);
        SelectAttendeePDU late = race(SelectAttendeePDU.SA_TYPE_RACE_ATTENDEE_ANSWER);
        SelectAttendeePDU.AttendeeInfo who = new SelectAttendeePDU.AttendeeInfo();
        who.strNickName = "李四";
        who.ullWebID = 502;
        late.m_Attendee_List.add(who);
        other.send(late);
        // the teacher's client saw both answers and one result
        waitUntil(() -> count(m_Teacher, SelectAttendeePDU.SA_TYPE_RACE_ATTENDEE_ANSWER) == 2);
        assertEquals(1, count(m_Teacher, SelectAttendeePDU.SA_TYPE_RACE_ANSWER_RESULT));
        assertEquals("抢答成功: student1", info.getText().toString());
        // The extra peer leaves before the race ends, so only the teacher and student remain for
        // tearDown.
        other.leave();

        m_Teacher.send(race(SelectAttendeePDU.SA_TYPE_RACE_END));
        waitUntil(() -> !shown(R.id.race_answer_btn));
        assertTrue(!shown(R.id.race_answer_btn));
    }

    /**
     * Counts PDUs whose first two bytes hold the command code and whose third byte is the given
     * select type.
     */
    private static int count(ClassPeer peer, byte type) {
        int n = 0;
        for (java.nio.ByteBuffer b : peer.pdus)
            if (b.getShort(0) == (short) -32168 && b.get(2) == type) n++;
        return n;
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static void setField(Object obj, String name, Object value) throws Exception {
        java.lang.reflect.Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, value);
    }

    @Test
    public void classTestAnsweredByTheStudentReachesTheTeacher() throws Exception {
        enter();
        CTestObj test = new CTestObj();
        // The test starts at the current server time, and its two items give the student two rows
        // of choices.
        test.m_Question.m_dwStartTime = MeetingMgr.getInstance().getServerTime2();
        test.m_Question.m_ItemList.add(1);
        test.m_Question.m_ItemList.add(2);
        // Status 1 opens the test on the student's screen; the status 2 published later closes it.
        setField(test, "m_bStatus", (byte) 1);
        m_Teacher.publish("CCTestObj", test);
        waitUntil(() -> shown(R.id.classtest_submit_btn));
        LinearLayout items = (LinearLayout) m_Main.findViewById(R.id.classtest_items_box);
        assertEquals(2, items.getChildCount());
        ((CheckBox) ((LinearLayout) items.getChildAt(0)).getChildAt(1)).setChecked(true); // 1. A
        ((CheckBox) ((LinearLayout) items.getChildAt(1)).getChildAt(2)).setChecked(true); // 2. B
        m_Main.findViewById(R.id.classtest_submit_btn).performClick();
        TextView status = (TextView) m_Main.findViewById(R.id.classtest_status_text);
        // The status text is checked right after the click, with no wait, so submitting sets it on
        // the main thread at once.
        assertEquals("已提交课堂练习", status.getText().toString());

        waitUntil(() -> !m_Teacher.objMessages.isEmpty());
        // The same replay as applyCalls, for the class test object; the messages are not cleared
        // here.
        for (byte[] msg : m_Teacher.objMessages) {
            VPByteStreamImpl s = new VPByteStreamImpl(msg);
            if (s.readByte() == NetObjClientImpl.OP_CALL && s.readVPString().equals(test.getNetClassID().toString()))
                test.onCallProcedure(s);
        }
        // The answers come back in ItemList as [1, 2], the same numbers as the child indices
        // checked in the two rows.
        CUserAnswer answer = test.getUserAnswer(501);
        assertEquals("student1", answer.m_wsNickName);
        assertEquals(java.util.Arrays.asList(1, 2), answer.m_ItemList);

        // the teacher closes the test
        setField(test, "m_bStatus", (byte) 2);
        m_Teacher.publish("CCTestObj", test);
        // Republishing the object with the new status is how the teacher's close reaches the
        // screen.
        waitUntil(() -> "课堂练习已结束".equals(status.getText().toString()));
        assertEquals("课堂练习已结束", status.getText().toString());
    }

    /** The comments flying across a danmaku view now. */
    @SuppressWarnings("unchecked")
    private static List<String> danmakuTexts(View view) throws Exception {
        // Reads the view's private m_Items list and each item's strText through reflection; it
        // throws if the view class lacks those fields.
        java.lang.reflect.Field items = view.getClass().getDeclaredField("m_Items");
        items.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Object item : (List<Object>) items.get(view)) {
            java.lang.reflect.Field text = item.getClass().getDeclaredField("strText");
            text.setAccessible(true);
            texts.add((String) text.get(item));
        }
        return texts;
    }

    @Test
    public void teacherChatFliesAsDanmakuUntilSwitchedOff() throws Exception {
        enter();
        // The danmaku view shows only in video mode, so that mode is turned on before any chat is
        // sent.
        m_Main.findViewById(R.id.btn_videomode_view_btn).performClick();
        View danmaku = m_Main.findViewById(R.id.module_tanmu_videomode_view);
        waitUntil(danmaku::isShown);
        assertTrue(danmaku.isShown());

        ChatPDU chat = new ChatPDU();
        chat.bMessageType = ChatPDU.MSG_TYPE_PUBLIC;
        // The sender id is the peer's room user id, because this chat really comes from the
        // teacher's client.
        chat.PropMap.put(ChatPDU.SENDERID, String.valueOf(m_Teacher.userID()));
        chat.PropMap.put(ChatPDU.SENDERWEBID, "900");
        chat.PropMap.put(ChatPDU.NICKNAME, "王老师");
        chat.PropMap.put(ChatPDU.SENDERTYPE, "1");
        ChatInfo text = new ChatInfo();
        text.m_content = "看黑板";
        chat.ChatList.add(text);
        m_Teacher.send(chat);
        // Reflection errors count as false, so polling continues instead of ending the test early.
        waitUntil(() -> {
            try {
                // Danmaku lines show as "nickname: text".
                return danmakuTexts(danmaku).contains("王老师: 看黑板");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(danmakuTexts(danmaku).contains("王老师: 看黑板"));

        // the "more" panel's danmaku item sends this message
        SyncMgr.getInstance().broadMessage(22, 0, 0, null);
        waitUntil(() -> !danmaku.isShown());
        assertTrue(!danmaku.isShown());
    }

    /**
     * The gift list may not exist yet, so a null list or a missing name gives null, and the
     * callers keep polling.
     */
    private android.widget.Button giftButton(String name) {
        LinearLayout list = (LinearLayout) m_Main.findViewById(R.id.module_giftsendview_box).findViewById(R.id.gift_list_box);
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (name.contentEquals(((android.widget.Button) list.getChildAt(i)).getText()))
                return (android.widget.Button) list.getChildAt(i);
        return null;
    }

    @Test
    public void freeGiftGoesToTheClassAndAPaidOneAsksForCharge() throws Exception {
        // The gift server's URL must be in the parameters before enter; finally stops the server
        // even when an assertion fails.
        GiftServer gifts = new GiftServer();
        try {
            m_Session.params.setProperty("GiftURL", gifts.getURL());
            enter();
            ((MainActivity) m_Main).getChatViewPager().findViewById(R.id.giftbtn).performClick();
            waitUntil(() -> giftButton("火箭") != null && giftButton("鲜花") != null);
            TextView balance = (TextView) m_Main.findViewById(R.id.module_giftsendview_box).findViewById(R.id.gift_balance_text);
            // A balance of 0 is what makes the rocket below send the student to top up.
            waitUntil(() -> "余额: 0".equals(balance.getText().toString()));
            assertEquals("余额: 0", balance.getText().toString());

            // With no balance, the paid gift sets GiftMgr's charge flag and shows a toast instead
            // of sending anything.
            giftButton("火箭").performClick();
            assertTrue(GiftMgr.getInstance().m_bIntoCharge);
            assertEquals("余额不足，请先充值", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            // The free flower goes out as a chat PDU, and the teacher's last PDU with this command
            // is decoded as a ChatPDU.
            giftButton("鲜花").performClick();
            waitUntil(() -> m_Teacher.last((short) 0x823a) != null);
            ChatPDU gift = new ChatPDU();
            gift.decode(m_Teacher.last((short) 0x823a));
            assertEquals(ChatPDU.GIFTMSG_V, gift.PropMap.get(ChatPDU.GIFTMSG));
            assertEquals("鲜花", gift.ChatList.get(0).m_content);
            // The gift's GUID rides in the properties of the chat item, not in the PDU's own
            // properties.
            assertEquals("flower", gift.ChatList.get(0).PropMap.get(ChatPDU.CONGIFT_GUID));
        } finally {
            gifts.stop();
        }
    }

    /** The shown view with this id (a screen may hold one for each orientation). */
    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = shownView(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Every quick test uses id "ft-1", so the standard answer and the close message below refer to
     * the one that was created.
     */
    private FastTestPDU fastTest(byte action, int type, int options) {
        FastTestPDU pdu = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE);
        pdu.bAction = action;
        pdu.strTestID = "ft-1";
        pdu.nTestType = type;
        pdu.nTestOptions = options;
        return pdu;
    }

    /**
     * Null until the teacher has received an answer PDU; otherwise the last one is decoded.
     */
    private FastTestPDU teachersLastAnswer() {
        java.nio.ByteBuffer b = m_Teacher.last(CMD_PDU_Value.CMD_FASTTEST_ANSWER);
        if (b == null) return null;
        FastTestPDU pdu = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_ANSWER);
        pdu.decode(b);
        return pdu;
    }

    @Test
    public void studentAnswersTheTeachersUnderstoodQuestion() {
        enter();
        // Type 4 with two options is the question that shows the understand button; tapping it
        // hides the button at once and sends answer 1.
        m_Teacher.send(fastTest(FastTestPDU.ACTION_CREATE, 4, 2));
        waitUntil(() -> shown(R.id.understand));
        assertTrue(shown(R.id.understand));
        m_Main.findViewById(R.id.understand).performClick();
        assertTrue(!shown(R.id.understand));
        waitUntil(() -> teachersLastAnswer() != null);
        assertEquals(501, teachersLastAnswer().ullWebUserID);
        assertEquals(1, teachersLastAnswer().nAnswer); // 懂了
    }

    @Test
    public void studentAnswersTheQuickTestAndSeesTheStandardAnswer() {
        enter();
        m_Teacher.send(fastTest(FastTestPDU.ACTION_CREATE, 0, 4));
        // Polls through shownView, because a search by id could return the hidden copy of the
        // option box.
        waitUntil(() -> shownView(m_Main.getWindow().getDecorView(), R.id.fast_test_option_box) != null);
        LinearLayout options = (LinearLayout) shownView(m_Main.getWindow().getDecorView(), R.id.fast_test_option_box);
        assertEquals(4, options.getChildCount());
        options.getChildAt(2).performClick(); // C
        waitUntil(() -> teachersLastAnswer() != null);
        // Tapping the third option (C) sends an nAnswer of 4.
        assertEquals(4, teachersLastAnswer().nAnswer);

        FastTestPDU std = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_STANDARD_ANSWER);
        std.strTestID = "ft-1";
        std.nAnswer = 4;
        m_Teacher.send(std);
        // The info text is searched under the option box's parent, so it belongs to the same
        // visible copy.
        TextView info = (TextView) ((View) options.getParent()).findViewById(R.id.fast_test_info_text);
        waitUntil(() -> info.getText().toString().startsWith("正确答案"));
        // With a standard answer of 4, the same value the student sent, the screen shows C and
        // that the answer is correct.
        assertEquals("正确答案: C  回答正确", info.getText().toString());
        m_Teacher.send(fastTest(FastTestPDU.ACTION_CLOSE, 0, 4));
        waitUntil(() -> !options.isShown());
        assertTrue(!options.isShown());
    }

    private NamingPDU rollCall(short cmd) {
        NamingPDU pdu = new NamingPDU(cmd);
        pdu.ullRollCallID = 77;
        // Roll call 77 ends 60 units after the current server time, so it is still open when the
        // student signs in.
        pdu.dwEndTime = MeetingMgr.getInstance().getServerTime2() + 60;
        return pdu;
    }

    @Test
    public void studentSignsInAtTheRollCall() {
        enter();
        m_Teacher.send(rollCall(CMD_PDU_Value.CMD_RequestNaming));
        waitUntil(() -> shown(R.id.rollcall_confirm_btn));
        assertTrue(shown(R.id.rollcall_confirm_btn));
        m_Main.findViewById(R.id.rollcall_confirm_btn).performClick();
        // The button hides at once on tap; the success toast and the reply to the teacher come
        // afterwards.
        assertTrue(!shown(R.id.rollcall_confirm_btn));
        waitUntil(() -> "签到成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the teacher's client has the student's sign-in
        waitUntil(() -> m_Teacher.last(CMD_PDU_Value.CMD_ReplyNaming) != null);
        java.nio.ByteBuffer b = m_Teacher.last(CMD_PDU_Value.CMD_ReplyNaming);
        assertTrue(b != null);
        NamingPDU reply = new NamingPDU(CMD_PDU_Value.CMD_ReplyNaming);
        reply.decode(b);
        // The reply carries the teacher's roll-call id and the student's web id.
        assertEquals(77, reply.ullRollCallID);
        assertEquals(501, reply.ullWebUserID);
    }

    @Test
    public void voteAnsweredByTheStudentReachesTheTeacher() throws Exception {
        CVoteNetObject vote = new CVoteNetObject();
        vote.m_wsTitle = "这节课听懂了吗";
        vote.m_Options.add("懂了");
        vote.m_Options.add("没懂");
        // a vote that runs before the student comes in: the server keeps it
        setField(vote, "m_nStatus", (int) VoteMgr.VOTE_STATUS_VOTING);
        // Published before the student enters; the screen still shows the options once the student
        // is in.
        m_Teacher.publish("CVoteNetObject", vote);
        enter();
        waitUntil(() -> shown(R.id.vote_options_box));
        LinearLayout options = (LinearLayout) m_Main.findViewById(R.id.vote_options_box);
        assertTrue(options.isShown());
        assertEquals("这节课听懂了吗", ((TextView) m_Main.findViewById(R.id.vote_title_text)).getText().toString());
        assertEquals(2, options.getChildCount());
        ((CheckBox) options.getChildAt(0)).setChecked(true);
        m_Main.findViewById(R.id.vote_submit_btn).performClick();
        // The vote is marked done and the options are hidden right after the tap, before the
        // teacher has received anything.
        assertTrue(VoteMgr.getInstance().isVoted());
        assertTrue(!options.isShown());

        waitUntil(() -> !m_Teacher.objMessages.isEmpty());
        applyCalls(vote);
        CVoteUserAnswer answer = vote.getUserAnswer(501);
        assertEquals("student1", answer.m_wsNickName);
        assertEquals(java.util.Arrays.asList(0), answer.m_Choices);
    }
}
