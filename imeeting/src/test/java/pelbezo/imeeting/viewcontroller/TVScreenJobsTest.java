/*
 * Drives the app the way the PC's companion would: each test puts the class properties into an
 * intent, opens LoginActivity with it, follows it to MainActivityTVScreen and waits for the
 * meeting login. setUp creates a MeetingServer and a VPAgentCompanion and fixes the process id.
 * tearDown leaves the meeting if the screen is still open, waits for the logout, clears the start
 * parameter, closes every screen and both peers, and switches the class modules back on. The tests
 * then check two things: the messages the companion received, by kind and number, and the room's
 * record of the app's user.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;
import static pelbezo.weblogin.ClassroomSteps.acceptAgreement;
import static pelbezo.weblogin.ClassroomSteps.closeAll;
import static pelbezo.weblogin.ClassroomSteps.follow;
import static pelbezo.weblogin.ClassroomSteps.open;
import static pelbezo.weblogin.ClassroomSteps.waitForStart;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelbezo.chat.ChatMgr;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.vpagent.VPAgentMeetingMgr;
import pelbezo.weblogin.LoginActivity;
import stubs.meeting.MeetingServer;
import stubs.meeting.VPAgentCompanion;

/**
 * The TV / second screen and the extra camera of a teacher's PC: the PC's companion program
 * (stand-in on 127.0.0.1:9997) starts the app with the PELBEZO.VPAGENT intent; the app joins the
 * class on the meeting-server stand-in and links back to the companion.
 */
@RunWith(RobolectricTestRunner.class)
public class TVScreenJobsTest {
    /**
     * Web user id of the teacher's account. The companion is built for this id and the app passes
     * it as /WebUserID, so the two agree unless a test builds the companion for another id.
     */
    private static final long TEACHER_WEB_ID = 900;

    private MeetingServer m_Server;
    private VPAgentCompanion m_PC;
    private Activity m_TV;

    @Before
    public void setUp() throws Exception {
        m_Server = new MeetingServer(0);
        m_PC = new VPAgentCompanion(TEACHER_WEB_ID);
        // the app's process id goes to the companion; Robolectric's process has none
        org.robolectric.shadows.ShadowProcess.setPid(4321);
    }

    @After
    public void tearDown() throws Exception {
        // The quitting tests finish the screen themselves, so the app leaves the meeting here only
        // while the screen is still open.
        if (m_TV != null && !m_TV.isFinishing())
            MeetingMgr.getInstance().leaveMeeting();
        // Waits for the logout to complete before the start parameter is cleared and the screens
        // and peers are closed.
        waitUntil(() -> !MeetingMgr.getInstance().isMeetingLogined());
        MeetingMgr.getInstance().setMeetingStartParam(null);
        closeAll();
        m_PC.close();
        m_Server.close();
        // the second screen turned the class modules off for this app; the next class has them
        for (Runnable on : new Runnable[] {() -> ChatMgr.getInstance().setEnableModule(true),
                () -> pelbezo.chat.AskQuestionMgr.getInstance().setEnableModule(true),
                () -> pelbezo.docview.DocManger.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.SendSMSMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.UserRosterMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.handsup.HandsUpMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.ClassMarkMgr.getInstance().setEnableModule(true),
                () -> pelbezo.exam.FastTestMgr.getInstance().setEnableModule(true),
                () -> pelbezo.vote.VoteMgr.getInstance().setEnableModule(true),
                () -> pelbezo.exam.CTestMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.RollCallMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.SelectAttendeeMgr.getInstance().setEnableModule(true),
                () -> pelbezo.gift.GiftMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.StopwatchMgr.getInstance().setEnableModule(true),
                () -> pelbezo.imeeting.ScreenMonitorMgr.getInstance().setEnableModule(true),
                () -> UserListMgr.getInstance().setEnableModule(true)})
            on.run();
    }

    /** What the PC's companion hands to the app it starts (Pelbezo.VPAgent.MeetingProp). */
    private Activity startFromThePC(String role, String id) {
        // Every key starts with a slash. role is /HelperID for the second screen or /CameraID for
        // the extra camera, and the tests show the camera mode follows from /CameraID.
        HashMap<String, String> props = new HashMap<>();
        props.put("/serverip", m_Server.getAddress());
        props.put("/meetingid", String.valueOf(ClassSession.MEETING_ID));
        props.put("/WebUserID", String.valueOf(TEACHER_WEB_ID));
        props.put("/Nickname", "王老师_Helper");
        props.put(role, id);
        acceptAgreement();
        // The action, the category and the MeetingProp extra are what LoginActivity receives from
        // the PC. The HashMap goes in through the Serializable overload of putExtra.
        Intent intent = new Intent("android.intent.action.PELBEZO").addCategory("android.intent.category.PELBEZO.VPAGENT")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("Pelbezo.VPAgent.MeetingProp", props);
        LoginActivity login = open(LoginActivity.class, intent);
        // LoginActivity must hand over to MainActivityTVScreen. follow then builds that started
        // screen, which is kept in m_TV so tearDown can see whether it finished.
        assertEquals(MainActivityTVScreen.class.getName(), waitForStart(login).getComponent().getClassName());
        m_TV = follow(login);
        waitUntil(() -> MeetingMgr.getInstance().isMeetingLogined());
        // Repeats the check so the test fails here if the login never arrived.
        assertTrue(MeetingMgr.getInstance().isMeetingLogined());
        return m_TV;
    }

    private MeetingServer.User me() {
        // The server's record of the app's own user, looked up by the user id MeetingMgr holds. It
        // is null if that id is not in the room.
        return m_Server.getRoom(ClassSession.MEETING_ID).users.get(MeetingMgr.myUserID());
    }

    @Test
    public void secondScreenJoinsTheClassAndQuitsWithThePC() {
        startFromThePC("/HelperID", "1");
        // The class does not see the nickname the PC passed: the app replaces it with the
        // teacher's name and a second-screen suffix.
        assertEquals("王老师 副屏", me().nickName);
        // The web id is moved into a high range. 1L << 40 is 1099511627776, and adding 900 gives
        // 1099511628676, so it cannot collide with the teacher's own 900.
        assertEquals((1L << 40) + TEACHER_WEB_ID, me().webUserId);
        // only video, the action bar and the login stay on
        assertFalse(ChatMgr.getInstance().canSendChat());

        // received(kind, n) lists the messages with number n that the companion got under that
        // kind. The first login is named after the kind and the pid 4321 set in setUp.
        waitUntil(() -> !m_PC.received("iVPVideo", 0).isEmpty());
        assertEquals("iVPVideo/4321", m_PC.logins.get(0));
        // The app tells the companion its class web id, which is the shifted value, not 900.
        assertEquals(String.valueOf(me().webUserId), m_PC.received("iVPVideo", 0).get(0).info.get("WebUserID"));
        waitUntil(() -> !m_PC.received("iVPVideo", 1).isEmpty());
        assertFalse(m_PC.received("iVPVideo", 1).isEmpty());

        // the teacher closes the class on the PC: the second screen says goodbye and closes
        m_PC.sendHelper(3, new TreeMap<>());
        // Helper command 3 from the PC finishes the screen, and the app answers with its own
        // message 3 before it goes.
        waitUntil(() -> m_TV.isFinishing());
        assertTrue(m_TV.isFinishing());
        assertFalse(m_PC.received("iVPVideo", 3).isEmpty());
    }

    @Test
    public void aPCThatRefusesTheLoginIsNotLeftWithOpenLinks() throws Exception {
        // the companion answers for another teacher's account; the app retries each second
        m_PC.close();
        // The companion is built for 901 while the app claims 900, so every login the app tries is
        // refused.
        m_PC = new VPAgentCompanion(TEACHER_WEB_ID + 1);
        startFromThePC("/CameraID", "2");
        // Three refusals mean at least three attempts. Having at most one link open at that point
        // shows each refused attempt's link was closed rather than kept.
        waitUntil(() -> m_PC.refused >= 3);
        waitUntil(() -> m_PC.openLinks <= 1);
        assertTrue(m_PC.refused >= 3);
        assertTrue(m_PC.openLinks <= 1);
    }

    @Test
    public void extraCameraStartsCapturingOnThePCsCommand() {
        startFromThePC("/CameraID", "2");
        // /CameraID alone puts VPAgentMeetingMgr into camera mode, before any command from the PC.
        assertTrue(VPAgentMeetingMgr.getInstance().isiCamera());
        waitUntil(() -> !m_PC.received("iCamera", 0).isEmpty());
        // The first iCamera message 0 echoes camera id 2 and carries CMRID0, which the PC sends
        // back below as CameraGUID.
        assertEquals("2", m_PC.received("iCamera", 0).get(0).info.get("CameraID"));

        TreeMap<String, String> use = new TreeMap<>();
        use.put("CameraID", "2");
        use.put("CameraGUID", m_PC.received("iCamera", 0).get(0).info.get("CMRID0"));
        // Camera command 7 with that id and GUID is answered with message 19 for camera 2.
        m_PC.sendCamera(7, use);
        waitUntil(() -> !m_PC.received("iCamera", 19).isEmpty());
        assertEquals("2", m_PC.received("iCamera", 19).get(0).info.get("CameraID"));

        // Camera command 2 ends the session: the screen finishes, camera mode goes off and the app
        // answers with message 2.
        m_PC.sendCamera(2, new TreeMap<>());
        waitUntil(() -> m_TV.isFinishing());
        assertFalse(VPAgentMeetingMgr.getInstance().isiCamera());
        assertFalse(m_PC.received("iCamera", 2).isEmpty());
    }
}
