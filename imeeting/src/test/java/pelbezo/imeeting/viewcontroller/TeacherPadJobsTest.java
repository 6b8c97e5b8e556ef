/*
 * Runs the teacher's pad class screen in a 1280 by 800 landscape configuration. It runs against a
 * ClassSession's MeetingServer, a WebDavServer that server hands out through webDAVParam, and a
 * ClassroomWebServer whose account lists one cloud document. Each test drives the screen through
 * its top bar, top menu or side bar. Where a tap starts another screen, opened() builds it from
 * the recorded intent and keeps its controller so tearDown closes it before the session. Results
 * are read on the server side or from the app's managers: room users, synchronised windows read by
 * windowText, stored WebDAV files and DocManger's last responses. Students join through a Room
 * with a signed JoinMeetingPDU or through a DocPeer.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pelbezo.common.MD5;
import pelbezo.exam.FastTestMgr;
import pelbezo.imeeting.AnnouncementActivityHD;
import pelbezo.imeeting.CoursewareUploadImageActivity;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.WebDAVServerMgr;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.QExamActivityTheacherHD;
import pelbezo.imeeting.ScreenMonitorMgr;
import pelbezo.imeeting.SendSMSMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.Room;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.NotifyUserStatusInfoPDU;
import stubs.meeting.MeetingServer;
import stubs.webdav.WebDavServer;

/**
 * The teacher's pad class screen (role 4) in a class on the meeting-server stand-in, with
 * students joined through the app's own Room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TeacherPadJobsTest {
    /**
     * Owns the meeting server, the start parameters and the entered class screen. Its server is
     * the one every helper below reads.
     */
    private ClassSession m_Session;
    private MainActivityTeacherHD m_Teacher;
    /**
     * The student joined by joinStudent. tearDown makes it leave, so a test that makes it leave
     * itself must set the field to null.
     */
    private Room m_Student;
    private WebDavServer m_Dav;
    /** The site: the teacher's cloud courseware (start parameter DocURL). */
    private stubs.classroom.ClassroomWebServer m_Site;
    /** The screens a test opened from the class screen; they close with it. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> m_Opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // webDAVParam and DocURL are set before enter(), so the class starts with the file server
        // and the cloud document list already in place.
        m_Session = new ClassSession();
        m_Dav = new WebDavServer();
        m_Session.server.webDAVParam = m_Dav.getParam();
        m_Site = new stubs.classroom.ClassroomWebServer();
        // Account 900 matches the teacher's web id passed to enter below. The entry holds doc id
        // 7001, the file name, its file URL and a size.
        m_Site.addAccount("wang", "pw", "王老师", 900).cloudDocs.add(new String[] {"7001", "第二课.pptx",
                "http://127.0.0.1/dav/Docs/第二课.pptx", "52000"});
        m_Session.params.setProperty("DocURL", m_Site.getURL() + "/docs?user=wang");
        m_Teacher = m_Session.enter(MainActivityTeacherHD.class, 900, "王老师", -2);
    }

    @After
    public void tearDown() throws Exception {
        // Tears down in order: the student and the opened screens first, then the class screen
        // through the session, then the two web servers.
        if (m_Student != null) m_Student.leaveMeeting();
        for (org.robolectric.android.controller.ActivityController<?> screen : m_Opened)
            screen.pause().stop().destroy();
        m_Session.close(m_Teacher);
        m_Dav.stop();
        m_Site.stop();
    }

    /** A student client of the class, joined through the app's own Room; returns its user. */
    private MeetingServer.User joinStudent(long webUserID, String nickName) {
        m_Student = new Room(true);
        // The sink ignores everything, because this peer only needs to be in the room and send
        // PDUs.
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
        // Role 2, the same role DocPeer and ClassPeer use for students. The signature below is
        // computed over this same value.
        pdu.wUserRole = 2;
        // Key 11 holds an uppercase MD5 of four parts joined as text: meeting id, web user id,
        // role and MeetingServer.SIG_SALT. Changing any of them changes the hash.
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5("" + ClassSession.MEETING_ID + webUserID + 2 + MeetingServer.SIG_SALT).toUpperCase());
        // advLogin must report success directly. The wait after it is for the teacher's UserMgr to
        // learn the new web id, which arrives later.
        assertTrue(m_Student.advLogin(m_Session.server.getAddress(), pdu, new IRoom.RetInfo(), false));
        waitUntil(() -> UserMgr.getInstance().getUserIDByWebUserID(webUserID) != 0);
        // The student is looked up by web id because the server assigns the user id.
        return student(webUserID);
    }

    private MeetingServer.User student(long webUserID) {
        // Linear scan of the room's users by web id; returns null when none matches.
        for (MeetingServer.User u : m_Session.server.getRoom(ClassSession.MEETING_ID).users.values())
            if (u.webUserId == webUserID) return u;
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void padScreenOpensWithTopBarMenuAndSideBar() throws Exception {
        assertTrue(iMeetingApp.getInstance().isTeacherPadMode());
        // The screenshot relies on the native graphics mode this test turns on.
        DocJobsTest.screenshot(m_Teacher.getWindow().getDecorView(), "class-teacher-pad");
        View topBar = m_Teacher.findViewById(R.id.top_bar_box);
        assertTrue(topBar.findViewById(R.id.topbar_lockscreen_btn).isShown());
        // The more button opens the full top menu. Its items show only afterwards, hence the wait
        // before checking them.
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
        // Opens the student's microphone: bit 1 is set in both status and mask, sent from and for
        // the student's own user id.
        NotifyUserStatusInfoPDU open = new NotifyUserStatusInfoPDU();
        open.ReqSourceUserID = s.userId;
        open.UserStatusInfoData.TargetUserID = s.userId;
        open.UserStatusInfoData.UserStatus = 1;
        open.UserStatusInfoData.UserStatusMask = 1;
        m_Student.sendPDU2(open);
        // Waits until the teacher's AudioMgr counts a speaker, so mute all has someone to mute.
        waitUntil(() -> pelbezo.imeeting.AudioMgr.getInstance().hasSpeakers(false));
        m_Teacher.onMuteAllMenuClicked();
        // The confirmation dialog appears through the main looper, so the looper is idled before
        // the latest dialog is fetched and confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Mute all has reached the server once bit 1 of the student's status there is clear.
        waitUntil(() -> (s.status & 1) == 0);
        assertEquals(0, s.status & 1);
    }

    /** The screen the teacher's screen started last, created and shown. */
    private <T extends android.app.Activity> T opened(Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call checks the next screen started.
        // setup() runs create, start and resume.
        Intent intent = shadowOf(m_Teacher).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        m_Opened.add(controller);
        return controller.get();
    }

    private void menu(int item) {
        // Items are reached as the teacher reaches them: the more button first, then the item
        // inside the full menu.
        m_Teacher.findViewById(R.id.top_bar_box).findViewById(R.id.topbar_more_info_btn).performClick();
        m_Teacher.findViewById(R.id.topmenu_full_view).findViewById(item).performClick();
    }

    private String windowText(String name) {
        // Formats a window as its first value, a colon and its text, for example 1:1 for a set
        // lock, or returns null if the room has no such window. Both maps are read under the
        // room's lock so the pair comes from one state.
        MeetingServer.MeetingRoom room = m_Session.server.getRoom(ClassSession.MEETING_ID);
        synchronized (room) {
            return room.syncValues.containsKey(name) ? room.syncValues.get(name)[0] + ":" + room.syncTexts.get(name) : null;
        }
    }

    @Test
    public void privilegesChangeWhatStudentsMayDo() {
        menu(R.id.topmenu_privilege_layout);
        PrivilegeInfoActivityHD privileges = opened(PrivilegeInfoActivityHD.class);
        ListView list = privileges.findViewById(R.id.privilegelist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view inflates a fresh row, so each click acts on that
            // privilege's own toggle.
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.privilegeText)).getText().toString();
            if (name.equals("公聊") || name.equals("发送图片")) {
                ToggleButton toggle = row.findViewById(R.id.vp_btn_switch);
                // The toggle is marked pressed before the click, as a finger would leave it.
                toggle.setPressed(true);
                toggle.performClick();
            }
        }
        privileges.findViewById(R.id.privilege_closetbtn).performClick();
        // Closing the screen sends the changes. Both windows must exist before their values are
        // compared.
        waitUntil(() -> windowText("CHAT_CAP") != null && windowText(SyncMgr.WND_INITIAL_MEMBER_PRIV) != null);
        // After the two switches, CHAT_CAP holds 1 with empty text and the initial member
        // privileges hold 1 with text 1.
        assertEquals("1:", windowText("CHAT_CAP"));
        assertEquals("1:1", windowText(SyncMgr.WND_INITIAL_MEMBER_PRIV));
        assertTrue(privileges.isFinishing());
    }

    @Test
    public void smsToTheStudentsWhoLeft() throws Exception {
        // A second site holds the student's account, web id 7101, and records the SMS it receives.
        stubs.classroom.ClassroomWebServer web = new stubs.classroom.ClassroomWebServer();
        try {
            web.addAccount("student1", "pass1234", "李四", 7101);
            GlobalSetting.getInstance().m_strSMSTempletURL = web.getURL() + "/sms?";
            // The template URL is set before SendSMSMgr is initialised again, so the manager uses
            // this site.
            SendSMSMgr.getInstance().myInit();
            joinStudent(7101, "李四");
            menu(R.id.topmenu_meetingrate_layout);
            StudentManagerActivityHD manager = opened(StudentManagerActivityHD.class);
            assertTrue(manager.findViewById(R.id.BtnSendSMS).isShown());

            m_Student.leaveMeeting();
            // Nulling the field keeps tearDown from making the student leave a second time.
            m_Student = null;
            // The teacher's ScreenMonitorMgr counts one warned user once the student has gone.
            waitUntil(() -> ScreenMonitorMgr.getInstance().getWarningUser() == 1);
            // The offline button picks the template for students who left. The assertion below
            // uses every visible text as its failure message.
            manager.findViewById(R.id.OfflineBtn).performClick();
            TextView templet = manager.findViewById(R.id.templetText);
            waitUntil(() -> templet.isShown());
            assertTrue(visibleTexts(manager.getWindow().getDecorView()), templet.getText().toString().contains("离开课堂"));
            assertTrue(((TextView) manager.findViewById(R.id.templetRemind)).getText().toString().contains("共有1名学生离线"));

            // Sending posts to the site: exactly one SMS, for web id 7101, with the student's name
            // filled into the template.
            manager.findViewById(R.id.BtnOK).performClick();
            TextView result = manager.findViewById(R.id.result_text);
            waitUntil(() -> result.isShown());
            assertEquals("发送成功", result.getText().toString());
            assertEquals(1, web.sentSms.size());
            assertEquals(7101, web.sentSms.get(0).webUserId);
            assertEquals("【课堂提醒】李四同学，你已离开课堂，请尽快回到课堂。", web.sentSms.get(0).text);
        } finally {
            web.stop();
        }
    }

    @Test
    public void rollCallInfoListsTheStudents() {
        joinStudent(7101, "李四");
        menu(R.id.topmenu_rollcall_layout);
        RollcallInfoActivityHD info = opened(RollcallInfoActivityHD.class);
        ListView list = info.findViewById(R.id.rollcall_info_list);
        // Only the joined student is listed, not the teacher.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("李四"));
    }

    @Test
    public void announcementGoesToTheClass() {
        menu(R.id.topmenu_announcement_layout);
        AnnouncementActivityHD announcement = opened(AnnouncementActivityHD.class);
        // The announcement screen's views are reached by position: the text box is child 0 and the
        // send button child 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) announcement.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("下课后交作业");
        box.getChildAt(1).performClick();
        waitUntil(() -> windowText(SyncMgr.WND_DECLARETEXT) != null);
        // The class's announcement window now holds value 1 and the typed text.
        assertEquals("1:下课后交作业", windowText(SyncMgr.WND_DECLARETEXT));
    }

    @Test
    public void moreInfoShowsTheClass() {
        menu(R.id.topmenu_moreinfo_layout);
        DetailedInfoActivityHD info = opened(DetailedInfoActivityHD.class);
        assertTrue(visibleTexts(info.getWindow().getDecorView()), visibleTexts(info.getWindow().getDecorView()).contains("Class"));
    }

    @Test
    public void quickAnswerEditorPublishesAndEnds() {
        m_Teacher.findViewById(R.id.downtool_qexam_btn).performClick();
        QExamActivityTheacherHD editor = opened(QExamActivityTheacherHD.class);
        // One tap on minus leaves 3 options, so the editor starts at 4.
        editor.findViewById(R.id.qexam_teacher_option_minus).performClick();
        assertEquals("3", ((TextView) editor.findViewById(R.id.qexam_teacher_option_count)).getText().toString());
        editor.findViewById(R.id.qexam_teacher_publish_btn).performClick();
        // Publishing starts a test in FastTestMgr at once. Ending it stops the test and shows the
        // publish view again.
        assertTrue(FastTestMgr.getInstance().isTesting());
        editor.findViewById(R.id.qexam_teacher_end_btn).performClick();
        assertTrue(!FastTestMgr.getInstance().isTesting());
        assertTrue(editor.findViewById(R.id.qexam_teacher_publish_view).isShown());
    }

    @Test
    public void lockTheClass() {
        View lock = m_Teacher.findViewById(R.id.top_bar_box).findViewById(R.id.topbar_lockscreen_btn);
        // Each tap flips the lock: LOCK_WND becomes 1:1, then its value returns to 0 while its
        // text stays 1.
        lock.performClick();
        waitUntil(() -> windowText("LOCK_WND") != null);
        assertEquals("1:1", windowText("LOCK_WND"));
        assertTrue(MeetingLockMgr.getInstance().isMeetingLocked());
        lock.performClick();
        waitUntil(() -> "0:1".equals(windowText("LOCK_WND")));
        assertEquals("0:1", windowText("LOCK_WND"));
        assertTrue(!MeetingLockMgr.getInstance().isMeetingLocked());
    }

    @Test
    public void openALocalDocumentAsCourseware() throws Exception {
        // A small file with a PDF header in the public Documents folder, which the picker lists
        // first below.
        java.io.File doc = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS), "第一课讲义.pdf");
        doc.getParentFile().mkdirs();
        java.nio.file.Files.write(doc.toPath(), "%PDF-1.4 第一课".getBytes("UTF-8"));
        m_Teacher.findViewById(R.id.top_bar_box).findViewById(R.id.topbar_open_doc_btn).performClick();
        assertTrue(m_Teacher.findViewById(R.id.topmenu_opendoc_view).findViewById(R.id.topmenu_localdoc_layout).isShown());
        // the menu's local item asks for all-files access first (Android 11+, a system screen Robolectric
        // has no storage volumes for); its answer starts the picker, as here
        m_Teacher.startActivity(new Intent(m_Teacher, DocOpenLocalFileActivityHD.class));
        DocOpenLocalFileActivityHD files = opened(DocOpenLocalFileActivityHD.class);
        ListView list = files.findViewById(R.id.localdoc_listview);
        assertEquals("第一课讲义.pdf", list.getAdapter().getItem(0));
        // Tapping the row uploads the file under DocConvert/ on the WebDAV server, with the same
        // byte length.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // uploaded to the class file server, then handed to the conversion service of the class
        waitUntil(() -> m_Dav.files.containsKey("DocConvert/第一课讲义.pdf"));
        assertEquals(doc.length(), m_Dav.files.get("DocConvert/第一课讲义.pdf").length);
        // The full WebDAV URL of the upload is the key under which DocManger files the opened
        // document.
        String url = WebDAVServerMgr.getInstance().getFullWebDAVPath("DocConvert/第一课讲义.pdf");
        waitUntil(() -> DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url) != null
                && DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url).m_dwLastResponse == 4);
        // no converter runs beside the stand-in: its answer is "no conversion server" (4)
        assertEquals(4, DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url).m_dwLastResponse);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheAlbumAsCourseware() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "黑板.png");
        // An 80 by 60 picture in a single dark green, written as PNG into the app's cache folder.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(20, 90, 40));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        m_Teacher.findViewById(R.id.top_bar_box).findViewById(R.id.topbar_camera_album_btn).performClick();
        m_Teacher.findViewById(R.id.topmenu_camera_album_view).findViewById(R.id.topmenu_text_album_layout).performClick();
        // the album hands back the picture the teacher chose
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(m_Teacher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(m_Teacher).receiveResult(album.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));

        CoursewareUploadImageActivity upload = opened(CoursewareUploadImageActivity.class);
        // Confirming uploads the picture and finishes the screen. The stored name is not known in
        // advance, so the DocConvert/ entry is found by its prefix, with the last match kept.
        upload.findViewById(R.id.btn_photosure).performClick();
        waitUntil(() -> upload.isFinishing());
        assertTrue(upload.isFinishing());
        String name = null;
        for (String key : m_Dav.files.keySet())
            if (key.startsWith("DocConvert/"))
                name = key;
        // On failure the message lists every stored key.
        assertTrue(String.valueOf(m_Dav.files.keySet()), name != null);
        String url = WebDAVServerMgr.getInstance().getFullWebDAVPath(name);
        waitUntil(() -> DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url) != null
                && DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url).m_dwLastResponse == 4);
        assertEquals(4, DocManger.getInstance().getDocOpenFileInfoByRemoteUrl(url).m_dwLastResponse);
    }

    @Test
    public void openACloudDocument() {
        m_Teacher.findViewById(R.id.top_bar_box).findViewById(R.id.topbar_open_doc_btn).performClick();
        m_Teacher.findViewById(R.id.topmenu_opendoc_view).findViewById(R.id.topmenu_clouddoc_layout).performClick();
        // The cloud screen starts only after a delay, so the test polls for its intent before
        // opened() takes it.
        waitUntil(() -> shadowOf(m_Teacher).peekNextStartedActivity() != null);
        DocOpenFileActivityHD cloud = opened(DocOpenFileActivityHD.class);
        ListView list = cloud.findViewById(R.id.clouddoc_listview);
        // The list loads from the site at DocURL, which returns the single entry added in setUp.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("第二课.pptx", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // the class's conversion service gets it; no converter runs beside the stand-in (4)
        waitUntil(() -> DocManger.getInstance().getDocFileInfoByDocDBID("7001").m_dwLastResponse == 4);
        assertEquals(4, DocManger.getInstance().getDocFileInfoByDocDBID("7001").m_dwLastResponse);
    }

    @Test
    public void switchDocumentsAndTheStudentsFollow() throws Exception {
        // A second client in the class, as student 7101; it records the documents it is told
        // about.
        pelbezo.docview.DocPeer student = new pelbezo.docview.DocPeer(m_Session.server.getAddress(), ClassSession.MEETING_ID, 7101, "李四", (short) 2);
        try {
            View topBar = m_Teacher.findViewById(R.id.top_bar_box);
            topBar.findViewById(R.id.topbar_new_whiteboard_btn).performClick();
            // Both the student and the teacher must have the first whiteboard before its id is
            // read.
            waitUntil(() -> student.docs.size() == 1 && DocManger.getInstance().getActiveDoc() != null);
            String first = DocManger.getInstance().getActiveDoc().getNetClassID().toString();
            Thread.sleep(1000); // a second tap within a second is taken for a double tap
            topBar.findViewById(R.id.topbar_new_whiteboard_btn).performClick();
            waitUntil(() -> student.docs.size() == 2 && !first.equals(DocManger.getInstance().getActiveDoc().getNetClassID().toString()));

            topBar.findViewById(R.id.topbar_switch_doc_btn).performClick();
            ListView list = m_Teacher.findViewById(R.id.docSwitchListView);
            // The switch list's rows follow the order of getAllDocObjIDs, so the first board's
            // index in that list selects its row.
            int row = DocManger.getInstance().getNetObjClient().getAllDocObjIDs().indexOf(first);
            list.getAdapter().getView(row, null, list).findViewById(R.id.doc_switch_item_layout).performClick();
            // The switch takes effect on the teacher's side at once. The room's document window is
            // updated later, hence the wait below.
            assertEquals(first, DocManger.getInstance().getActiveDoc().getNetClassID().toString());
            // the class's document status, which the students' screens show, names it
            waitUntil(() -> ("0:" + first).equals(windowText(SyncMgr.WND_D_DOC)));
            assertEquals("0:" + first, windowText(SyncMgr.WND_D_DOC));
        } finally {
            student.leave();
        }
    }

    static String visibleTexts(View v) {
        // Walks the view tree depth first and joins the text of every shown TextView with '|',
        // including buttons and edit boxes. The result serves as assertion messages and for
        // contains checks.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown())
            sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(visibleTexts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
