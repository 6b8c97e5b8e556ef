/*
 * Checks the class screen's microphone, camera, video window and desktop-share handling. Each test
 * uses a ClassSession (a meeting server plus an entered class screen) and, in most tests, a second
 * client: a DocPeer, or its subtype ClassPeer, that sends the PDUs a teacher, a student or a
 * desktop-share login sends. Tests drive the app through those PDUs, through ClassJobs window
 * statuses or through clicks, wait with ClassSession.waitUntil, and check toasts, UserStatusMgr,
 * the user's status on the server, or the PDUs and channel-2 messages the peer collected. tearDown
 * restores SUPPORTED_ABIS, makes the peer leave and closes the session with m_Main, so every enter
 * path must set m_Main.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pelbezo.docview.DocPeer;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.mtmgr.PDU.BufferPDU;
import pelbezo.mtmgr.PDU.MeetingControlCommandPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import pelbezo.mtmgr.PDU.OperationRequestPDU;
import stubs.meeting.ClassJobs;
import stubs.meeting.MeetingServer;

/**
 * Microphone, camera and desktop share in class, between the app and a second client of the class
 * (the teacher, the teacher pad's desktop-share login or a student, through the app's own room and
 * PDUs); user statuses and the share go through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AVJobsTest {
    private ClassSession m_Session;
    private pelbezo.imeeting.IMainActivity m_Main;
    private DocPeer m_Peer;

    /**
     * Saved per test instance, so the one test that swaps SUPPORTED_ABIS hands the original array
     * back in tearDown.
     */
    private final String[] m_Abis = android.os.Build.SUPPORTED_ABIS;

    @org.junit.Before
    public void setUp() throws Exception {
        m_Session = new ClassSession();
    }

    private MainActivity enterAsStudent() {
        // Enters as web user 501, and setting m_Main lets tearDown close this screen.
        MainActivity main = m_Session.enter(MainActivity.class, 501, "student1", 0);
        m_Main = main;
        return main;
    }

    @After
    public void tearDown() throws Exception {
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "SUPPORTED_ABIS", m_Abis);
        if (m_Peer != null)
            m_Peer.leave();
        m_Session.close(m_Main);
    }

    /**
     * Returns 0 when the server has no record, so a missing user reads as every bit off. The tests
     * read bit 1 as the microphone and bit 2 as the camera.
     */
    private int statusOnServer(int userID) {
        MeetingServer.User u = m_Session.server.getRoom(ClassSession.MEETING_ID).users.get(userID);
        return u == null ? 0 : u.status;
    }

    /** A status change of a user, sent by the peer as the teacher's client sends it. */
    private void peerSetsStatus(int userID, int status, int mask) {
        // status carries the new values of the bits selected by mask. The tests pair status 0 with
        // mask 1 to switch only the microphone off, and status 1 with mask 1 to switch it on.
        NotifyUserStatusInfoPDU pdu = new NotifyUserStatusInfoPDU();
        pdu.ReqSourceUserID = m_Peer.room.m_dwUserID;
        pdu.UserStatusInfoData.TargetUserID = userID;
        pdu.UserStatusInfoData.UserStatus = status;
        pdu.UserStatusInfoData.UserStatusMask = mask;
        m_Peer.room.sendPDU2(pdu);
    }

    private static String lastTip() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void teacherOpensAndClosesTheStudentsMicAndCamera() throws Exception {
        MainActivity main = enterAsStudent();
        // The peer logs in as the teacher: role 4, web user 900.
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900, "王老师", (short) 4);
        int me = MeetingMgr.myUserID();

        // Each change has to show its own tip: the microphone opening and closing, then the
        // camera.
        peerSetsStatus(me, 1, 1);
        waitUntil(() -> "你的麦克风将被打开".equals(lastTip()));
        assertEquals("你的麦克风将被打开", lastTip());
        assertTrue(UserStatusMgr.getInstance().hasUserStatus(1));
        peerSetsStatus(me, 0, 1);
        waitUntil(() -> "你的麦克风已关闭".equals(lastTip()));
        assertEquals("你的麦克风已关闭", lastTip());

        peerSetsStatus(me, 2, 2);
        waitUntil(() -> "你的摄像头将被打开".equals(lastTip()));
        assertEquals("你的摄像头将被打开", lastTip());
        peerSetsStatus(me, 0, 2);
        waitUntil(() -> "你的摄像头已关闭".equals(lastTip()));
        assertEquals("你的摄像头已关闭", lastTip());
    }

    @Test
    public void studentTurnsTheMicOnAndOffWhenTheClassAllowsIt() throws Exception {
        ClassJobs jobs = new ClassJobs(m_Session.server);
        MainActivity main = enterAsStudent();
        int me = MeetingMgr.myUserID();
        View mic = main.findViewById(R.id.module_fullwidth_buttonview_box).findViewById(R.id.nav_mymic_btn);

        // Before the class grants privilege 16, a click only shows the no-permission tip and
        // leaves bit 1 clear on the server.
        mic.performClick();
        assertEquals("当前没有打开麦克风的权限", lastTip());
        assertEquals(0, statusOnServer(me) & 1);

        // the teacher lets students speak (class privilege 16)
        jobs.setWindowStatus(9000, "IMP2", 1, "16");
        // The second click must wait until privilege 16 has reached PrivilegeMgr, or it would be
        // refused again.
        waitUntil(() -> pelbezo.imeeting.PrivilegeMgr.getInstance().hasTheChangeablePriv(16));
        mic.performClick();
        // Each click flips bit 1 on the server, on and then off.
        waitUntil(() -> (statusOnServer(me) & 1) != 0 && UserStatusMgr.getInstance().hasUserStatus(1));
        assertEquals(1, statusOnServer(me) & 1);
        mic.performClick();
        waitUntil(() -> (statusOnServer(me) & 1) == 0);
        assertEquals(0, statusOnServer(me) & 1);
    }

    @Test
    public void studentAnswersTheTeachersVideoInvitation() throws Exception {
        MainActivity main = enterAsStudent();
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900, "王老师", (short) 4);
        // The teacher has to be known in UserMgr before the invitation arrives.
        waitUntil(() -> pelbezo.imeeting.UserMgr.getInstance().getUserIDByWebUserID(900) != 0);

        OperationRequestPDU invite = new OperationRequestPDU();
        // The invitation has type 1 and transaction 7, and it names the app's user as both
        // receiver and the user to open.
        invite.m_wType = 1;
        invite.m_dwSenderUserID = m_Peer.room.m_dwUserID;
        invite.m_dwReceiverUserID = MeetingMgr.myUserID();
        invite.m_dwWantOpenUserID = MeetingMgr.myUserID();
        invite.m_dwTransactionID = 7;
        m_Peer.room.forwardByCommand(invite, MeetingMgr.myUserID(), false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The reply the peer receives must have type 3 and carry the same transaction id, 7.
        waitUntil(() -> answer() != null);
        OperationRequestPDU answer = answer();
        assertEquals(3, answer.m_wType);
        assertEquals(7, answer.m_dwTransactionID);
    }

    private OperationRequestPDU answer() {
        // Finds the first stored PDU whose little-endian command at offset 0 matches. getShort(0)
        // is absolute, so the stored buffer's position stays at 0. Decoding goes through a
        // duplicate so later scans see the buffer unchanged.
        for (ByteBuffer b : m_Peer.pdus) {
            if (b.order(ByteOrder.LITTLE_ENDIAN).getShort(0) != (short) -31462)
                continue;
            OperationRequestPDU pdu = new OperationRequestPDU();
            pdu.decode(b.duplicate().order(ByteOrder.LITTLE_ENDIAN));
            return pdu;
        }
        return null;
    }

    /** A student's client asks the teacher's (10049 / 10057 its audio, 10048 / 10056 its video). */
    private void studentAsksTeacher(int teacherID, int command) {
        MeetingControlCommandPDU pdu = new MeetingControlCommandPDU();
        // Command 8 carries the request code in dwUserData, and the string is the sender's id
        // followed by "#ReconnectOpenSelf".
        pdu.dwCommand = 8;
        pdu.dwFromUserID = m_Peer.room.m_dwUserID;
        pdu.dwToUserID = teacherID;
        pdu.dwUserData = command;
        pdu.StringData = m_Peer.room.m_dwUserID + "#ReconnectOpenSelf";
        m_Peer.room.sendPDU2(pdu);
    }

    @Test
    public void teacherOpensAndClosesAStudentsAudioAndVideoOnRequest() throws Exception {
        // The app enters as the teacher and the peer plays student 501 with role 2.
        MainActivityTeacher teacher = m_Session.enter(MainActivityTeacher.class, 900, "王老师", -2);
        m_Main = teacher;
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 501, "student1", (short) 2);
        int student = m_Peer.room.m_dwUserID, me = MeetingMgr.myUserID();
        waitUntil(() -> pelbezo.imeeting.UserMgr.getInstance().getUserIDByWebUserID(501) != 0);
        // the student's client has a microphone and a camera
        peerSetsStatus(student, 64 | 128, 64 | 128);

        // 10049 makes the app set bit 1 for the student on the server, and 10057 clears it again.
        studentAsksTeacher(me, 10049);
        waitUntil(() -> (statusOnServer(student) & 1) != 0);
        assertEquals(1, statusOnServer(student) & 1);
        studentAsksTeacher(me, 10057);
        waitUntil(() -> (statusOnServer(student) & 1) == 0);
        assertEquals(0, statusOnServer(student) & 1);

        // video: the teacher's client tells the student's to open (10047) or close (10099) its camera
        studentAsksTeacher(me, 10048);
        // For video, the peer waits for a command PDU from the app whose dwUserData is 10047.
        waitUntil(() -> hasEvent(10047));
        assertTrue(hasEvent(10047));
        // With the student's camera bit set, the app must not send 10099 until the student asks to
        // close with 10056.
        peerSetsStatus(student, 2, 2);
        waitUntil(() -> UserStatusMgr.getInstance().hasUserStatus(student, 2));
        assertFalse(hasEvent(10099));
        studentAsksTeacher(me, 10056);
        waitUntil(() -> hasEvent(10099));
        assertTrue(hasEvent(10099));
    }

    private boolean hasEvent(int command) {
        // True if any stored command PDU with this command code carries the given dwUserData, so
        // one matching PDU anywhere in the list is enough.
        for (ByteBuffer b : m_Peer.pdus) {
            if (b.order(ByteOrder.LITTLE_ENDIAN).getShort(0) != (short) 0x822f)
                continue;
            MeetingControlCommandPDU pdu = new MeetingControlCommandPDU();
            pdu.decode(b.duplicate().order(ByteOrder.LITTLE_ENDIAN));
            if (pdu.dwUserData == command)
                return true;
        }
        return false;
    }

    @Test
    public void studentWatchesTheTeachersDesktopShare() throws Exception {
        MainActivity main = enterAsStudent();
        // the teacher pad's second login, the one its desktop share goes through
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 0x3300000000000000L | 900, "王老师 桌面共享", (short) 0x200);
        int sharer = m_Peer.room.m_dwUserID;

        BufferPDU start = new BufferPDU();
        start.setCmd((short) -31742);
        // After the command come the byte 54, a zero byte, the short 2 and the int 0.
        start.m_Stream.put((byte) 54).put((byte) 0).putShort((short) 2).putInt(0);
        m_Peer.room.forwardByCommand(start, 0, true);
        waitUntil(() -> startNotice() != null);
        // The user id sits at offset 6: 2 bytes of command, two single bytes and a short.
        assertEquals(sharer, startNotice().getInt(6));
        NotifyUserStatusInfoPDU video = new NotifyUserStatusInfoPDU();
        video.ReqSourceUserID = sharer;
        video.UserStatusInfoData.TargetUserID = sharer;
        // 14 is 2 | 4 | 8, sent with the same mask so all three bits are set.
        video.UserStatusInfoData.UserStatus = 14;
        video.UserStatusInfoData.UserStatusMask = 14;
        m_Peer.room.sendPDU2(video);
        // 9 bytes: type 4 as a short, the int 0, the short 2 and a zero byte, all sent on bulk
        // channel 2.
        ByteBuffer request = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        request.putShort((short) 4).putInt(0).putShort((short) 2).put((byte) 0).flip();
        m_Peer.room.sendBulkData(2, request);

        // The share counts only when the manager reports sharing and the share view is shown.
        waitUntil(() -> DesktopShareMgr.getInstance().isDesktopSharing() && main.isDesktopShareViewShow());
        assertTrue(DesktopShareMgr.getInstance().isDesktopSharing());
        assertEquals(sharer, DesktopShareMgr.getInstance().m_dwSharedUserId);
        assertTrue(main.isDesktopShareViewShow());
        View shareBox = main.findViewById(R.id.module_deskshareview_box);
        assertEquals(View.VISIBLE, shareBox.getVisibility());

        ByteBuffer stop = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        // A 6-byte stop: type 5 then the sharer's id, the same layout shareMessage reads in the
        // pad test.
        stop.putShort((short) 5).putInt(sharer).flip();
        m_Peer.room.sendBulkData(2, stop);
        waitUntil(() -> !DesktopShareMgr.getInstance().isDesktopSharing());
        assertFalse(DesktopShareMgr.getInstance().isDesktopSharing());
        assertFalse(main.isDesktopShareViewShow());
    }

    /** The server's desktop-share notify to the peer (0x8403: 58, subtype, short, user). */
    private ByteBuffer startNotice() {
        for (ByteBuffer b : m_Peer.pdus)
            if (b.order(ByteOrder.LITTLE_ENDIAN).getShort(0) == (short) 0x8403 && b.get(2) == 58 && b.get(3) == 1)
                return b;
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void teacherPadStartsAndStopsADesktopShare() throws Exception {
        // The pad enters as the teacher in the landscape pad configuration.
        pelbezo.imeeting.MainActivityTeacherHD pad = m_Session.enter(pelbezo.imeeting.MainActivityTeacherHD.class, 900, "王老师", -2);
        m_Main = pad;
        // the pad's second login for its desktop share
        waitUntil(() -> pelbezo.imeeting.DSMeetingMgr.getInstance().isMeetingLogined());
        int dsUser = pelbezo.imeeting.DSMeetingMgr.myUserID();
        assertEquals((short) 0x200, m_Session.server.getRoom(ClassSession.MEETING_ID).users.get(dsUser).role);
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 501, "student1", (short) 2);
        // the peer's room, living in the app's process, told the app's desktop-share manager its own id
        pelbezo.imeeting.DSMeetingMgr.getInstance().setMyUserID(dsUser);

        // the system asks for the screen capture consent, binds the capture service and allows the overlay
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The capture service is built directly and its binder registered, so the pad's
        // bindService gets a connection.
        pelbezo.av.DesktopCaptureService service = org.robolectric.Robolectric.buildService(pelbezo.av.DesktopCaptureService.class).create().get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, pelbezo.av.DesktopCaptureService.class), service.onBind(null));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // The capture button becomes enabled only after the login, so the click waits for it.
        waitUntil(() -> pad.findViewById(R.id.topbar_desktop_capture_btn).isEnabled());
        pad.findViewById(R.id.topbar_desktop_capture_btn).performClick();
        // The click asks for screen-capture consent under DS_MEDIA_PROJECTION_SERVICE_CODE.
        // RESULT_OK with an empty intent grants it.
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = org.robolectric.Shadows.shadowOf(pad).getNextStartedActivityForResult();
        assertEquals(pelbezo.av.DesktopCaptureMgr.DS_MEDIA_PROJECTION_SERVICE_CODE, consent.requestCode);
        org.robolectric.Shadows.shadowOf(pad).receiveResult(consent.intent, android.app.Activity.RESULT_OK, new android.content.Intent());

        // the room hears of the share from the pad's desktop-share login
        waitUntil(() -> shareMessage(9) != null);
        // Type 9 starts the share and type 5 stops it, and each carries the desktop-share login's
        // id at offset 2.
        assertEquals(dsUser, shareMessage(9).getInt(2));
        pelbezo.imeeting.DesktopShareMgr.getInstance().stopDesktopCapture();
        waitUntil(() -> shareMessage(5) != null);
        assertEquals(dsUser, shareMessage(5).getInt(2));
    }

    /** A desktop-share message (channel 2) the peer got, after its type. */
    private ByteBuffer shareMessage(int type) {
        // The stored buffers are little-endian from DocPeer, so getShort(0) reads the type. The
        // first message of a type is returned, even when the type comes again later.
        for (ByteBuffer b : m_Peer.shares)
            if (b.getShort(0) == type)
                return b;
        return null;
    }

    /** The view showing this text. */
    private static View withText(View v, String text) {
        // Searches depth first and returns the first TextView whose text equals the given text, or
        // null.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()))
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void studentChoosesVirtualBackgroundBeautyCameraAndClarity() throws Exception {
        // a phone with a front camera and an ARM processor, where the segmentation and beauty engines run
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front camera is registered at index 0, with the audio and camera permissions
        // granted.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // the class's scene pictures (GreenScreenURL: {"scene": [picture urls]}) on a web server of this machine
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the JDK pick a free port, which getAddress then reports for building URLs.
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + web.getAddress().getPort();
        String scene = base + "/sea.png";
        web.createContext("/", ex -> {
            // Any path ending in .png gets the 64x36 PNG. Every other path gets JSON listing the
            // one scene URL.
            byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png.toByteArray() : ("{\"scene\":[\"" + scene + "\"]}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        web.start();
        // The scene URL has to be in the session parameters before entering, because the class
        // parameters come from them at login.
        m_Session.params.setProperty("GreenScreenURL", base + "/scenes.json");
        MainActivity main = enterAsStudent();
        // the camera check the login makes once the class screen is in front (here the login can end first)
        pelbezo.common.PermissionUtil.checkCameraPermission();
        main.findViewById(R.id.module_fullwidth_buttonview_box).findViewById(R.id.nav_more_btn).performClick();
        View panel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) withText(panel, "虚拟背景").getParent()).findViewById(R.id.more_action_btn).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(pelbezo.imeeting.viewcontroller.VirtualBackgroundActivity.class.getName(), open.getComponent().getClassName());
        // The started intent is only recorded by Robolectric, so the activity is built from it by
        // hand.
        VirtualBackgroundActivity screen = org.robolectric.Robolectric.buildActivity(VirtualBackgroundActivity.class, open).setup().get();

        // the blurred background (third of none, own picture, blurred), then the downloaded scene after them
        android.view.ViewGroup backgrounds = screen.findViewById(R.id.itemsLayout);
        backgrounds.getChildAt(2).findViewById(R.id.imageButton).performClick();
        assertEquals(pelbezo.imeeting.VirtualBackgroundMgr.BLURRED_URL, pelbezo.imeeting.VirtualBackgroundMgr.getInstance().getVirtualBackgroundPath());
        String scenePath = pelbezo.imeeting.VirtualBackgroundMgr.getInstance().getDownloadBgFilePath(scene);
        // The list grows to four entries and the scene file is complete once its length equals the
        // PNG's size.
        waitUntil(() -> backgrounds.getChildCount() == 4 && new java.io.File(scenePath).length() == png.size());
        // With the server stopped, the scene can only come from the downloaded file at scenePath.
        web.stop(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        backgrounds.getChildAt(3).findViewById(R.id.imageButton).performClick();
        assertEquals(scenePath, pelbezo.imeeting.VirtualBackgroundMgr.getInstance().getVirtualBackgroundPath());

        // beauty: the skin smoothing item
        screen.findViewById(R.id.beauty_select_layout).performClick();
        ((android.view.ViewGroup) screen.findViewById(R.id.itemsLayout2)).getChildAt(1).findViewById(R.id.imageButton).performClick();
        // The second beauty item is selection type 1.
        assertEquals(1, pelbezo.imeeting.BeautyFunctionMgr.getInstance().getSelectedType());

        // the other camera, then the HD picture
        int camera = pelbezo.imeeting.VideoMgr.getInstance().getLocalVideoEngine().getCameraType();
        screen.findViewById(R.id.CameraSwitchBtn).performClick();
        assertEquals("正在切换摄像头，请稍候", lastTip());
        // 1 - camera swaps 0 and 1, so the stored cameraType must name the other camera.
        assertEquals(1 - camera, pelbezo.imeeting.iMeetingApp.getInstance().getpreint("cameraType", 0));
        screen.findViewById(R.id.clear_select_layout).performClick();
        View hd = withText(screen.findViewById(R.id.itemsLayout3), "高清");
        // The text view sits inside the item, so the walk goes up to the item layout that holds
        // the image button.
        while (hd.getId() != R.id.layout)
            hd = (View) hd.getParent();
        hd.findViewById(R.id.imageButton).performClick();
        assertEquals("正在切换清晰度，请稍候", lastTip());
        // Choosing the HD item stores cameraHDType 1 and shows the switching tip.
        assertEquals(1, pelbezo.imeeting.iMeetingApp.getInstance().getpreint("cameraHDType", 0));
        screen.findViewById(R.id.VirtualBgReturnBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void studentTurnsOnLowFlowInTheSettings() throws Exception {
        MainActivity main = enterAsStudent();
        main.findViewById(R.id.module_fullwidth_buttonview_box).findViewById(R.id.nav_more_btn).performClick();
        View panel = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) withText(panel, "设置").getParent()).findViewById(R.id.more_action_btn).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DetailedInfoActivity> settings = org.robolectric.Robolectric.buildActivity(DetailedInfoActivity.class, open).setup();
        android.widget.ListView rows = settings.get().findViewById(R.id.detailed_info_list);
        View lowFlow = null;
        for (int i = 0; lowFlow == null && i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (withText(row, "省流模式") != null)
                lowFlow = row.findViewById(R.id.vp_btn_switch);
        }
        // the student leaves the class screen for the settings, switches low flow on and comes back
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onPause");
        ((android.widget.CompoundButton) lowFlow).setChecked(true);
        settings.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(settings.get().isFinishing());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onResume");
        assertEquals("当前进入省流模式", lastTip());
        assertTrue(pelbezo.imeeting.VideoMgr.getInstance().getLowFlow());
    }

    @Test
    public void studentSeesTheTeachersVideoWindow() throws Exception {
        ClassJobs jobs = new ClassJobs(m_Session.server);
        MainActivity main = enterAsStudent();
        m_Peer = new DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 900, "王老师", (short) 4);
        int teacher = m_Peer.room.m_dwUserID;
        waitUntil(() -> pelbezo.imeeting.UserMgr.getInstance().getUserIDByWebUserID(900) != 0);

        // the teacher's camera opens and the class is told to watch it
        peerSetsStatus(teacher, 2, 2);
        // Sync2Video names the users to show, each followed by ':', here only the teacher.
        jobs.setWindowStatus(teacher, "Sync2Video", 1, teacher + ":");
        waitUntil(() -> main.getVideoViewController().isRemoteVideoViewShowed());
        assertTrue(main.getVideoViewController().isRemoteVideoViewShowed());
        assertEquals(teacher, pelbezo.imeeting.VideoMgr.getInstance().getCurShowVideoUserID());

        // Clearing the teacher's camera bit has to hide the remote video view again.
        peerSetsStatus(teacher, 0, 2);
        waitUntil(() -> !main.getVideoViewController().isRemoteVideoViewShowed());
        assertFalse(main.getVideoViewController().isRemoteVideoViewShowed());
    }

    @Test
    public void studentSeesTwoStudentsVideoWindowsInTheVideoGrid() throws Exception {
        ClassJobs jobs = new ClassJobs(m_Session.server);
        MainActivity main = enterAsStudent();
        // The second student is not kept in m_Peer, so the finally block makes it leave, while
        // tearDown handles m_Peer.
        ClassPeer second = new ClassPeer(m_Session, 503, "student3", (short) 2);
        m_Peer = new ClassPeer(m_Session, 502, "student2", (short) 2);
        int a = m_Peer.room.m_dwUserID, b = second.userID();
        try {
            waitUntil(() -> pelbezo.imeeting.UserMgr.getInstance().getUserIDByWebUserID(503) != 0);
            // both cameras open and the teacher puts both students on the class's video
            ((ClassPeer) m_Peer).setMyStatus(2, 2);
            second.setMyStatus(2, 2);
            waitUntil(() -> UserStatusMgr.getInstance().hasUserStatus(a, 2) && UserStatusMgr.getInstance().hasUserStatus(b, 2));
            // Both students are listed in the order a then b.
            jobs.setWindowStatus(9000, "Sync2Video", 1, a + ":" + b + ":");
            waitUntil(() -> pelbezo.imeeting.VideoMgr.getInstance().getVideoUserList().size() == 2);

            // the video tab shows them in the 2x2 grid
            main.findViewById(R.id.btn_videomode_view_btn).performClick();
            // The grid is read through reflection from the video mode controller's m_Grid field.
            pelbezo.imeeting.videomode.VideoModeXX.VideoModeLayoutBase grid = org.robolectric.util.ReflectionHelpers.getField(
                    org.robolectric.util.ReflectionHelpers.getField(main, "m_VideoModeViewController"), "m_Grid");
            waitUntil(() -> grid.getVideoWindowByVideoIndex(1).getCurrentShowingUserID() == b);
            // The grid has four windows, and the students fill windows 0 and 1 in the order they
            // were listed.
            assertEquals(4, grid.getVideoWindowNum());
            assertEquals(a, grid.getVideoWindowByVideoIndex(0).getCurrentShowingUserID());
            assertEquals(b, grid.getVideoWindowByVideoIndex(1).getCurrentShowingUserID());
        } finally {
            second.leave();
        }
    }
}
