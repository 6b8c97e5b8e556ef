/*
 * Drives the login pages under Robolectric against a local gateway and checks where each flow
 * ends. setUp clears process-wide state (the logged-in user, the splash model's cached preferences
 * and ARouter's context) and starts a new gateway for each test. Each test sets the login mode on
 * the gateway's "power" app before a login page opens. Helpers type into pages, click, slide the
 * captcha and follow route-started intents through PwrAppHost. assertLoggedIn checks that the main
 * page was started and the user was saved. Most steps call PwrAppHost.settle so pending work
 * finishes before the assertions run.
 */
package com.selmelia.android.powersdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.login.activity.PWRFindPasswordActivity;
import com.selmelia.android.powersdk.login.activity.PWRLoginActivity;
import com.selmelia.android.powersdk.login.activity.PWRLoginVcodeActivity;
import com.selmelia.android.powersdk.login.activity.PwrThirdLoginActivity;
import com.selmelia.android.powersdk.page.setPwd.PWRSetPwdActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.GatewayServer;
import stubs.gateway.UcModule;

/**
 * The login jobs against the gateway stand-in: typed password in the configured account kinds, a
 * wrong password, the captcha after repeated failures, code login, find password, first-login check,
 * forced reset and third-party login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PwrLoginJobsTest {
    private GatewayServer gateway;
    private UcModule uc;

    @Before
    public void setUp() throws Exception {
        // process-wide caches outlive the Application of a previous test
        PWRBaseActivity.setLoginedUser(null);
        // preferenceModel is static, so it is set to null through reflection to drop what the
        // previous test's Application cached.
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // ARouter keeps the context of its first init; route navigations without a context use it
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // _ARouter's static mContext is replaced with this test's Application, so context-less
        // navigations start activities in the current application.
        context.set(null, RuntimeEnvironment.getApplication());
        try {
            // The checked exception is wrapped as the cause of an IllegalStateException, which
            // fails the setup.
            gateway = new GatewayServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        uc = UcModule.of(gateway);
        PwrAppHost.pointAt(gateway);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Sets the class on the given intent, takes the activity through setup(), then settles 600 ms
     * so work the page starts on creation can finish before the test touches it.
     */
    private Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        PwrAppHost.settle(600);
        return activity;
    }

    private Activity openLogin(String loginMode) throws InterruptedException {
        // The mode string is stored on the gateway's "power" app before the page opens, so the
        // page sees it when it is created.
        gateway.getState().apps.get("power").loginMode = loginMode;
        return open(PWRLoginActivity.class, new Intent());
    }

    private static <T extends View> T view(Activity activity, int id) {
        // The return type is inferred at the call site, so a wrong type throws ClassCastException
        // there and not here.
        return activity.findViewById(id);
    }

    /**
     * Waits 50 ms, fills account and password, ticks the agreement box and clicks login. It does
     * not wait afterwards, so callers settle or await as they need.
     */
    private void typeCredentials(Activity login, String account, String password) throws InterruptedException {
        // clicks are debounced until the main looper runs
        PwrAppHost.settle(50);
        ((EditText) view(login, R.id.accountEt)).setText(account);
        ((EditText) view(login, R.id.pwdEt)).setText(password);
        ((CheckBox) view(login, R.id.agree)).setChecked(true);
        view(login, R.id.loginBtn).performClick();
    }

    /** The main page opens, the page finishes, the user is saved and logged in. */
    private static Intent assertLoggedIn(Activity page, String userId) throws InterruptedException {
        // Waits up to 5 s for a started intent; null means no page was started.
        Intent main = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull("the main page does not open", main);
        assertEquals("com.selmelia.android.powersdk.page.main.PWRMainActivity", main.getComponent().getClassName());
        // The page that logged in must finish itself after handing over to the main page.
        assertTrue(page.isFinishing());
        assertEquals(userId, user().getUserId());
        assertTrue(user().isLogin());
        return main;
    }

    /**
     * The same text goes into both fields, so only the password rules can reject it. After the
     * click, 800 ms are allowed for the server's answer.
     */
    private void setNewPassword(Activity setPwd, String password) throws InterruptedException {
        ((EditText) view(setPwd, R.id.newPwdEt)).setText(password);
        ((EditText) view(setPwd, R.id.confirmPwdEt)).setText(password);
        view(setPwd, R.id.setPwdBtn).performClick();
        PwrAppHost.settle(800);
    }

    /** The next page the app opens by route, started as the app would. */
    private static Activity follow(String expectedClass) throws InterruptedException {
        // Robolectric records started intents instead of creating the activities. The next intent
        // is therefore checked by class name and started through PwrAppHost, as the app would
        // start it.
        Intent next = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull("no page opened", next);
        assertEquals(expectedClass, next.getComponent().getClassName());
        Activity activity = PwrAppHost.start(next);
        PwrAppHost.settle(300);
        return activity;
    }

    private static PwrLoginedUser user() {
        // Reads the saved user back through LoginedUserUtils, so the checks see what was stored
        // and not a cached object.
        return LoginedUserUtils.getLoginedUser(RuntimeEnvironment.getApplication());
    }

    /** Drags the slider captcha of the latest dialog to x and lets go (the bar's own listener, as a release calls it). */
    private static void slide(int x) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = findSeekBar(dialog.getWindow().getDecorView());
        // SeekBar has no public getter for its listener, so it is read from the private field. The
        // calls below then replay a drag: start, move to x, release.
        java.lang.reflect.Field field = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        field.setAccessible(true);
        SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) field.get(bar);
        listener.onStartTrackingTouch(bar);
        // setProgress also calls onProgressChanged with fromUser false, before the release call.
        bar.setProgress(x);
        listener.onStopTrackingTouch(bar);
        PwrAppHost.settle(800);
    }

    /**
     * Searches depth-first in child order and returns the first SeekBar, including the view
     * itself, or null if none is found.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void passwordLoginInEachConfiguredKindOpensMain() throws Exception {
        // "1" account, "2" phone, "3" e-mail, "4" ID card: each shows its tab; a tab picks the kind
        Activity login = openLogin("1234");
        // The ID-card tab is visible only because "4" is in the mode string.
        assertEquals(View.VISIBLE, view(login, R.id.idcard_login).getVisibility());
        // Picking the e-mail tab makes the address typed below log in as the e-mail kind.
        view(login, R.id.email_login).performClick();
        PwrAppHost.screenshot(login.getWindow().getDecorView(), "login");
        typeCredentials(login, "zhangsan@example.com", "Abc12345");
        // The recorded main intent is also started, so the main page is checked to build for the
        // new user.
        Activity main = PwrAppHost.start(assertLoggedIn(login, "10001"));
        PwrAppHost.settle(500);
        PwrAppHost.screenshot(main.getWindow().getDecorView(), "login-main");
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        Activity login = openLogin("1");
        typeCredentials(login, "zhangsan", "wrong-password");
        PwrAppHost.settle(800);
        // The toast shows the server's message as it was sent.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // With no activity started within 200 ms, the page stayed and nobody logged in.
        assertNull(PwrAppHost.awaitStartedActivity(200));
        // an account typed in a kind the config does not offer is refused too
        typeCredentials(login, "13800000001", "Abc12345");
        PwrAppHost.settle(800);
        // Mode "1" offers only the account kind, so the phone number is refused and no page opens.
        assertNull(PwrAppHost.awaitStartedActivity(200));
    }

    @Test
    public void repeatedFailuresAskForTheSliderCaptchaBeforeLoggingIn() throws Exception {
        Activity login = openLogin("1");
        // MAX_FAILURES wrong passwords for the same account make the gateway ask for the captcha
        // from then on.
        for (int i = 0; i < UcModule.MAX_FAILURES; i++) {
            typeCredentials(login, "lisi", "bad");
            PwrAppHost.settle(600);
        }
        // the right password alone is refused until the captcha is passed
        typeCredentials(login, "lisi", "Abc12345");
        PwrAppHost.settle(800);
        assertNull(PwrAppHost.awaitStartedActivity(200));
        // The right password now brings up the captcha dialog instead of logging in.
        assertNotNull(ShadowDialog.getLatestDialog());
        // Dropping 40 progress units past the answer fails the check and no page opens. The second
        // slide, at the exact answer, passes and the login completes.
        slide(Integer.parseInt(uc.captchaAnswer("lisi")) + 40);
        PwrAppHost.settle(600);
        assertNull(PwrAppHost.awaitStartedActivity(200));
        slide(Integer.parseInt(uc.captchaAnswer("lisi")));
        assertLoggedIn(login, "10002");
    }

    @Test
    public void codeLoginSendsAnSmsAfterTheSliderAndLogsInWithIt() throws Exception {
        // Mode "25" makes the code-login tab visible.
        Activity login = openLogin("25");
        assertEquals(View.VISIBLE, view(login, R.id.vcode_login).getVisibility());
        view(login, R.id.vcode_login).performClick();
        PwrAppHost.settle(50);
        ((EditText) view(login, R.id.accountEt)).setText("13800000002");
        ((CheckBox) view(login, R.id.agree)).setChecked(true);
        // No password is typed; the click leads to the slider captcha before the code is sent.
        view(login, R.id.loginBtn).performClick();
        PwrAppHost.settle(800);
        slide(Integer.parseInt(uc.captchaAnswer("13800000002")));
        Activity vcode = follow(PWRLoginVcodeActivity.class.getName());
        // The hint masks the middle four digits, so 13800000002 shows as 138****0002.
        assertTrue(((TextView) view(vcode, R.id.vcode_hint)).getText().toString().contains("138****0002"));
        ((EditText) view(vcode, R.id.verifyCode)).setText(uc.lastCode("13800000002"));
        assertLoggedIn(vcode, "10002");
    }

    @Test
    public void findPasswordByEmailChecksTheMailedCode() throws Exception {
        gateway.getState().apps.get("power").loginMode = "13";
        openLogin("13");
        Activity find = open(PWRFindPasswordActivity.class, new Intent());
        ((EditText) view(find, R.id.tv_phone)).setText("lisi@example.com");
        view(find, R.id.get_vcode).performClick();
        PwrAppHost.settle(800);
        Activity vcode = follow(PWRLoginVcodeActivity.class.getName());
        ((EditText) view(vcode, R.id.verifyCode)).setText("000000".equals(uc.lastCode("lisi@example.com")) ? "111111" : "000000");
        PwrAppHost.settle(800);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        ((EditText) view(vcode, R.id.verifyCode)).setText(uc.lastCode("lisi@example.com"));
        PwrAppHost.settle(800);
        // the checked code opens the set-password page; the new password then logs in
        Activity setPwd = follow(PWRSetPwdActivity.class.getName());
        setNewPassword(setPwd, "NewPass99");
        // The set-password page finishes without logging in, so the login page is opened again.
        assertTrue(setPwd.isFinishing());
        Activity login = openLogin("13");
        // The password reset by e-mail also works with the account name, and it logs in as 10002.
        typeCredentials(login, "lisi", "NewPass99");
        assertLoggedIn(login, "10002");
    }

    @Test
    public void firstLoginVerifiesTheBoundPhoneThenForcesANewPassword() throws Exception {
        Activity login = openLogin("1");
        // This account's first login does not log in directly: a toast appears, then the code page
        // for its bound phone 13800000003.
        typeCredentials(login, "wangwu", "123456");
        PwrAppHost.settle(800);
        assertEquals("首次登录，请验证绑定的手机", ShadowToast.getTextOfLatestToast());
        Activity vcode = follow(PWRLoginVcodeActivity.class.getName());
        ((EditText) view(vcode, R.id.verifyCode)).setText(uc.lastCode("13800000003"));
        PwrAppHost.settle(800);
        Activity setPwd = follow(PWRSetPwdActivity.class.getName());
        // An all-digit 8-character password breaks the page's rule, so the toast appears and the
        // page stays.
        setNewPassword(setPwd, "12345678");
        assertEquals("密码至少8位，且不能全为数字", ShadowToast.getTextOfLatestToast());
        setNewPassword(setPwd, "Wangwu2024");
        // The login completes from the set-password page itself, without returning to the login
        // page.
        assertLoggedIn(setPwd, "10003");
    }

    @Test
    public void weakPasswordMustBeChangedBeforeLogin() throws Exception {
        Activity login = openLogin("1");
        // The weak password leads straight to the set-password page, with no code step.
        typeCredentials(login, "zhaoliu", "111111");
        PwrAppHost.settle(800);
        assertEquals("密码过于简单，请修改密码", ShadowToast.getTextOfLatestToast());
        Activity setPwd = follow(PWRSetPwdActivity.class.getName());
        setNewPassword(setPwd, "Zhaoliu2024");
        assertLoggedIn(setPwd, "10004");
    }

    @Test
    public void thirdPartyLoginFromTheLoginGrid() throws Exception {
        Activity login = openLogin("1");
        RecyclerView grid = view(login, R.id.thirdLoginRecyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid is measured and laid out by hand at 1080 x 400 so it binds its item views, and
        // getChildAt(0) is then the first item.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 400);
        ((CheckBox) view(login, R.id.agree)).setChecked(true);
        grid.getChildAt(0).performClick();
        Activity third = follow(PwrThirdLoginActivity.class.getName());
        assertEquals("合作方登录", ((TextView) view(third, R.id.welcome_tx)).getText().toString());
        ((EditText) view(third, R.id.accountEt)).setText("p-zhangsan");
        ((EditText) view(third, R.id.pwdEt)).setText("Abc12345");
        view(third, R.id.loginBtn).performClick();
        assertLoggedIn(third, "10001");
    }

    @Test
    public void threeMultiFingerTapsOnTheWelcomeShowTheRegionPicker() throws Exception {
        Activity login = openLogin("1");
        View welcome = view(login, R.id.welcome_tx);
        assertEquals(View.GONE, view(login, R.id.regionLayout).getVisibility());
        for (int i = 0; i < 3; i++) {
            // The event times use the current uptime, so the three taps arrive close together on
            // the same clock the view reads.
            long t = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent.PointerProperties[] props = {new android.view.MotionEvent.PointerProperties(),
                    new android.view.MotionEvent.PointerProperties()};
            props[1].id = 1;
            android.view.MotionEvent.PointerCoords[] coords = {new android.view.MotionEvent.PointerCoords(),
                    new android.view.MotionEvent.PointerCoords()};
            // Each event is a second finger going down: ACTION_POINTER_DOWN with pointer index 1
            // in the index bits, two pointers with ids 0 and 1, and every coordinate zero.
            welcome.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_POINTER_DOWN
                    | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        }
        // The region picker is hidden before the taps and visible after the third.
        assertEquals(View.VISIBLE, view(login, R.id.regionLayout).getVisibility());
    }
}
