/*
 * Checks that a question list returned by the camera screen ends up as a javascript: call to the
 * page's callback, both when the notebook is opened from a standalone web screen and when it is
 * opened from the web tab of the main screen. Each test loads a local H5 page and finds its web
 * view. It calls createWrongNotePicture on the JsBridge object registered there, then passes the
 * started camera intent to answerAndCheck. That helper fakes the camera's OK result on the hosting
 * activity and reads the last URL the web view loaded.
 */
package net.quatenex.netstudy.wrongnote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.page.web.PWRWebActivity;
import com.selmelia.android.powersdk.page.web.PWRWebActivityTest;
import com.selmelia.android.powersdk.page.web.WebJsInterface;

import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteBean;
import net.quatenex.netstudy.wrongnote.interfaces.WrongNoteImageBean;
import net.quatenex.netstudy.wrongnote.ui.WrongNoteCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubs.gateway.GatewayServer;
import stubs.web.H5Server;
import stubs.web.ShadowHttpWebView;

/** The web screen or web tab that opened the notebook hands its answer to the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class WebPageAnswerTest {

    @Test
    public void theQuestionListReachesTheCallbackOfTheWebScreen() throws Exception {
        // The portal page is served locally and stopped in finally, so a failed assertion does not
        // leave it running.
        H5Server h5 = new H5Server();
        try {
            PwrRouteUtil.jumpWebView(h5.url("/h5/portal.html"), false, 0, 0, 0);
            // jumpWebView only asks the application to start the web screen; Robolectric records
            // that intent, and building the activity from it gives the screen the extras the route
            // put in.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PWRWebActivity web = Robolectric.buildActivity(PWRWebActivity.class, open).setup().get();
            // Runs the work posted during setup so the page is loaded and the JsBridge object is
            // registered before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            android.webkit.WebView webView = WrongNoteJobsTest.findWebView(web.getWindow().getDecorView());
            // The shadow keeps the objects added with addJavascriptInterface, so the bridge can be
            // called directly, as the page's script would call it.
            ShadowHttpWebView page = Shadow.extract(webView);
            ((WebJsInterface) page.getJavascriptInterface("JsBridge")).createWrongNotePicture("error/question", "7", "math", "onWrongNote");
            shadowOf(Looper.getMainLooper()).idle();
            // The camera was started for a result by the web screen itself, so that screen is the
            // one that must receive the answer.
            answerAndCheck(web, shadowOf(web).getNextStartedActivityForResult(), page);
        } finally {
            h5.stop();
        }
    }

    @Test
    public void theQuestionListReachesTheCallbackOfTheWebTab() throws Exception {
        PWRWebActivityTest.rebindRouter();
        H5Server h5 = new H5Server();
        GatewayServer gateway = new GatewayServer(0);
        try {
            PwrAppHost.pointAt(gateway);
            // Set before openMain so the first tab of the app named power shows the local portal
            // page.
            gateway.getState().apps.get("power").tabs.get(0).property("webview_url", h5.url("/h5/portal.html"));
            Activity main = PwrAppHost.openMain();
            // Gives the main screen time to build its tabs and load the page before its web view
            // is searched for.
            PwrAppHost.settle(300);
            ShadowHttpWebView page = Shadow.extract(WrongNoteJobsTest.findWebView(main.getWindow().getDecorView()));
            ((WebJsInterface) page.getJavascriptInterface("JsBridge")).createWrongNotePicture("error/question", "7", "math", "onWrongNote");
            shadowOf(Looper.getMainLooper()).idle();
            // Here the camera is started from the main screen, which hosts the web tab, so the
            // answer goes to it.
            answerAndCheck(main, shadowOf(main).getNextStartedActivityForResult(), page);
        } finally {
            gateway.stop();
            h5.stop();
        }
    }

    /** The notebook's answer (one question, both images saved) reaches the page's callback. */
    private static void answerAndCheck(Activity host, ShadowActivity.IntentForResult camera, ShadowHttpWebView page) {
        // The pending intent must target the camera screen, so the result sent below answers that
        // request.
        assertTrue(camera.intent.getComponent().getClassName().equals(WrongNoteCameraActivity.class.getName()));
        // One question with key k1: the origin image is present but empty, and only the question
        // image has a server path, which is enough to check the callback text.
        WrongNoteBean bean = new WrongNoteBean();
        bean.setKey("k1");
        bean.setOriginImage(new WrongNoteImageBean());
        bean.setQuestionImage(new WrongNoteImageBean());
        bean.getQuestionImage().setServerPath("error/question/q1.jpg");
        ArrayList<WrongNoteBean> list = new ArrayList<>();
        list.add(bean);
        Intent answer = new Intent().putParcelableArrayListExtra("question_image_list", list);
        // receiveResult delivers RESULT_OK to the host's onActivityResult for the request that
        // started the camera, as if the notebook had closed with this list.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        String url = page.getLastLoadedUrl();
        // The answer must come as a javascript: URL calling onWrongNote, whose first object has
        // key k1, and it must carry the question image's server path; the URL itself is the
        // failure message.
        assertTrue(url, url.startsWith("javascript:onWrongNote([{\"key\": \"k1\"") && url.contains("error/question/q1.jpg"));
    }
}
