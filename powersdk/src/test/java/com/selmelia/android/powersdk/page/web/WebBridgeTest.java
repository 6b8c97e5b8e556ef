/*
 * Robolectric tests that drive a PWRWebActivity's JavaScript bridge against local H5 and gateway
 * servers and check what each call reaches: started intents, EventBus messages, the gateway's
 * login state, device location, files written to storage and, in plugin mode, the classroom
 * screens. Each test opens a page through the helpers shared with PWRWebActivityTest, then calls
 * the bridge either synchronously through call(), which returns the JSON answer, or through the
 * "JsBridge" object. Asynchronous answers are read back from the last JavaScript the page
 * evaluated. The socket tests call SocketHttpConnectionUtil directly against one-shot servers from
 * answerOnce, each serving a different way of ending a body. setUp and tearDown reset the static
 * login user and the EventBus registration between tests.
 */
package com.selmelia.android.powersdk.page.web;

import static com.selmelia.android.powersdk.page.web.PWRWebActivityTest.call;
import static com.selmelia.android.powersdk.page.web.PWRWebActivityTest.open;
import static com.selmelia.android.powersdk.page.web.PWRWebActivityTest.shadow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.app.PWRApplication;
import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.event.PwrRequestLoginMsg;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.page.utils.http.method.SocketHttpConnectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.weblogin.ClassListActivity;
import pelbezo.weblogin.LoginActivity;
import stubs.classroom.ClassroomWebServer;
import stubs.gateway.GatewayServer;
import stubs.meeting.MeetingServer;
import stubs.web.H5Server;
import stubs.web.ShadowHttpWebView;

/**
 * What the page's bridge calls reach: windows, tabs, login, token, location, pictures, files, share,
 * pay and the classroom app in plugin mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class WebBridgeTest {
    // Serves the test pages and files that the bridge loads or downloads; a fresh one per test,
    // stopped in tearDown.
    private H5Server h5;
    private GatewayServer gateway;
    // Messages caught by the two subscriber methods, in the order they were posted; the first test
    // reads index 0 as the tab message and index 1 as the login message, so that call order
    // matters.
    private final List<Object> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Rebinds the router before each test, through the same helper PWRWebActivityTest uses for
        // its own setup.
        PWRWebActivityTest.rebindRouter();
        app = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted so file saves and downloads can write;
        // aDownloadWithoutMountedStorageSaysItFailed overrides this to unmounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        h5 = new H5Server();
        gateway = new GatewayServer(0);
        // PwrAppHost and the UC URL both point at this test's gateway, so token and login calls
        // made by the page reach its state.
        PwrAppHost.pointAt(gateway);
        com.selmelia.android.powersdk.base.PwrEnvConfigManager.getInstance().setUcUrl(gateway.url());
        // The logged-in user is static state on PWRBaseActivity, so it is cleared here and again
        // in tearDown to keep one test's sign-in from leaking into the next.
        PWRBaseActivity.setLoginedUser(null);
        // EventBus delivers by default on the posting thread, so messages posted by bridge calls
        // are already in events when the call returns.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from holding this instance after the test ends.
        EventBus.getDefault().unregister(this);
        PWRBaseActivity.setLoginedUser(null);
        h5.stop();
        gateway.stop();
    }

    @Subscribe
    public void onSwitchTab(PwrSwitchTabBarMsg msg) {
        events.add(msg);
    }

    @Subscribe
    public void onRequestLogin(PwrRequestLoginMsg msg) {
        events.add(msg);
    }

    @Test
    public void windowsTabsAndLoginGoWhereThePageAsks() throws Exception {
        // Opens the page through the PWRWebActivityTest helper and returns the running activity.
        PWRWebActivity activity = open(h5.url("/h5/home.html"), 0);
        // openWindow should start a new PWRWebActivity; its intent carries the url, the
        // hideNavigationBar flag and a hasMore flag that this request is expected to set.
        call(activity, "openWindow", "{\"url\":\"" + h5.url("/h5/next.html") + "\",\"hideNavigationBar\":true,\"copy\":1}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PWRWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(h5.url("/h5/next.html"), next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("hideNavigationBar", false));
        assertTrue(next.getBooleanExtra("hasMore", false));

        // The object the page's script sees under the name "JsBridge", taken from the shadow
        // WebView so its methods can be called as the page would call them.
        WebJsInterface bridge = (WebJsInterface) shadow(activity).getJavascriptInterface("JsBridge");
        // switchTabbar reads data.tabId and posts a PwrSwitchTabBarMsg; doLogin reads
        // data.webURLString and posts a PwrRequestLoginMsg carrying that URL.
        bridge.switchTabbar("{\"data\":{\"tabId\":3,\"param\":{\"url\":\"" + h5.url("/h5/tab.html") + "\"}}}");
        bridge.postMessage("{\"method\":\"doLogin\",\"data\":{\"webURLString\":\"" + h5.url("/h5/after.html") + "\"}}");
        assertEquals(3, ((PwrSwitchTabBarMsg) events.get(0)).getTabId());
        assertEquals(h5.url("/h5/after.html"), ((PwrRequestLoginMsg) events.get(1)).getWebUrl());

        // closeWindow finishes the activity hosting the page.
        bridge.postMessage("{\"method\":\"closeWindow\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenIsTheSignedInUsersAndRefreshGetsANewOne() throws Exception {
        // The gateway's login returns two cookies: index 0 is used as the mobile cookie and index
        // 1 as the refresh cookie.
        String[] cookies = gateway.getState().login("u1");
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId("u1");
        user.setLogin(true);
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        PWRBaseActivity.setLoginedUser(user);
        PWRWebActivity activity = open(h5.url("/h5/token.html"), 0);

        // getLoginToken answers at once with the signed-in user's mobile cookie as the token.
        JSONObject token = call(activity, "getLoginToken", "{}");
        assertEquals("success", token.getString("status"));
        assertEquals(cookies[0], token.getString("token"));

        WebJsInterface bridge = (WebJsInterface) shadow(activity).getJavascriptInterface("JsBridge");
        // The refresh variant answers asynchronously, so the result is read after settling from
        // the JavaScript callback named by callbackId "r1".
        bridge.postMessage("{\"method\":\"getLoginTokenAfterRefresh\",\"callbackId\":\"r1\"}");
        PwrAppHost.settle(500);
        String answer = shadow(activity).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("PowerJsSdk.callback(\"r1\","));
        // Drops everything up to the first comma and the closing parenthesis, so
        // PowerJsSdk.callback("r1",{...}) leaves just {...}; this works because the callback id
        // holds no comma.
        JSONObject refreshed = JSONObject.parseObject(answer.substring(answer.indexOf(',') + 1, answer.length() - 1));
        assertEquals("success", refreshed.getString("status"));
        // The gateway's mobileCookies map sends the new token back to u1, which shows the token
        // came from a real refresh on the gateway.
        assertEquals("u1", gateway.getState().mobileCookies.get(refreshed.getString("token")));
    }

    @Test
    public void locationIsTheDevicesLastPositionOrAFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PWRWebActivity activity = open(h5.url("/h5/map.html"), 0);
        // The permission is granted but no position is known yet, so the call fails.
        assertEquals("fail", call(activity, "getLocation", "{}").getString("status"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        // Once a last known GPS location is set, the same call succeeds and reports its latitude.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        JSONObject located = call(activity, "getLocation", "{}");
        assertEquals("success", located.getString("status"));
        assertEquals(30.5, located.getJSONObject("data").getDoubleValue("latitude"), 1e-9);
    }

    @Test
    public void savesThePicturesBase64ToTheAlbumOnlyWithStoragePermission() throws Exception {
        PWRWebActivity activity = open(h5.url("/h5/pic.html"), 0);
        // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON string without a
        // line break.
        String png = android.util.Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, android.util.Base64.NO_WRAP);
        // The permission is first denied and a "1" is stored under its name through PWRDataUtil;
        // it is granted again before savePicture runs.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.selmelia.android.powersdk.component.util.PWRDataUtil.setData(Manifest.permission.WRITE_EXTERNAL_STORAGE, "1");
        PwrAppHost.settle(50);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject saved = call(activity, "savePicture", "{\"base64Image\":\"data:image/png;base64," + png + "\"}");
        assertEquals("success", saved.getString("status"));
        // The first file in the public DCIM directory must hold exactly the decoded bytes, so the
        // data-URL prefix before the comma is not written.
        File[] album = new File(PWRFileUtil.getPublicDcimDir(activity)).listFiles();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Files.readAllBytes(album[0].toPath()));
        // An empty base64Image gives fail.
        assertEquals("fail", call(activity, "savePicture", "{\"base64Image\":\"\"}").getString("status"));
    }

    @Test
    public void downloadsFilesOnceAndOpensThemAndAFailedDownloadSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PWRWebActivity activity = open(h5.url("/h5/files.html"), 0);
        WebJsInterface bridge = (WebJsInterface) shadow(activity).getJavascriptInterface("JsBridge");
        // fileOperate nests its request: callbackId is at the top level, cmd is under data, and
        // the command's url is under data.data; the answer arrives through the callback "f1".
        bridge.fileOperate("{\"callbackId\":\"f1\",\"data\":{\"cmd\":\"load\",\"data\":{\"url\":\"" + h5.url("/files/notes.txt") + "\"}}}");
        JSONObject loaded = awaitAnswer(activity, "f1");
        assertEquals("success", loaded.getString("status"));
        // localPath is a path relative to the SDK's storage; PWRFileUtil.getAbsolutePath turns it
        // into the real file that is compared byte for byte.
        assertEquals("/temp/notes.txt", loaded.getString("localPath"));
        assertArrayEquals(H5Server.fileContent("notes.txt"), Files.readAllBytes(new File(PWRFileUtil.getAbsolutePath("/temp/notes.txt")).toPath()));

        // Registers an activity for ACTION_VIEW with text/plain so the open command's intent has
        // somewhere to resolve.
        android.content.ComponentName viewer = new android.content.ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        android.content.IntentFilter textFiles = new android.content.IntentFilter(Intent.ACTION_VIEW);
        textFiles.addCategory(Intent.CATEGORY_DEFAULT);
        textFiles.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, textFiles);
        // open takes the same relative localPath that load returned.
        bridge.fileOperate("{\"callbackId\":\"f2\",\"data\":{\"cmd\":\"open\",\"data\":{\"url\":\"/temp/notes.txt\"}}}");
        assertEquals("success", awaitAnswer(activity, "f2").getString("status"));
        // Runs work still queued on the main looper so the view intent has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // A URL the H5 server does not serve makes load answer fail.
        bridge.fileOperate("{\"callbackId\":\"f3\",\"data\":{\"cmd\":\"load\",\"data\":{\"url\":\"" + h5.url("/missing/gone.txt") + "\"}}}");
        assertEquals("fail", awaitAnswer(activity, "f3").getString("status"));
    }

    /** With no storage mounted nothing can be written, so the page is told the download failed. */
    @Test
    public void aDownloadWithoutMountedStorageSaysItFailed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        PWRWebActivity activity = open(h5.url("/h5/files.html"), 0);
        WebJsInterface bridge = (WebJsInterface) shadow(activity).getJavascriptInterface("JsBridge");
        bridge.fileOperate("{\"callbackId\":\"f1\",\"data\":{\"cmd\":\"load\",\"data\":{\"url\":\"" + h5.url("/files/offline.txt") + "\"}}}");
        assertEquals("fail", awaitAnswer(activity, "f1").getString("status"));
    }

    @Test
    public void socketClientReadsAChunkedBody() throws Exception {
        // downLoadFile returns the path of the file it wrote, compared with the bytes H5Server
        // holds under that name.
        String path = SocketHttpConnectionUtil.downLoadFile(h5.url("/files/chunks.bin?chunked=1"), "/temp/chunks.bin");
        assertArrayEquals(H5Server.fileContent("chunks.bin"), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void socketClientReadsABodyOfKnownLength() throws Exception {
        // the server names the header "Content-length"
        String path = SocketHttpConnectionUtil.downLoadFile(h5.url("/files/plain.bin"), "/temp/plain.bin");
        assertArrayEquals(H5Server.fileContent("plain.bin"), Files.readAllBytes(new File(path).toPath()));
    }

    /** A 204 answer has no body: the download ends at once with an empty file, on a connection kept alive. */
    @Test
    public void socketClientTakesA204AnswerAsAnEmptyBody() throws Exception {
        ExecutorService client = Executors.newSingleThreadExecutor();
        // keepOpen leaves the connection open after the answer, so the client cannot rely on a
        // close to end the body; the 5-second Future wait turns a hanging download into a test
        // failure instead of a blocked run.
        try (ServerSocket server = answerOnce("HTTP/1.1 204 No Content\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), true)) {
            Future<String> download = client.submit(() ->
                    SocketHttpConnectionUtil.downLoadFile("http://127.0.0.1:" + server.getLocalPort() + "/files/none.bin", "/temp/none.bin"));
            // The returned file exists and has length 0.
            assertEquals(0, new File(download.get(5, TimeUnit.SECONDS)).length());
        } finally {
            client.shutdownNow();
        }
    }

    /** Without a length and without chunked encoding the body runs until the server closes the connection. */
    @Test
    public void socketClientReadsABodyThatEndsWhenTheServerCloses() throws Exception {
        byte[] body = H5Server.fileContent("closed.bin");
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // There is neither Content-Length nor Transfer-Encoding, and keepOpen is false, so the
        // server's close is the only end of the body.
        answer.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        answer.write(body);
        try (ServerSocket server = answerOnce(answer.toByteArray(), false)) {
            String path = SocketHttpConnectionUtil.downLoadFile("http://127.0.0.1:" + server.getLocalPort() + "/files/closed.bin", "/temp/closed.bin");
            assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        }
    }

    /** A chunked body of very many small chunks (1 to 16 bytes each) arrives whole. */
    @Test
    public void socketClientReadsAChunkedBodyOfManySmallChunks() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        // Chunk i is 1 + i % 16 bytes of one letter; for example i = 15 gives 16 bytes sent with
        // the hex header "10". 6250 full cycles of lengths 1 to 16 add up to 850000 body bytes.
        for (int i = 0; i < 100000; i++) {
            byte[] chunk = new byte[1 + i % 16];
            java.util.Arrays.fill(chunk, (byte) ('a' + i % 26));
            body.write(chunk);
            answer.write((Integer.toHexString(chunk.length) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            answer.write(chunk);
            answer.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        // The zero-length chunk and the empty trailer line end the chunked body.
        answer.write("0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        try (ServerSocket server = answerOnce(answer.toByteArray(), true)) {
            String path = SocketHttpConnectionUtil.downLoadFile("http://127.0.0.1:" + server.getLocalPort() + "/files/many.bin", "/temp/many.bin");
            assertArrayEquals(body.toByteArray(), Files.readAllBytes(new File(path).toPath()));
        }
    }

    /**
     * A server on a free local port for one request: reads the request's head, writes the answer and closes,
     * or with keepOpen keeps the connection as a kept-alive one until the client closes it (at most 10 s).
     */
    private static ServerSocket answerOnce(byte[] answer, boolean keepOpen) throws IOException {
        // Port 0 lets the system pick a free port, read back with getLocalPort, and the backlog of
        // 1 fits the single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                InputStream in = socket.getInputStream();
                // Counts how much of the blank line CRLF CRLF has been seen; a mismatched byte
                // resets to 1 if it is a CR, else 0. For "\r\n\r\r\n\r\n" the count climbs to 3,
                // drops to 1 on the fourth byte, then reaches 4. End of stream also stops the
                // loop.
                for (int matched = 0, b; matched < 4 && (b = in.read()) >= 0; ) {
                    matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
                }
                socket.getOutputStream().write(answer);
                socket.getOutputStream().flush();
                // The socket timeout of 10 s ends this wait with an IOException if the client
                // never closes.
                while (keepOpen && in.read() >= 0) {
                    // until the client closes
                }
            } catch (IOException e) {
                // the test's end closes the server
            }
        });
        // A daemon thread cannot keep the JVM alive if a client never connects.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void shareGoesToTheSystemSheetAndPayAnswersUnpaid() throws Exception {
        PWRWebActivity activity = open(h5.url("/h5/shop.html"), 0);
        // shareHtml starts the system chooser and answers success.
        JSONObject shared = call(activity, "shareHtml", "{\"title\":\"课\",\"url\":\"" + h5.url("/h5/shop.html") + "\"}");
        assertEquals("success", shared.getString("status"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        WebJsInterface bridge = (WebJsInterface) shadow(activity).getJavascriptInterface("JsBridge");
        // wechatPay answers through the global function named in its second argument, here onPaid.
        bridge.wechatPay("{\"orderId\":\"o1\"}", "onPaid");
        PwrAppHost.settle(50);
        String answer = shadow(activity).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onPaid("));
        // "onPaid(" is 7 characters, so substring(7, length - 1) leaves only the JSON argument.
        assertEquals("fail", JSONObject.parseObject(answer.substring(7, answer.length() - 1)).getString("status"));
    }

    /**
     * Plugin mode (the gateway's wxbMode): the page's startPelbezo opens the classroom app's login
     * screen inside this app, which logs in on the web-login stand-in; the class list's class opens
     * the class screen on the meeting-server stand-in, all in this app's process.
     */
    @Test
    @Config(instrumentedPackages = "pelbezo.av")
    public void startPelbezoInPluginModeOpensTheClassroomInThisApp() throws Exception {
        // Switches the gateway's "power" app to plugin mode before the page asks to start the
        // classroom.
        gateway.getState().apps.get("power").wxbMode = "plugin";
        ClassroomWebServer site = new ClassroomWebServer();
        MeetingServer meeting = new MeetingServer(0);
        // The account's display name is later expected as the user's nickname in the meeting room.
        site.addAccount("student1", "pw", "张同学", 7101);
        // The class started 600000 ms ago; its params send the class screen to the local meeting
        // server.
        ClassroomWebServer.ClassInfo math = site.addClass("student1", 5101, "高一数学", new Date(System.currentTimeMillis() - 600000L), 90);
        math.params.put("ServerIP", meeting.getAddress());
        math.params.put("timesId", "1");
        math.params.put("listenType", "0");
        Activity classScreen = null;
        try {
            PwrAppHost.openMain();
            PWRWebActivity page = open(h5.url("/h5/classroom.html"), 0);
            JSONObject started = call(page, "startPelbezo", "{\"Pelbezo.Login.URL\":\"" + site.getURL()
                    + "\",\"Pelbezo.Login.UserName\":\"student1\",\"Pelbezo.Login.Password\":\"pw\"}");
            // In plugin mode the answer's msg is run_wxb_plugin.
            assertEquals("run_wxb_plugin", started.getString("msg"));

            // the system finds the activity that answers the plugin action in this app's manifest
            Intent plugin = PwrAppHost.awaitStartedActivity(2000);
            // Resolving the started intent against the package manager shows that the plugin
            // action is answered by LoginActivity inside this app's own package.
            ResolveInfo answering = app.getPackageManager().resolveActivity(plugin, 0);
            assertEquals(LoginActivity.class.getName(), answering.activityInfo.name);
            assertEquals(app.getPackageName(), answering.activityInfo.packageName);
            // Robolectric does not run started activities on its own, so PwrAppHost.start launches
            // each awaited intent by hand.
            Activity login = PwrAppHost.start(plugin.setClassName(app, answering.activityInfo.name));
            assertTrue(login.getApplication() instanceof PWRApplication);
            // The classroom library's application object runs on this app's context.
            assertEquals(app.getPackageName(), iMeetingApp.getInstance().getContext().getPackageName());

            // Logging in on the classroom web server happens before the class list opens, hence
            // the longer 15 s wait.
            Activity list = PwrAppHost.start(PwrAppHost.awaitStartedActivity(15000));
            assertTrue(list instanceof ClassListActivity);
            ListView classes = list.findViewById(pelbezo.imeeting.R.id.meetingListView);
            assertTrue(PwrAppHost.visibleTexts(classes).contains("高一数学"));
            // Clicking the position just past any header views picks the first class in the list.
            int pos = classes.getHeaderViewsCount();
            classes.performItemClick(classes.getAdapter().getView(pos, null, classes), pos, classes.getAdapter().getItemId(pos));
            classScreen = PwrAppHost.start(PwrAppHost.awaitStartedActivity(5000));
            assertTrue(classScreen instanceof MainActivity);
            assertTrue(awaitMeetingLogin(true));
            // The room for class 5101 lists the current user, keyed by MeetingMgr.myUserID(), with
            // the account's display name.
            assertEquals("张同学", meeting.getRoom(5101).users.get(MeetingMgr.myUserID()).nickName);
        } finally {
            if (classScreen != null) {
                ((IMainActivity) classScreen).kickout(9);
                awaitMeetingLogin(false);
            }
            // Clears the static meeting start parameters for the same reason.
            MeetingMgr.getInstance().setMeetingStartParam(null);
            site.stop();
            meeting.close();
        }
    }

    /** Runs the app (its class screen's timers) until the meeting login is (or is no more) made, at most 20 s. */
    private static boolean awaitMeetingLogin(boolean logined) throws InterruptedException {
        // At most 500 settles of 40 ms each, which is the 20 s limit.
        for (int i = 0; i < 500 && MeetingMgr.getInstance().isMeetingLogined() != logined; i++) {
            PwrAppHost.settle(40);
        }
        return MeetingMgr.getInstance().isMeetingLogined() == logined;
    }

    // Polls for up to 5 s, idling the main looper each time so posted answers get evaluated.
    private static JSONObject awaitAnswer(PWRWebActivity activity, String callbackId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // String.valueOf turns a null script into "null", which never matches, so polling
            // simply goes on.
            String js = String.valueOf(shadow(activity).getLastEvaluatedJavascript());
            if (js.startsWith("PowerJsSdk.callback(\"" + callbackId + "\",")) {
                // Takes the JSON between the first comma and the closing parenthesis of
                // PowerJsSdk.callback("id",{...}).
                return JSONObject.parseObject(js.substring(js.indexOf(',') + 1, js.length() - 1));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer for " + callbackId);
    }
}
