/*
 * Logs in a teacher whom the classroom site marks as a remote (call type "rcp", listenType -2),
 * then checks the commands that reach a second room client joined under the same teacher web ID.
 * setUp starts the meeting, WebDAV and site servers, logs in through LoginActivity, opens the
 * first class and waits until the remote is logged in and RemoteControlPadMgr reports the real
 * user online. tearDown undoes those steps in reverse. The PC's sink collects each assist option
 * string into m_PCGot, which every test waits on and compares, and pcAnswers sends replies back
 * the other way.
 */
package pelbezo.imeeting.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.imeeting.viewcontroller.ClassSession.waitUntil;
import static pelbezo.weblogin.ClassroomSteps.acceptAgreement;
import static pelbezo.weblogin.ClassroomSteps.closeAll;
import static pelbezo.weblogin.ClassroomSteps.follow;
import static pelbezo.weblogin.ClassroomSteps.launcherIntent;
import static pelbezo.weblogin.ClassroomSteps.open;
import static pelbezo.weblogin.ClassroomSteps.typeLogin;
import static pelbezo.weblogin.ClassroomSteps.waitForStart;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import pelbezo.common.MD5;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.RemoteControlPadMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.IRoom;
import pelbezo.mtmgr.IRoomSink;
import pelbezo.mtmgr.Room;
import pelbezo.mtmgr.PDU.JoinMeetingPDU;
import pelbezo.mtmgr.PDU.SendUserMessagePDU;
import pelbezo.weblogin.LoginActivity;
import stubs.classroom.ClassroomWebServer;
import stubs.meeting.MeetingServer;
import stubs.webdav.WebDavServer;

/**
 * The teacher's phone as the remote of the teacher's PC (the assistant): the site says the user
 * joins as the remote ([MiscInfo] CallType=rcp, listenType -2); the PC is a client of the class
 * on the meeting-server stand-in that takes the remote's commands (SendUserMessage "ao").
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantJobsTest {
    /**
     * Web user ID shared by the site account and the PC client; the remote's own ID is derived
     * from it, as the first test asserts.
     */
    private static final long TEACHER_WEB_ID = 900;

    private MeetingServer m_Server;
    private ClassroomWebServer m_Site;
    private WebDavServer m_Dav;
    private Room m_PC;
    /**
     * Written from the room's receive callback and read by the test thread, hence a copy-on-write
     * list; entries keep their arrival order.
     */
    private final List<String> m_PCGot = new CopyOnWriteArrayList<>();
    private AssistantActivity m_Remote;

    @Before
    public void setUp() throws Exception {
        m_Server = new MeetingServer(0);
        m_Dav = new WebDavServer();
        // Gives the meeting server the WebDAV parameters, so files uploaded during the class can
        // be found in m_Dav.files, as the photo test checks.
        m_Server.webDAVParam = m_Dav.getParam();
        m_Site = new ClassroomWebServer();
        m_Site.addAccount("wang", "pw", "王老师", TEACHER_WEB_ID).callType = "rcp";
        // The class starts 600000 ms (ten minutes) before now.
        ClassroomWebServer.ClassInfo c = m_Site.addClass("wang", ClassSession.MEETING_ID, "高一数学", new Date(System.currentTimeMillis() - 600000L), 90);
        c.params.put("ServerIP", m_Server.getAddress());
        c.params.put("timesId", "1");
        c.params.put("listenType", "-2");
        acceptAgreement();
        LoginActivity login = open(LoginActivity.class, launcherIntent());
        typeLogin(login, m_Site.getURL(), "wang", "pw");
        waitForStart(login);
        Activity list = follow(login);
        ListView classes = (ListView) list.findViewById(R.id.meetingListView);
        // ListView positions count header views, so the first class row sits right after them;
        // following the click yields an AssistantActivity because the account's call type is
        // "rcp".
        int pos = classes.getHeaderViewsCount();
        classes.performItemClick(classes.getAdapter().getView(pos, null, classes), pos, classes.getAdapter().getItemId(pos));
        m_Remote = (AssistantActivity) follow(list);
        // The PC joins only after the remote has logged in to the meeting, and setUp does not
        // return until the remote sees the PC as online.
        waitUntil(() -> MeetingMgr.getInstance().isMeetingLogined());
        joinPC();
        waitUntil(() -> RemoteControlPadMgr.getInstance().isRealUserOnline());
        assertTrue(RemoteControlPadMgr.getInstance().isRealUserOnline());
    }

    @After
    public void tearDown() throws Exception {
        // m_Remote is null when setUp failed before the class was opened; the logout wait below
        // still runs.
        if (m_Remote != null)
            m_Remote.onExit();
        // Waits for the logout before activities close and servers stop, so the meeting connection
        // is gone first.
        waitUntil(() -> !MeetingMgr.getInstance().isMeetingLogined());
        closeAll();
        // Puts the work mode back to CWM_IMEETING, so the next test does not start in whatever
        // mode this login left.
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
        // the site's answer (CallType=rcp) goes with the logout, so a later teacher is no remote
        pelbezo.weblogin.VPWebLoginMgr.getInstance().stopLoginRequest();
        pelbezo.weblogin.VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
        // The PC leaves before the meeting server it is connected to is closed.
        m_PC.leaveMeeting();
        m_Dav.stop();
        m_Site.stop();
        m_Server.close();
    }

    /** The teacher's PC in the class; it keeps the remote's commands. */
    private void joinPC() {
        m_PC = new Room(true);
        m_PC.setRoomSink(new IRoomSink() {
            public void onReceive(byte conType, ByteBuffer data, short cmd) {
                // Only PDUs with command code 0x8502 are decoded as SendUserMessagePDU; any other
                // traffic to the PC is ignored.
                if (cmd != (short) 0x8502)
                    return;
                SendUserMessagePDU pdu = new SendUserMessagePDU();
                // The buffer's position may already have moved, so it is rewound and decoding
                // starts from the beginning.
                data.rewind();
                pdu.decode(data);
                // Only messages carrying CMDASSIST_OPT are recorded, so other user messages do not
                // disturb the expected list.
                if (pdu.PropMap.containsKey(SendUserMessagePDU.CMDASSIST_OPT))
                    m_PCGot.add(pdu.PropMap.get(SendUserMessagePDU.CMDASSIST_OPT));
            }
            public void onReceiveBulkData(byte conType, ByteBuffer data, short cmd) {}
            public void onDisconnect(byte conType, int reason) {}
            public void onUserCall(int callType, int callParam, Object callData) {}
            public void onRelogin() {}
        });
        JoinMeetingPDU pdu = new JoinMeetingPDU();
        pdu.szNickName = "王老师";
        pdu.ullWebUserID = TEACHER_WEB_ID;
        pdu.dwMeetingID = ClassSession.MEETING_ID;
        pdu.wUserRole = 4;
        // ExtraInfo entry 11 holds the uppercase MD5 built from the meeting ID,
        // MeetingServer.SIG_SALT, the web ID and the same role 4 as wUserRole.
        pdu.ExtraInfo.put((byte) 11, MD5.stringMD5(ClassSession.MEETING_ID + MeetingServer.SIG_SALT + TEACHER_WEB_ID + 4).toUpperCase());
        // advLogin must return true, or setUp fails here.
        assertTrue(m_PC.advLogin(m_Server.getAddress(), pdu, new IRoom.RetInfo(), false));
    }

    /** The PC answers the remote (SendUserMessage "arsp"). */
    private void pcAnswers(String text) {
        SendUserMessagePDU pdu = new SendUserMessagePDU();
        // Replies use the CMDASSIST_RESPONSE key and are forwarded only to the remote's user ID.
        pdu.PropMap.put(SendUserMessagePDU.CMDASSIST_RESPONSE, text);
        m_PC.forwardByCommand(pdu, MeetingMgr.myUserID(), false);
    }

    @Test
    public void remoteTurnsThePagesAndSwitchesTheDocument() {
        // The remote logs in under an ID computed from TEACHER_WEB_ID by
        // createWebUserIDFromRealID, while the PC joins with TEACHER_WEB_ID itself.
        assertEquals(RemoteControlPadMgr.createWebUserIDFromRealID(TEACHER_WEB_ID), MeetingMgr.getInstance().myWebUserID());
        m_Remote.findViewById(R.id.assistant_next_btn).performClick();
        m_Remote.findViewById(R.id.assistant_next_btn).performClick();
        m_Remote.findViewById(R.id.assistant_prev_btn).performClick();
        m_Remote.findViewById(R.id.assistant_switchdoc_btn).performClick();
        // Clicks are delivered asynchronously, so the test waits for all four before comparing the
        // order the PC received: two next, one prev and one switch give next, next, prev, swtdoc.
        waitUntil(() -> m_PCGot.size() == 4);
        assertEquals(List.of("next", "next", "prev", "swtdoc"), m_PCGot);
    }

    @Test
    public void pointerFollowsTheGyroscope() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensor is registered before the pointer button is pressed, so the activity has a
        // gyroscope to listen to.
        shadow.addSensor(gyroscope);
        m_Remote.findViewById(R.id.assistant_pointer_btn).performClick();
        assertTrue(shadow.hasListener(m_Remote));
        // the phone turns left at 0.5 rad/s for 0.1 s
        for (long t : new long[] {1_000_000_000L, 1_100_000_000L}) {
            SensorEvent event = SensorEventBuilder.newBuilder(gyroscope, new float[] {0f, 0f, 0.5f}).setTimestamp(t).build();
            shadow.sendSensorEventToListeners(event);
        }
        waitUntil(() -> !m_PCGot.isEmpty());
        String[] xy = m_PCGot.get(0).substring("cps:".length()).split(",");
        assertTrue(m_PCGot.get(0), m_PCGot.get(0).startsWith("cps:"));
        // 0.5 rad/s × 0.1 s = 0.05 rad, and 0.05 / π × -4.3 ≈ -0.0684 within 1e-4; the other axes
        // carry no rotation, so y stays 0.
        assertEquals(0.05 / 3.1415926 * -4.3, Double.parseDouble(xy[0]), 1e-4);
        assertEquals(0, Double.parseDouble(xy[1]), 1e-9);
        // A second press turns the pointer off, and the activity is then no longer a listener.
        m_Remote.findViewById(R.id.assistant_pointer_btn).performClick();
        assertTrue(!shadow.hasListener(m_Remote));
    }

    @Test
    public void photoGoesToTheTeacher() throws Exception {
        // Camera and storage permissions are granted before the click that starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        m_Remote.findViewById(R.id.nav_camera_btn).performClick();
        waitUntil(() -> shadowOf(m_Remote).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(m_Remote).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where the app asked
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(RemoteControlPadMgr.getImgPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data Intent, so the picture can only come from the file at
        // getImgPath().
        shadowOf(m_Remote).receiveResult(camera, Activity.RESULT_OK, null);

        waitUntil(() -> !m_PCGot.isEmpty());
        // The text after "uppic:" is the key under which the WebDAV server stores the upload, of
        // the form "Helper/<name>".
        String name = m_PCGot.get(0).substring("uppic:".length());
        assertTrue(m_PCGot.get(0), m_PCGot.get(0).startsWith("uppic:Helper/"));
        assertTrue(m_Dav.files.get(name).length > 0);

        // The PC reports download and then upload at 100; only after that does the progress text
        // show the sent message.
        pcAnswers("dlpic:100");
        pcAnswers("uppic:100");
        TextView progress = m_Remote.findViewById(R.id.assistant_photo_progress_text);
        waitUntil(() -> "照片已发送到主讲端".equals(progress.getText().toString()));
        assertEquals("照片已发送到主讲端", progress.getText().toString());
    }
}
