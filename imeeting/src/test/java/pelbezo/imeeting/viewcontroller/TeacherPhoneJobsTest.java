/*
 * Each test builds its own ClassSession and enters the teacher's phone class screen. A student is
 * added through a DocPeer or ClassPeer where one is needed, and in finally the student leaves and
 * the session is closed. The tests cover four things: the online count opening
 * UserListTeacherActivity, the Timer threads that list starts and must stop, a public chat and its
 * recall in the danmaku text box, and the show-document button turning the phone to landscape.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import pelbezo.docview.DocPeer;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserListTeacherActivity;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;
import stubs.meeting.ClassJobs;

/**
 * The teacher's phone class screen (role 4) on the meeting-server stand-in: the online count
 * opens the teacher's user list, which lists the student who joined.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherPhoneJobsTest {
    @Test
    public void onlineCountOpensTheUserListWithTheStudents() throws Exception {
        ClassSession session = new ClassSession();
        MainActivityTeacher teacher = session.enter(MainActivityTeacher.class, 900, "王老师", -2);
        // Joins as student 7101 directly. The wait below is for the teacher's UserMgr to map that
        // web id to a user id.
        DocPeer student = new DocPeer(session.server.getAddress(), ClassSession.MEETING_ID, 7101, "李四", (short) 2);
        try {
            waitUntil(() -> UserMgr.getInstance().getUserIDByWebUserID(7101) != 0);
            int studentID = UserMgr.getInstance().getUserIDByWebUserID(7101);
            teacher.findViewById(R.id.teacher_main_onlinenum_text).performClick();
            // The click must start UserListTeacherActivity, which is then built from that same
            // intent.
            Intent next = shadowOf(teacher).getNextStartedActivity();
            assertEquals(UserListTeacherActivity.class.getName(), next.getComponent().getClassName());
            UserListTeacherActivity users = Robolectric.buildActivity(UserListTeacherActivity.class, next).setup().get();
            ListView list = users.findViewById(R.id.userlist_content_list);
            // A one-element array, because the lambda can only change state through an effectively
            // final local.
            boolean[] listed = new boolean[1];
            waitUntil(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (Integer.valueOf(studentID).equals(list.getAdapter().getItem(i)))
                        listed[0] = true;
                return listed[0];
            });
            assertEquals(true, listed[0]);
            users.finish();
        } finally {
            student.room.leaveMeeting();
            session.close(teacher);
        }
    }

    /** The timer threads alive now ("Timer-" threads of java.util.Timer). */
    private static Set<Thread> timerThreads() {
        // Live threads whose names start with Timer-, the default name java.util.Timer gives its
        // threads. Comparing sets taken before and after shows which ones the list started.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void closingTheUserListStopsTheSpeakingStudentsRowTimer() throws Exception {
        ClassSession session = new ClassSession();
        MainActivityTeacher teacher = session.enter(MainActivityTeacher.class, 900, "王老师", -2);
        ClassPeer student = new ClassPeer(session, 7101, "李四", (short) 2);
        try {
            int studentID = student.userID();
            // the student's mic is installed (0x40) and open (1): its row flashes the mic
            student.setMyStatus(0x41, 0x41);
            // The status reaches the teacher's UserStatusMgr only later, so the test waits for it
            // before opening the list.
            waitUntil(() -> (UserStatusMgr.getInstance().getUserStatus(studentID) & 0x41) == 0x41);
            Set<Thread> before = timerThreads();
            teacher.findViewById(R.id.teacher_main_onlinenum_text).performClick();
            Intent next = shadowOf(teacher).getNextStartedActivity();
            ActivityController<UserListTeacherActivity> users = Robolectric.buildActivity(UserListTeacherActivity.class, next).setup();
            ListView list = users.get().findViewById(R.id.userlist_content_list);
            boolean[] speaking = new boolean[1];
            waitUntil(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View mic = list.getChildAt(i).findViewById(R.id.userlist_item_mic_btn);
                    // A visible mic drawn from icon_user_mic_sel marks the speaking row. Only rows
                    // already laid out, reached by getChildAt, are checked.
                    if (mic.getVisibility() == View.VISIBLE && shadowOf(((android.widget.ImageView) mic).getDrawable()).getCreatedFromResId() == R.drawable.icon_user_mic_sel)
                        speaking[0] = true;
                }
                return speaking[0];
            });
            assertTrue(speaking[0]);
            Set<Thread> started = new HashSet<>(timerThreads());
            started.removeAll(before);
            // At least two new Timer threads must have started while the list was open. The
            // message names them on failure.
            assertTrue(started.toString(), started.size() >= 2);

            // the teacher goes back: the list and its rows stop ticking
            users.get().doExit();
            // doExit runs first, then the full lifecycle teardown. Afterwards every thread started
            // with the list must end, and a failure names those still alive.
            users.pause().stop().destroy();
            waitUntil(() -> started.stream().noneMatch(Thread::isAlive));
            assertEquals("[]", started.stream().filter(Thread::isAlive).map(Thread::getName).collect(Collectors.toList()).toString());
        } finally {
            student.leave();
            session.close(teacher);
        }
    }

    @Test
    public void aRecalledChatLeavesTheDanmakuBox() throws Exception {
        ClassSession session = new ClassSession();
        new ClassJobs(session.server);
        MainActivityTeacher teacher = session.enter(MainActivityTeacher.class, 900, "王老师", -2);
        ClassPeer student = new ClassPeer(session, 7101, "李四", (short) 2);
        try {
            ChatPDU chat = new ChatPDU();
            chat.bMessageType = ChatPDU.MSG_TYPE_PUBLIC;
            // Sender id, web id and nickname identify the student on the teacher's screen.
            chat.PropMap.put(ChatPDU.SENDERID, String.valueOf(student.userID()));
            chat.PropMap.put(ChatPDU.SENDERWEBID, "7101");
            chat.PropMap.put(ChatPDU.NICKNAME, "李四");
            ChatInfo text = new ChatInfo();
            text.m_content = "写错了";
            chat.ChatList.add(text);
            student.send(chat);
            TextView box = teacher.findViewById(R.id.tanmu_portrait_text);
            waitUntil(() -> box.getText().toString().contains("写错了"));
            assertTrue(box.getText().toString(), box.getText().toString().contains("写错了"));

            // the student takes it back (撤回 in the chat menu of the student's phone)
            waitUntil(() -> student.last((short) 0x823a) != null);
            ChatPDU sent = new ChatPDU();
            sent.decode(student.last((short) 0x823a));
            ChatPDU recall = new ChatPDU();
            recall.bMessageType = ChatPDU.MSG_TYPE_RECALL;
            // The recall is sent from and to the student.
            recall.ReqSourceUserID = recall.ReqTargetUserID = student.userID();
            recall.PropMap.put(ChatPDU.SENDERWEBID, "7101");
            recall.PropMap.put(ChatPDU.CHATINDEX, String.valueOf(sent.getChatIndex()));
            recall.PropMap.put(ChatPDU.TIME, sent.getChatRecordTimeRaw());
            student.send(recall);
            waitUntil(() -> !box.getText().toString().contains("写错了"));
            // With its only message recalled, the box is empty.
            assertEquals("", box.getText().toString());
        } finally {
            student.leave();
            session.close(teacher);
        }
    }

    @Test
    public void showingTheDocumentHidesBothHints() throws Exception {
        ClassSession session = new ClassSession();
        // build and setup are used instead of enter so the controller is kept for the
        // configuration change below.
        ActivityController<MainActivityTeacher> screen = session.build(MainActivityTeacher.class, 900, "王老师", -2).setup();
        MainActivityTeacher teacher = screen.get();
        try {
            // Without enter, the test waits for the meeting login itself.
            waitUntil(() -> MeetingMgr.getInstance().isMeetingLogined());
            View showDoc = teacher.findViewById(R.id.teacher_main_showdoc_text);
            assertEquals(View.VISIBLE, showDoc.getVisibility());
            showDoc.performClick();
            // the phone turns to the landscape it asks for; the screen takes the change in place (configChanges)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, teacher.getRequestedOrientation());
            // The qualifier change alone does not reach the screen. configurationChange delivers
            // it, and idling the main looper runs what it posted before the hints are checked.
            RuntimeEnvironment.setQualifiers("+land");
            screen.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("show-document hint", View.GONE, showDoc.getVisibility());
            assertEquals("open-camera hint", View.GONE, teacher.findViewById(R.id.teacher_main_opencamera_text).getVisibility());
        } finally {
            session.close(teacher);
        }
    }
}
