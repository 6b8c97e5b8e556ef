/*
 * Drives the settings screens through ARouter in a Robolectric sandbox and checks which activity
 * or intent each entry starts, what the screens show, and what sign-out, cache clearing and the
 * update check do. Each test rebinds the router to this test's Application and clears the
 * signed-in user on both base classes, and tearDown clears it again, so the static user never
 * carries into the next test. A screen is reached by building its route, taking the intent the
 * router started from the application shadow and starting it through PwrAppHost. Region config is
 * written to preferences before a screen opens, so the screen opened next finds it.
 */
package com.selmelia.android.powersdk.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.about.PwrAboutActivity;
import com.selmelia.android.powersdk.page.account.PWRAccountActivity;
import com.selmelia.android.powersdk.page.common.PWRCommonActivity;
import com.selmelia.android.powersdk.page.web.PWRWebActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.gateway.GatewayServer;
import stubs.web.ShadowHttpWebView;

/**
 * Settings and the pages it leads to (account, common, about), the identity check and the me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SettingsPagesTest {
    // The sandbox Application, fetched again in each setUp; preferences and the application-level
    // started-activity queue are read through it.
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any route is built, because ARouter's statics may still hold the
        // Application of an earlier test.
        PWRWebActivityTest.rebindRouter();
        app = RuntimeEnvironment.getApplication();
        // Starting signed out keeps a user left by another test from changing what the settings
        // screen shows.
        signIn(null);
    }

    @After
    public void tearDown() {
        // Clears the static user again so the next test, in this class or another, starts signed
        // out.
        signIn(null);
    }

    // The two base classes each keep their own user, so both are always set together; null means
    // signed out.
    private static void signIn(PwrLoginedUser user) {
        PWRBaseActivity.setLoginedUser(user);
        PWRBaseFragment.setLoginedUser(user);
    }

    /** The config the splash screen keeps for the selected region. */
    private void localConfig(String json) {
        PwrPreferenceModel prefs = PwrPreferenceModel.instance(app);
        // The key joins the prefix with the saved region, or with the fallback when no region is
        // saved, so the config lands under the same key the screens look up.
        prefs.putString("loginConfig_" + prefs.getString("pwr.selectedRegion", "000000"), json);
    }

    private Activity open(String path) {
        // navigation() with no context goes through the router's stored application context, so
        // the started intent is queued on the application shadow rather than on an activity.
        ARouter.getInstance().build(path).navigation();
        return PwrAppHost.start(shadowOf(app).getNextStartedActivity());
    }

    private Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post its work to the main looper, so the looper is drained before looking
        // for the intent it started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Starts made by the activity are queued on its own shadow, other starts on the app's;
        // checking the activity first and then the app covers both.
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsItemsOpenWhatTheyName() {
        // The module flag is switched off before the screen opens, since the screen reads it while
        // building; tv_im is then expected hidden.
        PwrEnvConfigManager.getInstance().setIncludeMsgModule(false);
        Activity settings = open(RouterConstant.ROUTE_SETTINGS);
        // clickAndNext removes each intent from the queue, so each assertion sees only the intent
        // its own click started.
        assertEquals(PWRAccountActivity.class.getName(), clickAndNext(settings, R.id.tv_safe).getComponent().getClassName());
        assertEquals(PWRCommonActivity.class.getName(), clickAndNext(settings, R.id.tv_common).getComponent().getClassName());
        assertEquals(PwrAboutActivity.class.getName(), clickAndNext(settings, R.id.tv_about).getComponent().getClassName());
        // The permission entry opens the system app-details screen rather than one of the SDK's
        // activities, so the action is checked instead of a component.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, clickAndNext(settings, R.id.tv_permission).getAction());
        // without the message module its settings are not offered
        assertFalse(settings.findViewById(R.id.tv_im).isShown());
        // setUp signed the user out, so the bottom button carries its signed-out label.
        assertEquals("登录", ((android.widget.Button) settings.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("u1");
        user.setLogin(true);
        // With a signed-in user the bottom button signs out, and asks for confirmation first.
        signIn(user);
        Activity settings = open(RouterConstant.ROUTE_SETTINGS);
        settings.findViewById(R.id.btn_login).performClick();
        // Drains the click so the confirm dialog exists before it is fetched; its positive button
        // is pressed next.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored user is read back through LoginedUserUtils and reports not signed in after
        // the sign-out.
        assertFalse(LoginedUserUtils.getLoginedUser(app).isLogin());
        assertEquals("com.selmelia.android.powersdk.login.activity.PWRLoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Settings finishes itself once the login screen is started.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void commonClearsTheCache() throws Exception {
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("u3");
        user.setLogin(true);
        signIn(user);
        // BASE_DIR was pointed by rebindRouter at this app's external files folder, so the size
        // the common screen shows counts this file.
        File cached = new File(PWRFileUtil.BASE_DIR + "/temp/page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes, which the screen shows as 2.0KB: 2048 / 1024 = 2.0.
            out.write(new byte[2048]);
        }
        Activity common = open(RouterConstant.ROUTE_SETTINGS_COMMON);
        // The size is read when the screen opens; the expected 2.0KB holds only if this file is
        // all the cache holds.
        assertTrue(PwrAppHost.visibleTexts(common.getWindow().getDecorView()).contains("2.0KB"));
        common.findViewById(R.id.tv_space).performClick();
        // The short settle lets the clearing work run; idling the main looper 1100 ms forward then
        // runs UI updates posted with a delay up to that long.
        PwrAppHost.settle(50);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(cached.exists());
        // After clearing, the size label reads 0B and the toast reports completion.
        assertTrue(PwrAppHost.visibleTexts(common.getWindow().getDecorView()).contains("0B"));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identityCheckOffersThePhoneOnlyWithCodeLogin() {
        // loginMode is a comma-separated list; the phone check is expected shown for "1,5" and
        // hidden, with its divider, for "1" alone.
        localConfig("{\"loginMode\":\"1,5\"}");
        Activity withCode = open(RouterConstant.ROUTE_SETTINGS_AUTH);
        assertTrue(withCode.findViewById(R.id.tv_phone_verify).isShown());
        // The config is rewritten before the second open, so the second screen reads the new
        // value.
        localConfig("{\"loginMode\":\"1\"}");
        Activity withoutCode = open(RouterConstant.ROUTE_SETTINGS_AUTH);
        assertEquals(View.GONE, withoutCode.findViewById(R.id.tv_phone_verify).getVisibility());
        assertEquals(View.GONE, withoutCode.findViewById(R.id.line).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() {
        JSONObject config = new JSONObject();
        JSONObject verInfo = new JSONObject();
        // The test expects 1.10 to count as newer than the app's version, so the update click
        // shows a dialog.
        verInfo.put("version", "1.10");
        verInfo.put("url", "http://127.0.0.1/app.apk");
        verInfo.put("content", "新版本");
        config.put("verInfo", verInfo);
        localConfig(config.toJSONString());
        Activity about = open(RouterConstant.ROUTE_SETTINGS_ABOUT);
        shadowOf(Looper.getMainLooper()).idle();
        // The header text is the app name, then "v", then the version, with no spaces between.
        assertTrue(PwrAppHost.visibleTexts(about.getWindow().getDecorView()).contains(
                PwrEnvConfigManager.getInstance().getAppName() + "v" + PwrEnvConfigManager.getInstance().getAppVer()));
        about.findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download intent is started from the about activity and carries the url from verInfo
        // as its data.
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), download.getData());

        // verInfo is nested inside config, so this change shows up in the next toJSONString; with
        // versions equal, the same click shows a toast instead of a dialog.
        verInfo.put("version", PwrEnvConfigManager.getInstance().getAppVer());
        localConfig(config.toJSONString());
        Activity upToDate = open(RouterConstant.ROUTE_SETTINGS_ABOUT);
        upToDate.findViewById(R.id.tv_update).performClick();
        // The toast is asserted without draining the looper, so it is expected to be shown within
        // the click itself.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabShowsTheUserAndOpensSettings() throws Exception {
        // The main screen needs a gateway to talk to; this stub is stopped in finally even when an
        // assertion fails.
        GatewayServer gateway = new GatewayServer(0);
        try {
            PwrAppHost.pointAt(gateway);
            PwrLoginedUser user = new PwrLoginedUser();
            user.setUserId("u2");
            user.setRealName("李四");
            user.setLogin(true);
            signIn(user);
            Activity main = PwrAppHost.openMain();
            // Posting the switch message for index 4 makes the main screen show the fragment
            // tagged tab_4.
            EventBus.getDefault().post(new PwrSwitchTabBarMsg(4, new JSONObject()));
            PwrAppHost.settle(200);
            View me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_4").getView();
            assertTrue(PwrAppHost.visibleTexts(me).contains("李四"));
            // The settings start is read from the application queue, where the me tab's click
            // lands.
            me.findViewById(R.id.rl_set).performClick();
            assertEquals(PWRSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            gateway.stop();
        }
    }
}
