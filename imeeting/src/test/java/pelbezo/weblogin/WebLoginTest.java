/*
 * Drives LoginActivity and the screens after it against one ClassroomWebServer with sample data,
 * started once for the class and stopped after the last test. Before each test VPWebLoginMgr's
 * pending request and stored login info are dropped, and after each one every screen opened
 * through ClassroomSteps is closed. Most tests log in through the typed form, wait for the started
 * activity and follow it, then inspect list adapters or started intents. Others start
 * LoginActivity with PELBEZO LOGIN, RUN or UND intents whose extras replace typing. Accounts and
 * classes added to the shared site stay for later tests.
 */
package pelbezo.weblogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbezo.weblogin.ClassroomSteps.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.viewcontroller.PolicyActivity;
import pelbezo.und.VPUndMainActivity;
import stubs.classroom.ClassroomWebServer;

/**
 * The classroom app's web login jobs against the web-login stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {
    /**
     * Shared by all tests; tests that add data use their own user names so their classes do not
     * appear in other accounts' lists.
     */
    private static ClassroomWebServer s_Site;

    @BeforeClass
    public static void startSite() throws Exception {
        s_Site = ClassroomWebServer.withSampleData();
    }

    @Before
    public void dropEarlierLogins() {
        // Stops any login request still running and drops the stored INI info, so one test's web
        // answer cannot reach the next test's screens.
        VPWebLoginMgr.getInstance().stopLoginRequest();
        VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    @AfterClass
    public static void stopSite() {
        s_Site.stop();
    }

    /**
     * Stores the current agreement version first so the launcher start does not divert to the
     * agreement screen.
     */
    private static LoginActivity openLogin() {
        acceptAgreement();
        return open(LoginActivity.class, launcherIntent());
    }

    private static <T extends Activity> T loginAndFollow(Class<T> expected) {
        return loginAndFollow(expected, "student1", "pass1234");
    }

    /**
     * Fails if no activity was started before the wait gave up, or if it has another class. follow
     * then takes that intent and opens it, so the returned screen is live and closed later by
     * closeAll.
     */
    private static <T extends Activity> T loginAndFollow(Class<T> expected, String user, String password) {
        LoginActivity login = openLogin();
        typeLogin(login, s_Site.getURL(), user, password);
        Intent next = waitForStart(login);
        assertNotNull("no screen after the login", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return expected.cast(follow(login));
    }

    /**
     * Builds the first data row, the one right after the header views, and reads the title by the
     * given id, because phone and pad rows use different ids.
     */
    private static String firstTitle(Activity list, int titleId) {
        ListView view = (ListView) list.findViewById(R.id.meetingListView);
        View row = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        return ((TextView) row.findViewById(titleId)).getText().toString();
    }

    @Test
    public void typedLoginShowsTheClassList() {
        ClassListActivity list = loginAndFollow(ClassListActivity.class);
        assertEquals("高一数学 函数的单调性", firstTitle(list, R.id.meetingTitle));
        // The expected adapter count is two rows plus one further row the list adds.
        assertEquals(2 + 1, ((ListView) list.findViewById(R.id.meetingListView)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void typedLoginOnAPadShowsThePadClassList() {
        ClassListActivity list = loginAndFollow(ClassListActivityHD.class);
        assertEquals("高一数学 函数的单调性", firstTitle(list, R.id.meeting_classtitle));
    }

    @Test
    public void expiredSessionLogsInAgainAndRefreshesTheList() {
        // A separate account keeps the classes added here out of the other tests' lists.
        s_Site.addAccount("student3", "pass3", "赵同学", 10003L);
        s_Site.addClass("student3", 80005, "高一化学 氧化还原", new java.util.Date(), 45);
        ClassListActivity list = loginAndFollow(ClassListActivity.class, "student3", "pass3");
        ListView view = (ListView) list.findViewById(R.id.meetingListView);
        // The sessions expire before the second class is added, so the count can only reach 2 + 1
        // through a request made after the expiry that succeeds.
        s_Site.expireSessions();
        s_Site.addClass("student3", 80006, "高一化学 离子反应", new java.util.Date(), 45);
        // a new intent makes the list ask the site on its next tick
        list.onNewIntent(new Intent());
        // waitUntil returns silently at its limit, so the assertion below is what fails the test.
        waitUntil(() -> view.getAdapter().getCount() == 2 + 1);
        assertEquals(2 + 1, view.getAdapter().getCount());
    }

    @Test
    public void blankSearchStillStartsTheTappedClass() {
        s_Site.addAccount("student4", "pass4", "钱同学", 10004L);
        ClassroomWebServer.ClassInfo c = s_Site.addClass("student4", 80007, "高一生物 细胞", new java.util.Date(), 45);
        // timesId and listenType are set on the class before login, so its row carries them when
        // it is tapped.
        c.params.put("timesId", "1");
        c.params.put("listenType", "0");
        ClassListActivity list = loginAndFollow(ClassListActivity.class, "student4", "pass4");
        ((EditText) list.findViewById(R.id.meetingSearchEdit)).setText("  ");
        // A blank search text is typed and the looper runs 200 ms so any filtering is done before
        // the tap; the first data row must still start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView view = (ListView) list.findViewById(R.id.meetingListView);
        int pos = view.getHeaderViewsCount();
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, view.getAdapter().getItemId(pos));
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Resets MeetingMgr's start parameter, a singleton value that would otherwise outlive this
        // test.
        MeetingMgr.getInstance().setMeetingStartParam(null);
    }

    @Test
    public void classAddedAfterTheLoginJoinsFromTheRefreshedList() {
        s_Site.addAccount("student5", "pass5", "孙同学", 10005L);
        s_Site.addClass("student5", 80017, "高一生物 细胞", new java.util.Date(), 45);
        ClassListActivity list = loginAndFollow(ClassListActivity.class, "student5", "pass5");
        ListView view = (ListView) list.findViewById(R.id.meetingListView);
        // This class is added after the login and dated 600000 ms, ten minutes, back, so it is in
        // the site's data only for requests made after the login.
        ClassroomWebServer.ClassInfo c = s_Site.addClass("student5", 80018, "高一生物 光合作用",
                new java.util.Date(System.currentTimeMillis() - 600000L), 90);
        c.params.put("timesId", "1");
        c.params.put("listenType", "0");
        // the user leaves the list and comes back a few seconds later
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        SystemClock.sleep(3000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitUntil(() -> view.getAdapter().getCount() == 2 + 1);
        // Header views plus one is the second data row, where the newly added class is expected;
        // tapping it must start MainActivity.
        int pos = view.getHeaderViewsCount() + 1;
        view.performItemClick(view.getAdapter().getView(pos, null, view), pos, view.getAdapter().getItemId(pos));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("the class was not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MeetingMgr.getInstance().setMeetingStartParam(null);
    }

    @Test
    public void wrongPasswordShowsTheSiteError() {
        LoginActivity login = openLogin();
        typeLogin(login, s_Site.getURL(), "student1", "wrong");
        // Waits for both the alert dialog and the login body to be shown again. Then the dialog
        // must carry the site's error text and no next screen may be started.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && login.findViewById(R.id.body_layout).isShown());
        assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.body_layout).getVisibility());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementOfAnOlderVersionIsAskedAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores version 1.3, which the assertions below treat as outdated: the launcher start
        // must lead to AgreementActivity, and agreeing must finish it and write 1.4.
        app.getSharedPreferences("show_Privacy", Context.MODE_PRIVATE).edit().putString("AgreementVersion", "1.3").commit();
        LoginActivity login = open(LoginActivity.class, launcherIntent());
        Activity agreement = follow(login);
        assertTrue(agreement instanceof AgreementActivity);
        agreement.findViewById(R.id.agreement_agree_btn).performClick();
        assertTrue(agreement.isFinishing());
        assertEquals("1.4", app.getSharedPreferences("show_Privacy", Context.MODE_PRIVATE).getString("AgreementVersion", ""));
    }

    @Test
    public void userInfoShowsTheAccountAndLogsOut() {
        loginAndFollow(ClassListActivity.class);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // The nickname is filled from a web answer, so it is waited for before the organization
        // text is read.
        waitUntil(() -> "张同学".contentEquals(((TextView) info.findViewById(R.id.userinfo_nickname)).getText()));
        assertEquals("实验学校", ((TextView) info.findViewById(R.id.userinfo_org)).getText().toString());
        info.findViewById(R.id.userinfo_logout).performClick();
        // Reading with a default of true means a missing AutoLogin key also fails the check;
        // logout must store false.
        assertTrue(!info.getSharedPreferences("LoginInfo", 0).getBoolean("AutoLogin", true));
        assertEquals(LoginActivity.class.getName(), waitForStart(info).getComponent().getClassName());
    }

    @Test
    public void policyMenuOpensThePrivacyPolicy() {
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        info.findViewById(R.id.policy_menu_privacy_layout).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());
        // The privacy row must pass type 2; 0 is the default read when the extra is missing.
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void policyMenuDoubleTapOpensOnePolicy() {
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        View row = info.findViewById(R.id.policy_menu_privacy_layout);
        row.performClick();
        row.performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Two clicks in a row must start only one PolicyActivity: once the first intent is taken,
        // nothing else is queued.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void replayFileListShowsTheCourseFiles() {
        ClassListActivity list = loginAndFollow(ClassListActivity.class);
        // the replay tab asks the site for the courses when it is first shown
        list.findViewById(R.id.btn_player_view_btn).performClick();
        ListView courses = (ListView) list.findViewById(R.id.replayCourseListView);
        // Waits for at least one course row, then taps the first one, which starts
        // ReplayFileListActivity.
        waitUntil(() -> courses.getAdapter().getCount() >= 1);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        ReplayFileListActivity files = (ReplayFileListActivity) follow(list);
        ListView view = (ListView) files.findViewById(R.id.fileListView);
        waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() >= 4);
        // pull header, course info, two files, "no more"
        View row = view.getAdapter().getView(view.getHeaderViewsCount() + 1, null, view);
        assertEquals("第1讲 集合", ((TextView) row.findViewById(R.id.text_mainitem_FileTitle)).getText().toString());
        row = view.getAdapter().getView(view.getHeaderViewsCount() + 2, null, view);
        assertEquals("转换中", ((TextView) row.findViewById(R.id.text_waitupdate)).getText().toString());
    }

    @Test
    public void replayFileListLoadsTheNextPageAtItsEnd() {
        ClassroomWebServer.Course course = s_Site.addCourse("student1", "C200", "高一语文 古诗词");
        // The course gets PAGE_SIZE + 5 files, one full page and five more, so a second page is
        // needed to list them all.
        for (int i = 1; i <= ClassroomWebServer.PAGE_SIZE + 5; i++) {
            ClassroomWebServer.ReplayFile f = new ClassroomWebServer.ReplayFile();
            f.title = "第" + i + "讲";
            course.files.add(f);
        }
        loginAndFollow(ClassListActivity.class);
        ReplayFileListActivity files = open(ReplayFileListActivity.class, new Intent().putExtra("CourseID", "C200"));
        // The manager's row list for C200 is watched directly; the waits below read its size as
        // answers fill it.
        java.util.List<java.util.Map<String, Object>> rows = VPWebLoginMgr.getInstance().getReplayFileDataList("C200");
        // The first page gives PAGE_SIZE file rows plus two more rows, and the last one must be
        // the LoadNextPage marker.
        waitUntil(() -> rows.size() == ClassroomWebServer.PAGE_SIZE + 2);
        assertEquals("LoadNextPage", rows.get(rows.size() - 1).get("Item_Type"));
        // what the list does when it is scrolled to its end
        VPWebLoginMgr.getInstance().requestReplayFileListInfo("C200", 2);
        // After page 2 every file is listed, again with two more rows. The row before the last
        // must be file 25, which is PAGE_SIZE + 5, and the last is now NoMorePage.
        waitUntil(() -> rows.size() == ClassroomWebServer.PAGE_SIZE + 5 + 2);
        assertEquals("第25讲", rows.get(rows.size() - 2).get("Title"));
        assertEquals("NoMorePage", rows.get(rows.size() - 1).get("Item_Type"));
        // The adapter holds one row beyond the manager's list, so its count minus one must equal
        // the list size.
        assertEquals(ClassroomWebServer.PAGE_SIZE + 5 + 2, ((ListView) files.findViewById(R.id.fileListView)).getAdapter().getCount() - 1);
    }

    @Test
    public void loginIntentLogsInWithItsExtras() {
        acceptAgreement();
        // The LOGIN intent carries the URL, user name and a Plain password in extras, so
        // LoginActivity logs in by itself and must start the class list.
        Intent intent = new Intent("android.intent.action.PELBEZO").addCategory("android.intent.category.PELBEZO.LOGIN")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("Pelbezo.Login.URL", s_Site.getURL()).putExtra("Pelbezo.Login.UserName", "student1")
                .putExtra("Pelbezo.Login.PasswordEncodeType", "Plain").putExtra("Pelbezo.Login.Password", "pass1234");
        LoginActivity login = open(LoginActivity.class, intent);
        assertEquals(ClassListActivity.class.getName(), waitForStart(login).getComponent().getClassName());
    }

    @Test
    public void runIntentWithAClassQRCodeOpensThatClassList() {
        acceptAgreement();
        String qr = s_Site.getURL().replace("http://", "vp://") + "/vp/run?g=student1&c=80001";
        Intent intent = new Intent("android.intent.action.PELBEZO").addCategory("android.intent.category.PELBEZO.RUN")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("Pelbezo.Run.URLForRun", qr).putExtra("Pelbezo.Run.URLEncodeType", "Plain")
                .putExtra("Pelbezo.Run.URLUsageType", "QRCode");
        LoginActivity login = open(LoginActivity.class, intent);
        Intent next = waitForStart(login);
        assertEquals(ClassListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80001, next.getIntExtra("MeetingID", 0));
    }

    @Test
    public void undIntentOpensTheReader() {
        acceptAgreement();
        // The UND intent must start VPUndMainActivity during setup, so the next started activity
        // is read at once without waiting.
        Intent intent = new Intent("android.intent.action.PELBEZO").addCategory("android.intent.category.PELBEZO.UND")
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("Pelbezo.Und.URLForUnd", "encoded-path").putExtra("Pelbezo.Und.From", "host");
        LoginActivity login = open(LoginActivity.class, intent);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VPUndMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
