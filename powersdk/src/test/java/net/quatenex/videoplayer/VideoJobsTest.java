/*
 * Exercises the video player jobs under Robolectric, from the request that opens a player to what
 * the open player then does. A test builds a bridge payload with bridgeCall and hands it to
 * WebJsInterface.startVideo or PwrVideoServiceImpl.run. It takes the Intent the page started,
 * builds KhVideoPlayerActivity from it, and checks the player's state, the requests the local
 * VodServer recorded and the JavaScript evaluated on the WebView. Each test gets a fresh VodServer
 * from startServer and loses it in stopServer, and work posted to the main looper only runs when
 * the test idles it, which is why idle calls follow the steps that post work.
 */
package net.quatenex.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.page.web.WebJsInterface;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubs.video.VodServer;

/**
 * Robolectric applies shadows only to instrumented classes, which is why the ARouter utils package
 * is added to the instrumented set next to the ShadowARouterClassUtils shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class VideoJobsTest {
    /**
     * Recreated before and stopped after each test, so no recorded upload or port carries over
     * between cases.
     */
    private VodServer server;

    @Before
    public void startServer() throws Exception {
        // The MediaInfo registered next gives the lesson 600_000 ms (ten minutes) of duration and
        // a 0 ms preparation delay; the 30_000 resume check and the 60_000 seek threshold below
        // both sit inside that length.
        server = new VodServer(new byte[1024]);
        // the media decoder is a device: Robolectric's player knows the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/video/lesson.mp4")), new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so each case starts with its own server.
        server.stop();
    }

    /**
     * Produces {"data":{"type":..,"Authorization":"token-1","videoParams":..}}; the fixed token is
     * what the first test later expects as "Bearer token-1" in the upload record. Callers add
     * other top-level keys, such as callbackId, to the returned object.
     */
    static JSONObject bridgeCall(String type, JSONObject videoParams) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("Authorization", "token-1");
        data.put("videoParams", videoParams);
        JSONObject call = new JSONObject();
        call.put("data", data);
        return call;
    }

    @Test
    public void vodPlaysFromTheLastPositionAndReportsProgress() throws Exception {
        // Values go in as strings; the test expects watchPosition "30" to mean 30 seconds, checked
        // as at least 30_000 ms, and intervalTime "5" to mean one progress report per 5 seconds of
        // clock.
        JSONObject params = new JSONObject();
        params.put("result", "HAS_RECORD");
        params.put("videoTitle", "Lesson 3");
        params.put("videoFile", server.url("/video/lesson.mp4"));
        params.put("uploadUrl", server.url("/app/vod/student/watch/record.do"));
        params.put("watchPosition", "30");
        params.put("intervalTime", "5");
        // the web page's JsBridge.startVideo
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        android.webkit.WebView webView = new android.webkit.WebView(page);
        page.setContentView(webView);
        // The bridge is given this WebView so its callback script is evaluated there, where the
        // shadow WebView keeps it for the callback check below.
        WebJsInterface bridge = new WebJsInterface(null);
        bridge.setWebView(webView);
        JSONObject call = bridgeCall("vod", params);
        // This id must come back in the evaluated JavaScript, checked below as "\"cb7\"".
        call.put("callbackId", "cb7");
        bridge.startVideo(call.toJSONString());
        // Idle first: getNextStartedActivity returns null while the start is still posted, and the
        // next line would then fail with a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("Lesson 3", started.getStringExtra("title"));

        // The started Intent is replayed into the player screen, since Robolectric records a
        // started activity but does not launch it.
        ActivityController<KhVideoPlayerActivity> controller = Robolectric.buildActivity(KhVideoPlayerActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the player view being the first child of the content frame.
        GSYVideoPlayer player = (GSYVideoPlayer) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // Example: watchPosition "30" × 1000 = 30_000 ms, so the player must have been moved to
        // the saved point instead of starting at 0.
        assertTrue(player.getCurrentPositionWhenPlaying() >= 30_000);

        // The test expects a report once the virtual clock has advanced by intervalTime; the
        // request reaches VodServer asynchronously, so the loop polls for up to 100 × 20 ms = 2 s
        // of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 100 && server.records.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The expected record starts with the Authorization value, a bar, then the body; the
        // prefix "watchPosition=3" accepts any value whose digits start with 3, for example 35
        // after resuming at 30 and playing 5 seconds. The record itself is the failure message.
        assertTrue(server.records.get(0), server.records.get(0).startsWith("Bearer token-1|watchPosition=3"));
        // Idle again so the callback posted back to the WebView runs before its last script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Same prefix idea: "\"time\":3" matches 30 as well as 35, so the check does not pin the
        // exact second.
        assertTrue(js, js.contains("\"cb7\"") && js.contains("\"time\":3"));

        // pause and play again with the start button
        player.findViewById(R.id.start).performClick();
        // The click takes effect without an idle; each press toggles between PLAYING and PAUSE.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        player.findViewById(R.id.start).performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        controller.pause().stop().destroy();
    }

    /**
     * A "vod" call whose result is NOT_BUY must show that result as a toast and start no activity;
     * no title, file or upload URL is given.
     */
    @Test
    public void aVodWithoutRightsShowsTheServerResultAndOpensNothing() {
        JSONObject params = new JSONObject();
        params.put("result", "NOT_BUY");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Called directly instead of through the bridge, with an empty string and null as the
        // second and fourth arguments.
        new PwrVideoServiceImpl().run(page, "", bridgeCall("vod", params), null);
        // Idle so the posted toast is shown before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("NOT_BUY", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a "review" screen for url with only a title and a file, so no result, upload URL or
     * position applies. run must start the activity before returning, because
     * getNextStartedActivity is read before any idle, and the review screen must put a
     * KhVideoPlayer first in its content frame for the cast to hold.
     */
    static KhVideoPlayer play(String url) {
        JSONObject params = new JSONObject();
        params.put("videoTitle", "Review");
        params.put("videoFile", url);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new PwrVideoServiceImpl().run(page, "", bridgeCall("review", params), null);
        KhVideoPlayerActivity screen = Robolectric.buildActivity(KhVideoPlayerActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (KhVideoPlayer) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Sends one DOWN, ten evenly spaced MOVEs 20 ms apart and an UP at 250 ms. For x from 20 to
     * 300 each step adds 28: 48, 76, … 300, while y stays at 200. Idling at the end lets any
     * posted seek run before the caller reads the position.
     */
    static void swipe(android.view.View view, float fromX, float fromY, float toX, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 250, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewSeeksBySwipingChangesSpeedAndLocks() {
        KhVideoPlayer player = play(server.url("/video/lesson.mp4"));
        android.view.View surface = player.findViewById(R.id.surface_container);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // a swipe to the right over half the screen seeks forward
        swipe(surface, 20, 200, 300, 200);
        // Example: a 280-pixel drag must move the position past 60_000 ms, a tenth of the 600_000
        // ms length registered in startServer.
        long afterSeek = player.getCurrentPositionWhenPlaying();
        assertTrue(String.valueOf(afterSeek), afterSeek > 60_000);

        // Opens the speed choices; speed_tv3 is expected to be 1.5X and its label to be copied
        // back onto speed_tv.
        player.findViewById(R.id.speed_tv).performClick();
        player.findViewById(R.id.speed_tv3).performClick();
        assertEquals("1.5X", ((android.widget.TextView) player.findViewById(R.id.speed_tv)).getText().toString());

        // locked, the same swipe leaves the position alone
        player.findViewById(R.id.lock_screen).performClick();
        swipe(surface, 20, 200, 300, 200);
        // The 5_000 ms slack covers playback while the second swipe runs; a seek of the size above
        // would exceed it.
        assertTrue(player.getCurrentPositionWhenPlaying() < afterSeek + 5_000);
    }

    /**
     * Only the extension differs from the playable URL; the screen must show its
     * unsupported-format text in tv_error instead of playing.
     */
    @Test
    public void aFileThatIsNeitherMp4NorM3u8IsRefused() {
        KhVideoPlayer player = play(server.url("/video/lesson.avi"));
        assertEquals("不支持此视频格式", ((android.widget.TextView) player.findViewById(R.id.tv_error)).getText().toString());
    }

    @Test
    public void aLinkThatRedirectsToTheVideoPlaysIt() throws Exception {
        // a short link of the video host, answered with a 302 to the mp4
        com.sun.net.httpserver.HttpServer links = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port, read back below. The handler answers 302 with a Location of
        // the served mp4, and -1 tells the JDK server the response has no body.
        links.createContext("/v/lesson", exchange -> {
            exchange.getResponseHeaders().set("Location", server.url("/video/lesson.mp4"));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        links.start();
        try {
            KhVideoPlayer player = play("http://127.0.0.1:" + links.getAddress().getPort() + "/v/lesson");
            assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        } finally {
            // In finally so the port is released even when the assertion fails.
            links.stop(0);
        }
    }

    /** a video host that takes the connection but never answers; on a device the player then fails to load.
     *  (The test's timeout interrupts a hung screen, so the cases time the opening themselves.) */
    static java.net.ServerSocket silentHost(String path) throws Exception {
        // Bound to loopback on a free port with a backlog of 50 but never accepted from, so a
        // client connects and then waits with no answer.
        java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        // Registers an IOException with ShadowMediaPlayer for exactly this URL, so the port and
        // path the test opens must match it; the caller closes the returned socket.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:" + silent.getLocalPort() + path), new java.io.IOException("timed out"));
        return silent;
    }

    /**
     * The 20 s timeout is the outer limit; the 15 s check inside fails first when opening is slow,
     * reporting a slow open as an assertion instead of a timeout.
     */
    @Test(timeout = 20_000)
    public void aReviewOnAHostThatNeverAnswersOpensWithAnErrorInsteadOfHanging() throws Exception {
        try (java.net.ServerSocket silent = silentHost("/video/lesson.mp4")) {
            long start = System.currentTimeMillis();
            KhVideoPlayer player = play("http://127.0.0.1:" + silent.getLocalPort() + "/video/lesson.mp4");
            // Example: an open that took 16 s fails here although the 20 s timeout has not passed.
            assertTrue(System.currentTimeMillis() - start < 15_000);
            // A failed load must leave the player in its error state with the ll_error panel
            // shown.
            assertEquals(GSYVideoPlayer.CURRENT_STATE_ERROR, player.getCurrentState());
            assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.ll_error).getVisibility());
        }
    }

    /**
     * Same silent-host case for KhVideoPlayerHeadActivityTest, opened straight from an Intent with
     * a "url" extra instead of through run.
     */
    @Test(timeout = 20_000)
    public void theHeadPlayerScreenOnAHostThatNeverAnswersOpensWithAnErrorInsteadOfHanging() throws Exception {
        try (java.net.ServerSocket silent = silentHost("/video/lesson.mp4")) {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KhVideoPlayerHeadActivityTest.class);
            intent.putExtra("url", "http://127.0.0.1:" + silent.getLocalPort() + "/video/lesson.mp4");
            long start = System.currentTimeMillis();
            KhVideoPlayerHeadActivityTest screen = Robolectric.buildActivity(KhVideoPlayerHeadActivityTest.class, intent).setup().get();
            // Only setup is timed; the idle that follows runs outside the 15 s bound.
            assertTrue(System.currentTimeMillis() - start < 15_000);
            shadowOf(Looper.getMainLooper()).idle();
            GSYVideoPlayer player = screen.findViewById(R.id.video_player);
            assertEquals(GSYVideoPlayer.CURRENT_STATE_ERROR, player.getCurrentState());
            assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.ll_error).getVisibility());
        }
    }

    /**
     * The head screen with a reachable mp4 and a "title" extra must reach PLAYING after one idle.
     */
    @Test
    public void theHeadPlayerScreenPlaysItsUrl() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KhVideoPlayerHeadActivityTest.class);
        intent.putExtra("url", server.url("/video/lesson.mp4"));
        intent.putExtra("title", "Intro");
        KhVideoPlayerHeadActivityTest screen = Robolectric.buildActivity(KhVideoPlayerHeadActivityTest.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GSYVideoPlayer player = screen.findViewById(R.id.video_player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
