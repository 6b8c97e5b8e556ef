package com.selmelia.android.powersdk.page.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.web.H5Server;
import stubs.web.ShadowHttpWebView;

/**
 * The web screen (/page/web): a page served on this machine, its header, the "more" menu, back and
 * close, the file chooser and the JS bridge answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PWRWebActivityTest {
    private static final Pattern CALLBACK = Pattern.compile("^([\\w.]+)\\(\"(\\w+)\",(.*)\\)$", Pattern.DOTALL);
    private H5Server h5;

    @Before
    public void setUp() throws Exception {
        rebindRouter();
        h5 = new H5Server();
    }

    /**
     * ARouter keeps its context and services in statics, and the file helper its folder, which
     * outlive the Application of an earlier test in the same sandbox; they are pointed at this
     * test's app.
     */
    static void rebindRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", app);
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mHandler", new android.os.Handler(android.os.Looper.getMainLooper()));
        setStatic("com.alibaba.android.arouter.core.LogisticsCenter", "mContext", app);
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
        // the app's folder, too, is this test's
        com.selmelia.android.powersdk.component.util.PWRFileUtil.BASE_DIR = app.getExternalFilesDir(null).getAbsolutePath();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void tearDown() {
        h5.stop();
    }

    static PWRWebActivity open(String url, int more) throws InterruptedException {
        PwrRouteUtil.jumpWebView(url, false, more, more, more);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PWRWebActivity activity = (PWRWebActivity) PwrAppHost.start(intent);
        PwrAppHost.settle(300);
        return activity;
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ShadowHttpWebView shadow(Activity activity) {
        return Shadow.extract(webView(activity.getWindow().getDecorView()));
    }

    /** The page's bridge call as its script makes it; returns the answer the page got: data. */
    static JSONObject call(Activity activity, String method, String data) {
        ShadowHttpWebView web = shadow(activity);
        String id = "cb" + System.nanoTime();
        ((WebJsInterface) web.getJavascriptInterface("JsBridge")).postMessage("{\"method\":\"" + method + "\",\"data\":" + data
                + ",\"callbackId\":\"" + id + "\",\"callbackFunction\":\"PowerJsSdk.callback\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Matcher m = CALLBACK.matcher(String.valueOf(web.getLastEvaluatedJavascript()));
        assertTrue("answered: " + web.getLastEvaluatedJavascript(), m.matches());
        assertEquals("PowerJsSdk.callback", m.group(1));
        assertEquals(id, m.group(2));
        return JSON.parseObject(m.group(3));
    }

    static void click(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), text, found);
        assertFalse("no " + text, found.isEmpty());
        found.get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void loadsTheServedPageWithItsTitleAndAnswersItsBridgeCalls() throws Exception {
        PWRWebActivity activity = open(h5.url("/h5/course.html"), 1);
        assertEquals("/h5/course.html", h5.requests().get(0).get("path"));
        assertTrue(PwrAppHost.visibleTexts(activity.getWindow().getDecorView()).contains("course"));
        // the page-side JS SDK is injected once the page has loaded
        assertTrue(shadow(activity).getLastEvaluatedJavascript().contains("w.PowerJsSdk = {"));

        assertNull(call(activity, "toast", "{\"msg\":\"你好\"}"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        JSONObject token = call(activity, "getLoginToken", "{}");
        assertEquals("fail", token.getString("status"));
        PwrAppHost.screenshot(activity.getWindow().getDecorView(), "web_bridge");
    }

    @Test
    public void moreMenuRefreshesCopiesAndOpensInTheBrowser() throws Exception {
        String url = h5.url("/h5/more.html");
        PWRWebActivity activity = open(url, 1);

        clickMore(activity);
        click(ShadowDialog.getLatestDialog(), "刷新");
        PwrAppHost.settle(300);
        assertEquals(2, h5.requests().size());

        clickMore(activity);
        click(ShadowDialog.getLatestDialog(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickMore(activity);
        click(ShadowDialog.getLatestDialog(), "在浏览器打开");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse(url), browse.getData());
    }

    private static void clickMore(Activity activity) {
        List<View> buttons = new ArrayList<>();
        findImageButtons(activity.getWindow().getDecorView(), buttons);
        buttons.get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void findImageButtons(View view, List<View> found) {
        if (view instanceof android.widget.ImageButton) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findImageButtons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void headerBackGoesBackInThePageThenClosesAndCustomReturnLeavesBackToThePage() throws Exception {
        PWRWebActivity activity = open(h5.url("/h5/one.html"), 0);
        webView(activity.getWindow().getDecorView()).loadUrl(h5.url("/h5/two.html"));
        PwrAppHost.settle(200);
        shadow(activity).setCanGoBack(true);
        List<View> back = new ArrayList<>();
        find(activity.getWindow().getDecorView(), "返回", back);
        back.get(0).performClick();
        assertEquals(1, shadow(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow(activity).setCanGoBack(false);
        back.get(0).performClick();
        assertTrue(activity.isFinishing());

        PWRWebActivity custom = open(h5.url("/h5/three.html?customReturn=1"), 0);
        List<View> customBack = new ArrayList<>();
        find(custom.getWindow().getDecorView(), "返回", customBack);
        customBack.get(0).performClick();
        assertEquals("window.dispatchEvent(new Event('back'))", shadow(custom).getLastEvaluatedJavascript());
        assertFalse(custom.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePageAndNothingWhenCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        PWRWebActivity activity = open(h5.url("/h5/upload.html"), 0);
        WebChromeClient chrome = shadow(activity).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        chrome.onShowFileChooser(webView(activity.getWindow().getDecorView()), callback, params("application/pdf"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://files/report.pdf");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.get(0)[0]);

        chrome.onShowFileChooser(webView(activity.getWindow().getDecorView()), callback, params("application/pdf"));
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }

    static WebChromeClient.FileChooserParams params(String acceptType) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{acceptType};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
