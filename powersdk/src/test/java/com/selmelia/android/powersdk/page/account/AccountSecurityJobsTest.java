/*
 * Runs the account-security pages of signed-in user 10001 under Robolectric against a local
 * gateway. The kicked-out test also uses an XMPP server on localhost. setUp clears cached splash
 * preferences and ARouter's context, switches the gateway to the text captcha, waits for the
 * splash config, and installs a user holding both cookies from a gateway login. Tests open pages
 * from the account page or directly, follow each started intent, and check both toasts and the
 * account the gateway stores. tearDown clears the user and stops the gateway.
 */
package com.selmelia.android.powersdk.page.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.login.activity.PWRLoginActivity;
import com.selmelia.android.powersdk.login.activity.PWRLoginVcodeActivity;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.authentication.PWRAuthenticationActivity;
import com.selmelia.android.powersdk.page.checkPwd.PWRCheckPwdActivity;
import com.selmelia.android.powersdk.page.main.PWRMainActivity;
import com.selmelia.android.powersdk.page.modifyPwd.PWRModifyPwdActivity;
import com.selmelia.android.powersdk.page.setEmail.PWRSetEmailActivity;
import com.selmelia.android.powersdk.page.setPhone.PWRSetPhoneActivity;
import com.selmelia.android.powersdk.page.setPwd.PWRSetPwdActivity;
import com.selmelia.android.powersdk.page.unsubscribe.PWRUnsubscribeActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.page.web.PWRWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.gateway.GatewayServer;
import stubs.gateway.UcModule;

/**
 * The account-security jobs against the gateway stand-in, for a signed-in user: bind a phone,
 * modify the password (by the old one, or by an SMS code to the phone), set the e-mail, unsubscribe
 * after the password check, the kicked-out dialog (ejabberd) and the me page's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSecurityJobsTest {
    private GatewayServer gateway;
    private UcModule uc;

    @Before
    public void setUp() throws Exception {
        // process-wide caches outlive the Application of a previous test
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        // preferenceModel is static, so it is set to null through reflection to drop what the
        // previous test's Application cached.
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // ARouter keeps the context of its first init, so it is pointed at this test's Application
        // for context-less navigations.
        context.set(null, RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(0);
        uc = UcModule.of(gateway);
        // With the text captcha, the dialog holds an edit field and a button, which passCaptcha
        // fills in and presses.
        uc.setCaptchaWay(UcModule.CAPTCHA_TEXT);
        PwrAppHost.pointAt(gateway);
        // the config (public key, login modes) as the splash saves it
        new PwrSplashModel().getConfig(null);
        long end = System.currentTimeMillis() + 5000;
        // Polls every 50 ms for up to 5 s. If the config never arrives the loop just ends, and the
        // tests run without it and fail later.
        while (PwrSplashModel.getLocalConfig() == null && System.currentTimeMillis() < end) {
            PwrAppHost.settle(50);
        }
        // The first element of the login answer is used as the mobile cookie and the second as the
        // refresh cookie.
        String[] cookies = gateway.getState().login("10001");
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("10001");
        user.setRealName("张三");
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        user.setLogin(true);
        PWRBaseActivity.setLoginedUser(user);
    }

    @After
    public void tearDown() {
        // The user is cleared so the next test class or test does not start logged in.
        PWRBaseActivity.setLoginedUser(null);
        gateway.stop();
    }

    /** The next page the app opens, started as the app would. */
    private static Activity follow(Class<? extends Activity> expected) throws InterruptedException {
        // Robolectric records started intents instead of creating the activities. The next intent
        // is therefore checked by class name and started through PwrAppHost.
        Intent next = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull("no page opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = PwrAppHost.start(next);
        PwrAppHost.settle(300);
        return activity;
    }

    /**
     * These pages wrap each input in a ViewGroup whose first child is the EditText, so the id
     * names the wrapper and not the field.
     */
    private static void type(Activity activity, int inputId, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(inputId)).getChildAt(0)).setText(text);
    }

    /**
     * Searches depth-first in child order, including the view itself, and returns the first view
     * of the class or null. Captcha dialogs are searched this way instead of by id.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text captcha's answer into the latest dialog and confirms. */
    private void passCaptcha(String key) throws InterruptedException {
        // The first EditText and the first Button of the latest dialog are the captcha's field and
        // its confirm button. The key is the phone the code is sent to, and the gateway knows the
        // captcha answer for it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(uc.captchaAnswer(key));
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        PwrAppHost.settle(800);
    }

    @Test
    public void bindAPhoneWithTheSmsCode() throws Exception {
        Activity setPhone = openFromAccountPage(R.id.tv_phone, PWRSetPhoneActivity.class);
        // Confirm stays disabled until a phone number is typed.
        assertTrue(!setPhone.findViewById(R.id.btn_confirm).isEnabled());
        type(setPhone, R.id.input_phone, "13900000009");
        assertTrue(setPhone.findViewById(R.id.btn_confirm).isEnabled());
        PwrAppHost.screenshot(setPhone.getWindow().getDecorView(), "account-phone");
        setPhone.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        // The text captcha must be passed before the SMS code is sent.
        passCaptcha("13900000009");
        Activity vcode = follow(PWRLoginVcodeActivity.class);
        ((EditText) vcode.findViewById(R.id.verifyCode)).setText(uc.lastCode("13900000009"));
        PwrAppHost.settle(800);
        // The gateway's account now holds the new phone, and both the code page and the set-phone
        // page have closed.
        assertEquals("13900000009", uc.account("10001").phone);
        assertTrue(vcode.isFinishing());
        assertTrue(setPhone.isFinishing());
    }

    /**
     * Works like the login page helper, but it settles 800 ms after the click so the server's
     * answer has arrived.
     */
    private static void typeCredentials(Activity login, String account, String password) throws InterruptedException {
        PwrAppHost.settle(50);
        ((EditText) login.findViewById(R.id.accountEt)).setText(account);
        ((EditText) login.findViewById(R.id.pwdEt)).setText(password);
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        login.findViewById(R.id.loginBtn).performClick();
        PwrAppHost.settle(800);
    }

    /**
     * Starts the account page, clicks the given item and returns the page it opens, after checking
     * the page's class.
     */
    private Activity openFromAccountPage(int item, Class<? extends Activity> expected) throws InterruptedException {
        Activity account = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRAccountActivity.class));
        account.findViewById(item).performClick();
        return follow(expected);
    }

    @Test
    public void modifyThePasswordThenLogInWithTheNewOne() throws Exception {
        // The password item opens the authentication page, and its password choice leads to the
        // modify page.
        Activity auth = openFromAccountPage(R.id.tv_pwd, PWRAuthenticationActivity.class);
        auth.findViewById(R.id.tv_pwd_verify).performClick();
        Activity modify = follow(PWRModifyPwdActivity.class);
        type(modify, R.id.input_old_pwd, "Wrong123");
        type(modify, R.id.input_new_pwd, "NewPass88");
        type(modify, R.id.input_confirm_pwd, "NewPass88");
        modify.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        // A wrong old password only shows the toast. The page and the new-password fields stay, so
        // only the old password is retyped below.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.input_old_pwd, "Abc12345");
        modify.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());

        Activity login = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRLoginActivity.class));
        PwrAppHost.settle(600);
        // After the change, the old password is refused and only the new one logs in.
        typeCredentials(login, "zhangsan", "Abc12345");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        typeCredentials(login, "zhangsan", "NewPass88");
        Intent main = PwrAppHost.awaitStartedActivity(5000);
        assertEquals(PWRMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void identityCheckByPhoneCodeSetsANewPassword() throws Exception {
        Activity auth = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRAuthenticationActivity.class));
        auth.findViewById(R.id.tv_phone_verify).performClick();
        Activity phone = follow(PWRSetPhoneActivity.class);
        // A seven-digit number is refused on the page before any request, so the toast is checked
        // with no settle.
        type(phone, R.id.input_phone, "1380000");
        phone.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入手机号格式错误", ShadowToast.getTextOfLatestToast());
        // the button's clicks are debounced until the main looper runs
        PwrAppHost.settle(50);
        type(phone, R.id.input_phone, "13800000001");
        phone.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        // The captcha comes before the code is sent to the phone.
        passCaptcha("13800000001");
        Activity vcode = follow(PWRLoginVcodeActivity.class);
        ((EditText) vcode.findViewById(R.id.verifyCode)).setText(uc.lastCode("13800000001"));
        PwrAppHost.settle(800);
        // The checked code leads to the set-password page, not to a login.
        Activity setPwd = follow(PWRSetPwdActivity.class);
        ((EditText) setPwd.findViewById(R.id.newPwdEt)).setText("ByPhone2024");
        ((EditText) setPwd.findViewById(R.id.confirmPwdEt)).setText("ByPhone2024");
        setPwd.findViewById(R.id.setPwdBtn).performClick();
        PwrAppHost.settle(800);
        // The gateway now stores the new password for 10001.
        assertEquals("ByPhone2024", uc.account("10001").password);
    }

    @Test
    public void setTheEmailWithTheMailedCode() throws Exception {
        Activity setEmail = openFromAccountPage(R.id.tv_email, PWRSetEmailActivity.class);
        // The address has no @, so the format check refuses it before any request.
        type(setEmail, R.id.input_email, "zhangsan.example.com");
        setEmail.findViewById(R.id.btn_confirm).performClick();
        assertEquals("输入邮箱格式错误", ShadowToast.getTextOfLatestToast());
        type(setEmail, R.id.input_email, "zs@new.example.com");
        setEmail.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        Activity vcode = follow(PWRLoginVcodeActivity.class);
        ((EditText) vcode.findViewById(R.id.verifyCode)).setText(uc.lastCode("zs@new.example.com"));
        PwrAppHost.settle(800);
        // The e-mail page sends its code without a captcha, and the typed code saves the address.
        assertEquals("zs@new.example.com", uc.account("10001").email);
        assertTrue(setEmail.isFinishing());
    }

    @Test
    public void unsubscribeAfterThePasswordCheckDeletesTheAccountAndLogsOut() throws Exception {
        Activity unsubscribe = openFromAccountPage(R.id.tv_unsubscribe, PWRUnsubscribeActivity.class);
        unsubscribe.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent checkIntent = PwrAppHost.awaitStartedActivity(2000);
        assertEquals(PWRCheckPwdActivity.class.getName(), checkIntent.getComponent().getClassName());
        Activity check = PwrAppHost.start(checkIntent);
        type(check, R.id.input_pwd, "Wrong123");
        check.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(check, R.id.input_pwd, "Abc12345");
        check.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        assertTrue(check.isFinishing());
        // The check page returns RESULT_OK, but the account still exists: it is deleted only after
        // the unsubscribe page gets that result.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertNotNull(uc.account("10001"));
        // Robolectric does not pass the result back on its own, so it is given to the unsubscribe
        // page with the intent that opened the check page.
        shadowOf(unsubscribe).receiveResult(checkIntent, Activity.RESULT_OK, null);
        Intent login = PwrAppHost.awaitStartedActivity(3000);
        assertEquals(PWRLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(uc.account("10001"));
        // After deletion, the saved user is logged out and the login page is opened.
        assertFalse(LoginedUserUtils.getLoginedUser(RuntimeEnvironment.getApplication()).isLogin());
    }

    @Test
    public void anotherLoginOfTheSameUserShowsTheKickedOutDialogAndLogsOut() throws Exception {
        // IM on Debian's ejabberd (.ci/ejabberd): the main page connects user 10001 as resource powerApp
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(true);
        XMPPTCPConnection other = null;
        try {
            PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRMainActivity.class));
            // the first connection of a run loads Smack and may wait on the server's answers; the helper
            // waits 300 ms of the main looper's clock before connecting another user than the last one
            long end = System.currentTimeMillis() + 30000;
            // Each pass advances the main looper's clock by 100 ms and settles, for up to 30 s of
            // real time, until the app's XMPP connection is up.
            while (!PwrXmppHelper.isConnect() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                PwrAppHost.settle(100);
            }
            assertTrue("XMPP login", PwrXmppHelper.isConnect());
            // A second Smack connection logs in as the same user and resource to the local server
            // on port 5222, with security disabled.
            other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setUsernameAndPassword("10001", "10001@localhost").setResource("powerApp").build());
            other.connect().login();
            String tip = "您的账号在其他地方登录，请确保账号安全";
            end = System.currentTimeMillis() + 20000;
            // Waits up to 20 s for a dialog to be showing.
            while ((ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
                    && System.currentTimeMillis() < end) {
                PwrAppHost.settle(100);
            }
            // The kicked-out tip is expected to be an AlertDialog, and the cast fails if it is
            // not.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(PwrAppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(tip));
            PwrAppHost.screenshot(dialog.getWindow().getDecorView(), "account-kicked-out");
            // The positive button logs the user out and opens the login page.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent login = PwrAppHost.awaitStartedActivity(3000);
            assertEquals(PWRLoginActivity.class.getName(), login.getComponent().getClassName());
            assertFalse(LoginedUserUtils.getLoginedUser(RuntimeEnvironment.getApplication()).isLogin());
        } finally {
            // the IM helper finishes its logout 500 ms later on the main looper
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            PwrEnvConfigManager.getInstance().setIncludeMsgModule(false);
            // other is still null if the test failed before the second connection was built.
            if (other != null) {
                other.disconnect();
            }
        }
    }

    @Test
    public void mePageListsTheConfiguredMenuAndOpensItsPage() throws Exception {
        Activity main = PwrAppHost.openMain();
        // Posting a tab switch with index 4 and an empty JSON object selects the tab whose
        // fragment is tagged "tab_4".
        EventBus.getDefault().post(new PwrSwitchTabBarMsg(4, new JSONObject()));
        PwrAppHost.settle(200);
        View me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_4").getView();
        List<String> texts = PwrAppHost.visibleTexts(me.findViewById(R.id.menuLl));
        // The menu must list exactly these two items, in this order.
        assertEquals(Arrays.asList("我的收藏", "意见反馈"), texts);
        ((ViewGroup) me.findViewById(R.id.menuLl)).getChildAt(1).performClick();
        Intent web = PwrAppHost.awaitStartedActivity(2000);
        assertEquals(PWRWebActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is this gateway's url() plus the feedback page path.
        assertEquals(gateway.url() + "h5/feedback.html", web.getStringExtra(PwrRequestCodeInfo.URL));
    }
}
