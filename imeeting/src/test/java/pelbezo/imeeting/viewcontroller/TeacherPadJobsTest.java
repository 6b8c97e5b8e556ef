package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.content.DialogInterface;
import android.view.View;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pelbezo.common.MD5;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.Room;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import stubs.meeting.MeetingServer;

/**
 * The teacher's pad class screen (role 4) in a class on the meeting-server stand-in, with
 * students joined through the app's own Room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TeacherPadJobsTest {
    private ClassSession m_Session;
    private MainActivityTeacherHD m_Teacher;
    private Room m_Student;

    @Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
        m_Teacher = m_Session.enter(MainActivityTeacherHD.class, 900, "王老师", -2);
    }

    @After
    public void tearDown() throws Exception {
        if (m_Student != null) m_Student.leaveMeeting();
        m_Session.close(m_Teacher);
    }

    /** A student client of the class, joined through the app's own Room; returns its user. */
    private MeetingServer.User joinStudent(long webUserID, String nickName) {
        m_Student = new Room(true);
        m_Student.setRoomSink(new IRoomSink() {
            public void onReceive(byte conType, ByteBuffer data, short cmd) {}
            public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {}
            public void onDisconnect(byte conType, int reason) {}
            public void onUserCall(int callType, int callParam, Object callData) {}
            public void onRelogin() {}
        });
        JoinMeetingPDU pdu = new JoinMeetingPDU();
        pdu.szNickName = nickName;
        pdu.ullWebUserID = webUserID;
        pdu.dwMeetingID = ClassSession.MEETING_ID;
        pdu.wUserRole = 2;
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5("" + ClassSession.MEETING_ID + webUserID + 2 + MeetingServer.SIG_SALT).toUpperCase());
        assertTrue(m_Student.advLogin(m_Session.server.getAddress(), pdu, new IRoom.RetInfo(), false));
        waitUntil(() -> UserMgr.getInstance().getUserIDByWebUserID(webUserID) != 0);
        return student(webUserID);
    }

    private MeetingServer.User student(long webUserID) {
        for (MeetingServer.User u : m_Session.server.getRoom(ClassSession.MEETING_ID).users.values())
            if (u.webUserId == webUserID) return u;
        return null;
    }

    @Test
    public void padScreenOpensWithTopBarMenuAndSideBar() {
        assertTrue(iMeetingApp.getInstance().isTeacherPadMode());
        View topBar = m_Teacher.findViewById(R.id.top_bar_box);
        assertTrue(topBar.findViewById(R.id.topbar_lockscreen_btn).isShown());
        topBar.findViewById(R.id.topbar_more_info_btn).performClick();
        View menu = m_Teacher.findViewById(R.id.topmenu_full_view);
        waitUntil(() -> menu.findViewById(R.id.topmenu_mute_all).isShown());
        assertTrue(menu.findViewById(R.id.topmenu_privilege_layout).isShown());

        // the side bar's users button opens the user list on the right
        m_Teacher.findViewById(R.id.right_sidebar_box).findViewById(R.id.sidebar_users_btn).performClick();
        assertTrue(m_Teacher.findViewById(R.id.userlist_content_list).isShown());
    }

    @Test
    public void muteAllClosesTheStudentsMicrophones() {
        MeetingServer.User s = joinStudent(7101, "李四");
        NotifyUserStatusInfoPDU open = new NotifyUserStatusInfoPDU();
        open.ReqSourceUserID = s.userId;
        open.UserStatusInfoData.TargetUserID = s.userId;
        open.UserStatusInfoData.UserStatus = 1;
        open.UserStatusInfoData.UserStatusMask = 1;
        m_Student.sendPDU2(open);
        waitUntil(() -> pelbezo.imeeting.AudioMgr.getInstance().hasSpeakers(false));
        m_Teacher.onMuteAllMenuClicked();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> (s.status & 1) == 0);
        assertEquals(0, s.status & 1);
    }
}
