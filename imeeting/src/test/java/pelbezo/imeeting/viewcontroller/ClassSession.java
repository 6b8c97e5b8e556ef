package pelbezo.imeeting.viewcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;
import stubs.meeting.MeetingServer;

/**
 * A class on the meeting-server stand-in, entered the way the class list enters it
 * (start parameters, then the main screen with LoginMode=Param).
 */
class ClassSession {
    private org.robolectric.android.controller.ActivityController<?> m_Screen;

    static final int MEETING_ID = 1001;

    final MeetingServer server;
    /** More start parameters of the class (service addresses ...). */
    final Properties params = new Properties();

    ClassSession() throws Exception {
        server = new MeetingServer(0);
    }

    /**
     * listenType 0 is a student, -2 the teacher on a pad.
     */
    <T extends Activity> T enter(Class<T> screen, long webUserID, String nickName, int listenType) {
        T activity = build(screen, webUserID, nickName, listenType).setup().get();
        waitUntil(() -> MeetingMgr.getInstance().isMeetingLogined());
        return activity;
    }

    /**
     * Sets the class start parameters and builds the screen without starting it.
     */
    <T extends Activity> org.robolectric.android.controller.ActivityController<T> build(Class<T> screen, long webUserID, String nickName, int listenType) {
        Properties ps = new Properties();
        ps.setProperty("ServerIP", server.getAddress());
        ps.setProperty("MeetId", String.valueOf(MEETING_ID));
        ps.setProperty("userId", String.valueOf(webUserID));
        ps.setProperty("NickName", nickName);
        ps.setProperty("Meeting-Subject", "Class");
        ps.setProperty("timesId", "1");
        ps.setProperty("listenType", String.valueOf(listenType));
        ps.putAll(params);
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
        MeetingMgr.getInstance().setMeetingStartParam(ps);
        MeetingMgr.getInstance().loadLoginInfoFromProperties();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("LoginMode", "Param");
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        m_Screen = controller;
        return controller;
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, at most 15 s.
     */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Leaves the class as the main screen does when the user exits, then stops the stand-in.
     */
    void close(pelbezo.imeeting.IMainActivity main) throws Exception {
        if (main instanceof pelbezo.imeeting.MainActivity) ((pelbezo.imeeting.MainActivity) main).leaveMeeting(true);
        else MeetingMgr.getInstance().leaveMeeting();
        // a teacher's screen also leaves its desktop-share login
        pelbezo.imeeting.DSMeetingMgr.getInstance().leaveMeeting();
        waitUntil(() -> !MeetingMgr.getInstance().isMeetingLogined());
        server.close();
        // the screen goes away with its window, so the next class starts on a clean window list
        if (m_Screen != null) m_Screen.pause().stop().destroy();
    }
}
