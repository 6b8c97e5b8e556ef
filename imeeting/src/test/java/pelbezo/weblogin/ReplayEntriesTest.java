/*
 * Checks how a replay is opened and how the player then fails on the address. One path logs in,
 * opens a course's file list and taps the row whose Title matches the added file; another starts
 * LoginActivity with a RUN intent whose address answers a [WRFPlay] section. For WRF the started
 * player is built with create() only and must be finishing without playing, while the address
 * reaches VPWebLoginMgr's replay param map unchanged. For MP4 the list shows a toast and starts
 * nothing. The @After method resets the singletons these tests share.
 */
package pelbezo.weblogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.weblogin.ClassroomSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import pelbezo.imeeting.R;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;
import pelbezo.wrfplayer.WrfPlayerMainActivity;
import pelbezo.wrfplayer.WrfPlayerMainActivityHD;
import stubs.classroom.ClassroomWebServer;
import stubs.wrf.WrfFileServer;

/**
 * Replays opened from the replay list and from a RUN intent. The site hands their addresses
 * KeyGen-encoded; KeyGen is not rebuilt (its decode throws), so each entry takes the code's
 * failure branch. The stand-ins carry an opaque value where the site's encoded address would be.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayEntriesTest {
    /**
     * The address value every served replay carries; the tests check it arrives unchanged in
     * VPWebLoginMgr's replay param map.
     */
    private static final String ENCODED = "ENCODED-BY-THE-SITE";
    /**
     * Only tapReplayFile sets m_Site and only the RUN test sets m_Host, so stop() checks each for
     * null.
     */
    private ClassroomWebServer m_Site;
    private WrfFileServer m_Host;

    @After
    public void stop() {
        // Stops playback, closes every screen opened through ClassroomSteps, then the servers.
        // Last it clears VPWebLoginMgr's replay flag and stored INI info, since that singleton
        // outlives each test and would carry replay state into the next.
        WrfPlayerCtrlMgr.getInstance().stop();
        closeAll();
        if (m_Site != null)
            m_Site.stop();
        if (m_Host != null)
            m_Host.stop();
        VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap = false;
        VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
    }

    // logs in and opens the course's file list; taps the file with this title
    private Activity tapReplayFile(Class<? extends Activity> listScreen, String fileType, String urlKey) throws Exception {
        // A fresh sample-data site is made each call. Course C300 gets one file whose params hold
        // only urlKey, so the address is under URL for WRF or URLMP4 for MP4.
        m_Site = ClassroomWebServer.withSampleData();
        ClassroomWebServer.Course course = m_Site.addCourse("student1", "C300", "高一物理");
        ClassroomWebServer.ReplayFile f = new ClassroomWebServer.ReplayFile();
        f.title = "第1讲 力";
        f.fileType = fileType;
        f.params.put(urlKey, ENCODED);
        course.files.add(f);
        // Storing the current agreement version first keeps LoginActivity from starting the
        // agreement screen, so the next started activity is the one the login answer starts.
        acceptAgreement();
        LoginActivity login = open(LoginActivity.class, launcherIntent());
        typeLogin(login, m_Site.getURL(), "student1", "pass1234");
        waitForStart(login);
        // The class list the login started is taken off the queue without being opened; the file
        // list is opened directly with CourseID C300 instead.
        shadowOf(login).getNextStartedActivity();
        Activity files = open(listScreen, new Intent().putExtra("CourseID", "C300"));
        ListView view = (ListView) files.findViewById(R.id.fileListView);
        // Waits until the web answer has filled the adapter; three rows are required before the
        // file row is looked for.
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() >= 3);
        // Rows are matched by their Title key rather than by position, since other rows surround
        // the file. Items that are not maps are skipped, and a match is clicked with a null view.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof Map && f.title.equals(((Map<?, ?>) item).get("Title")))
                view.performItemClick(null, i, view.getAdapter().getItemId(i));
        }
        return files;
    }

    @Test
    public void wrfFromTheReplayListOpensThePlayerWhichCannotDecodeItsAddress() throws Exception {
        // Phone layout: the plain file list must start WrfPlayerMainActivity.
        playerCannotDecode(tapReplayFile(ReplayFileListActivity.class, "WRF", "URL"), WrfPlayerMainActivity.class);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void wrfFromThePadReplayListOpensThePadPlayerWhichCannotDecodeItsAddress() throws Exception {
        // The sw600dp landscape qualifier on this test makes the pad file list start the HD player
        // class.
        playerCannotDecode(tapReplayFile(ReplayFileListActivityHD.class, "WRF", "URL"), WrfPlayerMainActivityHD.class);
    }

    /**
     * Looks only at the next started intent without removing it. Checks its target class and that
     * the param map holds ENCODED under URL, then builds the player.
     */
    private static void playerCannotDecode(Activity files, Class<? extends Activity> player) {
        Intent next = shadowOf(files).peekNextStartedActivity();
        assertEquals(player.getName(), next.getComponent().getClassName());
        assertEquals(ENCODED, VPWebLoginMgr.getInstance().getReplayFileParamMap().get("URL"));
        closesAtOnce(next);
    }

    // "decode is failed": the player closes in onCreate (so the system goes on to destroy it), nothing is fetched
    private static void closesAtOnce(Intent next) {
        // create() alone is enough: the player must already be finishing after onCreate with no
        // playback, and destroy is then called by hand.
        ActivityController<? extends Activity> player = Robolectric.buildActivity(activityClass(next), next).create();
        assertTrue(player.get().isFinishing());
        assertFalse(WrfPlayerCtrlMgr.getInstance().isPlay());
        player.destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the component class by name so buildActivity gets a typed class; a missing
            // class becomes an IllegalStateException and fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void mp4FromTheReplayListTellsThePathIsWrong() throws Exception {
        Activity files = tapReplayFile(ReplayFileListActivity.class, "MP4orM3U8", "URLMP4");
        // For MP4 the list itself shows this error toast, and peekNextStartedActivity must find no
        // started screen.
        assertEquals("抱歉，当前文件路径错误！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(files).peekNextStartedActivity());
    }

    @Test
    public void runIntentWithAReplayOpensThePlayerWhichCannotDecodeItsAddress() throws Exception {
        // the run address answers a replay ([WRFPlay]) instead of a class list
        m_Host = new WrfFileServer();
        // The published body is an INI answer: result code 0, session s1 and a [WRFPlay] section
        // whose URL is ENCODED. It is fetched at /files/run, the address passed below.
        m_Host.publish("run", ("[Result]\nCode=0\n[Login]\nSession=s1\n[WRFPlay]\nTitle=第一课\nURL=" + ENCODED + "\n")
                .getBytes("UTF-8"));
        acceptAgreement();
        // A RUN intent with Plain encoding hands LoginActivity the address directly, with no typed
        // login. The answer must make it start WrfPlayerMainActivity, which must then quit at
        // once.
        Intent intent = new Intent("android.intent.action.PELBEZO").addCategory("android.intent.category.PELBEZO.RUN")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("Pelbezo.Run.URLForRun", m_Host.url("/files/run")).putExtra("Pelbezo.Run.URLEncodeType", "Plain");
        LoginActivity login = open(LoginActivity.class, intent);
        Intent next = waitForStart(login);
        assertEquals(WrfPlayerMainActivity.class.getName(), next.getComponent().getClassName());
        closesAtOnce(next);
    }
}
