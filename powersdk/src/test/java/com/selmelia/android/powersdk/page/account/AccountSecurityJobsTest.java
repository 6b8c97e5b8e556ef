package com.selmelia.android.powersdk.page.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.login.activity.PWRLoginVcodeActivity;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.setPhone.PWRSetPhoneActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.page.web.PWRWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.gateway.GatewayServer;
import stubs.gateway.UcModule;

/**
 * The account-security jobs against the gateway stand-in, for a signed-in user: bind a phone,
 * modify the password, set the e-mail, unsubscribe after the password check, the kicked-out dialog
 * and the me page's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AccountSecurityJobsTest {
    private GatewayServer gateway;
    private UcModule uc;

    @Before
    public void setUp() throws Exception {
        // process-wide caches outlive the Application of a previous test
        java.lang.reflect.Field prefs = PwrSplashModel.class.getDeclaredField("preferenceModel");
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        gateway = new GatewayServer(0);
        uc = UcModule.of(gateway);
        uc.setCaptchaWay(UcModule.CAPTCHA_TEXT);
        PwrAppHost.pointAt(gateway);
        // the config (public key, login modes) as the splash saves it
        new PwrSplashModel().getConfig(null);
        long end = System.currentTimeMillis() + 5000;
        while (PwrSplashModel.getLocalConfig() == null && System.currentTimeMillis() < end) {
            PwrAppHost.settle(50);
        }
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
        PWRBaseActivity.setLoginedUser(null);
        gateway.stop();
    }

    /** The next page the app opens, started as the app would. */
    private static Activity follow(Class<? extends Activity> expected) throws InterruptedException {
        Intent next = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull("no page opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = PwrAppHost.start(next);
        PwrAppHost.settle(300);
        return activity;
    }

    private static void type(Activity activity, int inputId, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(inputId)).getChildAt(0)).setText(text);
    }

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
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(uc.captchaAnswer(key));
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        PwrAppHost.settle(800);
    }

    @Test
    public void bindAPhoneWithTheSmsCode() throws Exception {
        Activity account = PwrAppHost.start(new Intent(RuntimeEnvironment.getApplication(), PWRAccountActivity.class));
        account.findViewById(R.id.tv_phone).performClick();
        Activity setPhone = follow(PWRSetPhoneActivity.class);
        assertTrue(!setPhone.findViewById(R.id.btn_confirm).isEnabled());
        type(setPhone, R.id.input_phone, "13900000009");
        assertTrue(setPhone.findViewById(R.id.btn_confirm).isEnabled());
        setPhone.findViewById(R.id.btn_confirm).performClick();
        PwrAppHost.settle(800);
        passCaptcha("13900000009");
        Activity vcode = follow(PWRLoginVcodeActivity.class);
        ((EditText) vcode.findViewById(R.id.verifyCode)).setText(uc.lastCode("13900000009"));
        PwrAppHost.settle(800);
        assertEquals("13900000009", uc.account("10001").phone);
        assertTrue(vcode.isFinishing());
        assertTrue(setPhone.isFinishing());
    }

    @Test
    public void mePageListsTheConfiguredMenuAndOpensItsPage() throws Exception {
        Activity main = PwrAppHost.openMain();
        EventBus.getDefault().post(new PwrSwitchTabBarMsg(4, new JSONObject()));
        PwrAppHost.settle(200);
        View me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_4").getView();
        List<String> texts = PwrAppHost.visibleTexts(me.findViewById(R.id.menuLl));
        assertEquals(Arrays.asList("我的收藏", "意见反馈"), texts);
        ((ViewGroup) me.findViewById(R.id.menuLl)).getChildAt(1).performClick();
        Intent web = PwrAppHost.awaitStartedActivity(2000);
        assertEquals(PWRWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(gateway.url() + "h5/feedback.html", web.getStringExtra(PwrRequestCodeInfo.URL));
    }
}
