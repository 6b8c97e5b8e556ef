/*
 * Drives the class screen end to end under Robolectric. Each test starts a fresh MeetingServer and
 * ClassroomWebServer, then either logs in through LoginActivity and picks the first class in
 * ClassListActivity, or opens MainActivity from Login.txt. It then acts on the server side (a
 * second client joining, a dropped link, a kick-out, the end of class) or on the screen, and
 * checks UserMgr, MeetingMgr and the server's record of the app's user. waitFor is the shared
 * clock: each round it advances the main looper and posts the room's idle work, so timers and
 * keepalives move forward while a condition is polled. tearDown kicks out a screen that is still
 * open and waits for logout before resetting state.
 */
package pelbezo.imeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.weblogin.ClassroomSteps.acceptAgreement;
import static pelbezo.weblogin.ClassroomSteps.closeAll;
import static pelbezo.weblogin.ClassroomSteps.follow;
import static pelbezo.weblogin.ClassroomSteps.launcherIntent;
import static pelbezo.weblogin.ClassroomSteps.open;
import static pelbezo.weblogin.ClassroomSteps.typeLogin;
import static pelbezo.weblogin.ClassroomSteps.waitForStart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import pelbezo.common.MD5;
import pelbezo.common.VPUtils;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.MtMgrWorkThread;
import pelbezo.mtmgr.Room;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.weblogin.ClassListActivity;
import pelbezo.weblogin.LoginActivity;
import pelbezo.weblogin.VPWebLoginMgr;
import stubs.classroom.ClassroomWebServer;
import stubs.meeting.MeetingServer;

/**
 * The class screen against the meeting-server stand-in, entered from the class list of the
 * web-login stand-in: the user list with a second client, keepalive, the server dropping the link,
 * kick-out, end of class, leaving back to the list, the debug login from Login.txt, the pad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomTest {
    /**
     * The same id names the class on the web-login server and the room on the meeting server.
     */
    private static final int MEETING_ID = 5001;
    private MeetingServer m_Server;
    private ClassroomWebServer m_Site;
    private Activity m_ClassScreen;

    @Before
    public void setUp() throws Exception {
        m_Server = new MeetingServer(0);
        m_Site = new ClassroomWebServer();
        // VPWebLoginMgr is a singleton that outlives each test, so its pending request and stored
        // login info are reset before each one.
        VPWebLoginMgr.getInstance().stopLoginRequest();
        VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
    }

    @After
    public void tearDown() throws Exception {
        // kickout(9) closes a class screen the test left open. Waiting for the logout afterwards
        // keeps the next test from finding this meeting still logged in.
        if (m_ClassScreen != null && !m_ClassScreen.isFinishing())
            ((IMainActivity) m_ClassScreen).kickout(9);
        assertTrue(waitFor(() -> !MeetingMgr.getInstance().isMeetingLogined(), 5000));
        MeetingMgr.getInstance().setMeetingStartParam(null);
        closeAll();
        m_Site.stop();
        m_Server.close();
    }

    /**
     * Polls cond for up to ms of wall time and returns false on timeout rather than throwing,
     * which is why callers wrap it in assertTrue. Each round idles the main looper for 50 ms of
     * SystemClock, posts OP_IDLE to the room's work thread and sleeps 50 ms. A 5000 ms wait
     * therefore runs at most 100 rounds. Room.GetRoom() must already hold a Room, because its work
     * thread is dereferenced on every round.
     */
    static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // the app's timers run on the SystemClock, which Robolectric moves with the main looper
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric drops the room thread's idle handler when it resets loopers between
            // tests; its idle work (keepalive, link checks) is driven from here instead
            ((Room) Room.GetRoom()).m_WorkThread.postMessage(MtMgrWorkThread.EHandler.OP_IDLE, 0, 0, null);
            if (cond.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Logs in on the web login, picks the class in the class list; returns the class screen. */
    private Activity joinFromClassList(String user, long webUserID) throws Exception {
        // Each test uses its own user name and web user id with the same password. The class
        // starts 600000 ms (ten minutes) before now.
        m_Site.addAccount(user, "pw", user + "同学", webUserID);
        ClassroomWebServer.ClassInfo c = m_Site.addClass(user, MEETING_ID, "高一数学", new Date(System.currentTimeMillis() - 600000L), 90);
        // The class parameters point the app at this test's MeetingServer address.
        c.params.put("ServerIP", m_Server.getAddress());
        c.params.put("timesId", "1");
        c.params.put("listenType", "0");
        c.params.put("ShowUserList", "1");
        acceptAgreement();
        LoginActivity login = open(LoginActivity.class, launcherIntent());
        typeLogin(login, m_Site.getURL(), user, "pw");
        waitForStart(login);
        Activity list = follow(login);
        assertTrue(list instanceof ClassListActivity);
        ListView classes = (ListView) list.findViewById(R.id.meetingListView);
        // Skipping the header views makes the click land on the first class row.
        int pos = classes.getHeaderViewsCount();
        classes.performItemClick(classes.getAdapter().getView(pos, null, classes), pos, classes.getAdapter().getItemId(pos));
        // The screen opened from the list is kept in m_ClassScreen for the tests and for tearDown.
        // The list activity itself is what this method returns.
        m_ClassScreen = follow(list);
        assertTrue(waitFor(() -> MeetingMgr.getInstance().isMeetingLogined(), 20000));
        return list;
    }

    private MeetingServer.User me() {
        // Looks up the app's own user in the server room by the id MeetingMgr got at login. The
        // result is null while the server holds no record for that id.
        return m_Server.getRoom(MEETING_ID).users.get(MeetingMgr.myUserID());
    }

    /** A second client of the same class, through the app's own room and join PDU. */
    private Room joinPeer(long webUserID, String nickName) {
        Room peer = new Room(true);
        // The sink ignores everything, because this peer only has to be present in the class.
        peer.setRoomSink(new IRoomSink() {
            public void onReceive(byte conType, ByteBuffer data, short cmd) {}
            public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {}
            public void onDisconnect(byte conType, int reason) {}
            public void onUserCall(int callType, int callParam, Object callData) {}
            public void onRelogin() {}
        });
        JoinMeetingPDU pdu = new JoinMeetingPDU();
        pdu.szNickName = nickName;
        pdu.ullWebUserID = webUserID;
        pdu.dwMeetingID = MEETING_ID;
        pdu.wUserRole = 2;
        // Role 2 has bit 2 set, so the signature string is meeting id, web user id, role, then the
        // salt.
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5("" + MEETING_ID + webUserID + 2 + "{SIG-SALT-PLACEHOLDER}").toUpperCase());
        assertTrue(peer.advLogin(m_Server.getAddress(), pdu, new IRoom.RetInfo(), false));
        return peer;
    }

    /** The class screen as drawn, in target/screenshots. */
    private static void screenshot(Activity activity, String name) throws Exception {
        // Draws the decor view at its laid-out size into an ARGB_8888 bitmap and writes it as a
        // PNG at quality 100 under target/screenshots, relative to the working directory.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, so the screenshot holds the
     * rendered screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void joinFromClassListShowsSecondClientUntilItLeaves() throws Exception {
        joinFromClassList("student1", 7001);
        assertTrue(m_ClassScreen instanceof MainActivity);
        // A phone-size screen logs in with client type 1, while the pad test below expects 17.
        assertEquals(1, me().clientType);
        Room peer = joinPeer(7002, "李四");
        assertTrue(waitFor(() -> UserMgr.getInstance().getUserIDByWebUserID(7002) != 0, 10000));
        assertEquals("李四", UserMgr.getInstance().getUserNickNameByWebUserID(7002));
        // the user list on the class screen shows the peer, not only the speakers
        int peerID = UserMgr.getInstance().getUserIDByWebUserID(7002);
        ListView list = m_ClassScreen.findViewById(R.id.userlist_content_list);
        // The adapter's items are user ids, and getItem returns Object, so the match goes through
        // Integer.equals.
        assertTrue(waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (Integer.valueOf(peerID).equals(list.getAdapter().getItem(i)))
                    return true;
            return false;
        }, 10000));
        screenshot(m_ClassScreen, "class-two-clients");

        peer.leaveMeeting();
        // Once the peer leaves, the web user id maps back to 0.
        assertTrue(waitFor(() -> UserMgr.getInstance().getUserIDByWebUserID(7002) == 0, 10000));
    }

    /**
     * A landscape 1280x800 configuration with a smallest width of 800dp makes the class list open
     * MainActivityHD.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void padJoinFromClassListOpensPadClassScreen() throws Exception {
        joinFromClassList("student2", 7003);
        assertTrue(m_ClassScreen instanceof MainActivityHD);
        assertEquals(17, me().clientType);
    }

    @Test
    public void keepaliveIsAnswered() throws Exception {
        joinFromClassList("student3", 7004);
        MeetingServer.User me = me();
        // Passes once the server has counted two keepalives from the app and the app still reports
        // itself logged in.
        assertTrue(waitFor(() -> me.keepalives >= 2, 20000));
        assertTrue(MeetingMgr.getInstance().isMeetingLogined());
    }

    @Test
    public void droppedLinkReconnects() throws Exception {
        joinFromClassList("student4", 7005);
        MeetingServer.User me = me();
        // Once the link is dropped, the server holds a different User object for the app only
        // after a new login.
        m_Server.dropLink(me.userId);
        assertTrue(waitFor(() -> me() != null && me() != me && MeetingMgr.getInstance().isMeetingLogined(), 30000));
        // The new login keeps the same user id.
        assertEquals(me.userId, me().userId);
    }

    @Test
    public void kickoutLeavesWithItsReason() throws Exception {
        joinFromClassList("student5", 7006);
        // The expected exit reason is the app's kick-out message, recorded on iMeetingApp.
        m_Server.kickout(me().userId);
        assertTrue(waitFor(() -> m_ClassScreen.isFinishing(), 10000));
        assertEquals("您已被请出课堂！", iMeetingApp.getInstance().m_strLastExitReason);
    }

    @Test
    public void endOfClassLeavesWithItsReason() throws Exception {
        joinFromClassList("student7", 7009);
        m_Server.endMeeting(MEETING_ID);
        assertTrue(waitFor(() -> m_ClassScreen.isFinishing(), 10000));
        assertEquals("课堂已结束！", iMeetingApp.getInstance().m_strLastExitReason);
    }

    @Test
    public void backLeavesTheClassToTheList() throws Exception {
        Activity list = joinFromClassList("student6", 7007);
        int myID = MeetingMgr.myUserID();
        // The back key only opens a confirm dialog. Idling the looper shows it, and its positive
        // button leaves the class.
        m_ClassScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> m_ClassScreen.isFinishing(), 5000));
        // Leaving has to remove the user from the server room while the class list stays open
        // underneath.
        assertTrue(waitFor(() -> m_Server.getRoom(MEETING_ID).users.get(myID) == null, 10000));
        assertFalse(list.isFinishing());
    }

    @Test
    public void debugLoginFromLoginTxt() throws Exception {
        File loginTxt = new File(VPUtils.getVPLocalDir("") + "Login.txt");
        try (FileWriter w = new FileWriter(loginTxt)) {
            // Login.txt holds one value per line: "debug", the server address, the nickname, web
            // user id 7008 and the meeting id, followed by two more values.
            w.write("debug\n" + m_Server.getAddress() + "\n郑十\n7008\n" + MEETING_ID + "\n2\n1\n");
        }
        // The LoginMode extra makes MainActivity read that file instead of going through the web
        // login.
        m_ClassScreen = open(MainActivity.class, new Intent().putExtra("LoginMode", "Login.txt"));
        assertTrue(waitFor(() -> MeetingMgr.getInstance().isMeetingLogined(), 20000));
        assertEquals("郑十", me().nickName);
        assertTrue(MeetingMgr.getInstance().isMeetingDebugLoginMode());
        loginTxt.delete();
    }
}
