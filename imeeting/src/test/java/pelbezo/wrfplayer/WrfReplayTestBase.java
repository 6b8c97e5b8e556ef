/*
 * Shared setup for the replay tests: a fresh HTTP file host per test, a generated class recording,
 * a way to open a player screen on a URL, and polling and screen-reading helpers. sampleRecording
 * captures what a real document and pen mark send through the net object client, then packs those
 * bytes with audio, chat, sections and a PNG picture into a WrfSample file. open keeps the
 * activity controller in a field so that closePlayer, and stopAll after each test, can stop the
 * player singleton and destroy the screen. waitFor idles the main looper between checks, so
 * background work can post its results before each condition is tested.
 */
package pelbezo.wrfplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pelbezo.docview.RemoteDocument;
import pelbezo.docview.WPageObj;
import pelbezo.docview.penobj.RectObject;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStreamImpl;
import pelbezo.weblogin.VPWebLoginMgr;
import stubs.wrf.WrfFileServer;
import stubs.wrf.WrfSample;

/** Replay tests' helpers: the file host, a sample class recording, opening a player screen. */
public abstract class WrfReplayTestBase {
    /**
     * The chat line the sample recording sends at 3000 ms; tests look for it among the visible
     * texts.
     */
    static final String CHAT_TEXT = "同学们好";
    /**
     * The document name, used both in the document object and in each section.
     */
    static final String DOC_NAME = "第一课";
    /**
     * Replaced by startServer before each test and again inside tests that switch hosts.
     */
    protected WrfFileServer server;
    /**
     * The screen opened last; null after closePlayer.
     */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        // Also called inside tests after stopAll, so publish and url then use the new host.
        server = new WrfFileServer();
    }

    /** The user leaves the replay screen. */
    protected void closePlayer() {
        // The player singleton is stopped before the screen is torn down, so downloads and
        // playback end first.
        WrfPlayerCtrlMgr.getInstance().stop();
        if (controller != null) {
            controller.get().finish();
            // The lifecycle is driven through pause, stop and destroy, as the system would after
            // finish.
            controller.pause().stop().destroy();
            // Clearing the field makes a second call, such as stopAll after a test's own
            // closePlayer, do nothing more.
            controller = null;
        }
    }

    @After
    public void stopAll() {
        closePlayer();
        server.stop();
        // the player is a singleton: the next test starts without this one's replay settings
        VPWebLoginMgr.getInstance().m_IniFile = null;
        WrfPlayerCtrlMgr.getInstance().m_strValidationURL = "";
        WrfPlayerCtrlMgr.getInstance().m_strValidationFailedPromptMessage = "";
    }

    /** A 30 s class (see {@link #sampleRecording(long)}). */
    protected byte[] sampleRecording() throws Exception {
        // An end of 31000 with a start at 1000 gives 30 s of class.
        return sampleRecording(31000);
    }

    /**
     * A class from 1 s to 'end': audio throughout, a document shown at 1 s, chat at 3 s, a pen mark
     * at 5 s, two sections (at 1 s and 11 s before the end: the list leaves out the last 10 s).
     * The document and the mark are what a class's net object client sends.
     */
    protected byte[] sampleRecording(long end) throws Exception {
        // The client's send path is redirected so the bytes a document and a mark produce are
        // captured instead of sent.
        NetObjClientImpl client = NetObjClientImpl.getInstance();
        List<byte[]> sent = new ArrayList<>();
        client.setSendData((data, channel) -> sent.add(data));
        RemoteDocument doc = new RemoteDocument();
        doc.m_strDocName = DOC_NAME;
        WPageObj page = new WPageObj();
        // The background image gets a fresh GUID; the same ID later keys the document picture in
        // the recording.
        page.wBackImg.m_wgFileID.generateGuID();
        doc.addPage(page);
        doc.setNetObjClient(client);
        // Publishing the document produces its first captured send, which the recording replays at
        // 1000 ms.
        client.publishNetObj(doc.getNetClassName(), doc);
        RectObject mark = new RectObject();
        mark.iStartX = 80;
        mark.iStartY = 60;
        mark.iEndX = 240;
        mark.iEndY = 180;
        mark.m_bPenSize = 6;
        // The rectangle from (80, 60) to (240, 180) with pen size 6 is added to page 0; its send
        // is replayed at 5000 ms.
        doc.addPenObj(0, mark, true, false);
        client.setSendData(pelbezo.imeeting.MeetingMgr.getInstance()); // the class's send path again
        client.cleanAllObjs();
        // The document's net ID is taken so that the show message and both sections refer to it.
        String docId = doc.getNetClassID().toString();

        ByteArrayOutputStream pageData = new ByteArrayOutputStream();
        VPByteStreamImpl p = new VPByteStreamImpl(pageData);
        page.encode(p);
        // The stream is flushed before the buffer is read, so the page bytes are complete.
        p.flush();
        // For the default end of 31000, the second section lands at 31000 − 11000 = 20000 ms.
        return new WrfSample(1000, end)
                .audio(1000, end)
                .message(1000, 1, sent.get(0))
                .message(1000, 4, new WrfSample.Le().str(docId).bytes())
                .message(5000, 3, sent.get(1))
                .chat(3000, 1, "老师", CHAT_TEXT)
                .section(1000, docId, "page1", 1, 4, DOC_NAME, pageData.toByteArray())
                .section(end - 11000, docId, "page1", 1, 10, DOC_NAME, pageData.toByteArray())
                .describ("StartRecordTime", "1700000000")
                .docImage(page.wBackImg.m_wgFileID.toString(), "PNG", png(320, 240))
                .build();
    }

    /** A blue PNG picture with a scanner's faint noise (so it spans many download blocks). */
    static byte[] png(int w, int h) throws Exception {
        // Raw PNG scanlines, built before compression.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // A fixed seed makes the noise, and so the file size, the same on every run.
        java.util.Random noise = new java.util.Random(7);
        for (int y = 0; y < h; y++) {
            // Each PNG scanline starts with a filter-type byte; 0 means the row is stored
            // unfiltered.
            raw.write(0);
            for (int x = 0; x < w; x++) {
                // Each pixel is three bytes, red, green and blue, each raised by a noise value
                // from 0 to 15.
                raw.write(new byte[] {(byte) (0x19 + noise.nextInt(16)), (byte) (0x76 + noise.nextInt(16)), (byte) (0xc8 + noise.nextInt(16))});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The eight-byte signature that opens every PNG file.
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The 13-byte IHDR holds width, height, bit depth 8, colour type 2 (RGB) and zero
        // compression, filter and interlace methods.
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib-format data, which IDAT requires; closing it in the try
        // block finishes the stream before z is read.
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(out, "IDAT", z.toByteArray());
        // The image ends with an empty IEND chunk.
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        // The PNG chunk CRC covers the type and the data but not the length.
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        // ByteBuffer writes big-endian by default, which is the order PNG lengths use.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        // The cast keeps the low 32 bits of the CRC, which is all PNG stores.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    protected String publish(String name, byte[] data) {
        // The host serves published files under /files/, which the returned URL names.
        server.publish(name, data);
        return server.url("/files/" + name);
    }

    /** Opens a player screen on a recording the way the debug replay entry does (TestWrfUrl). */
    protected Activity open(Class<? extends Activity> screen, String url) {
        // The player reads the recording URL from the TestWrfUrl extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TestWrfUrl", url);
        // setup drives the screen through create, start and resume, so it is showing when
        // returned.
        controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    protected static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time is used because the player's download and decode threads run in real
        // time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread work runs before each check, so results from background threads
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The test fails with the awaited thing named once the deadline passes without the
        // condition holding.
        fail("timed out waiting for " + what);
    }

    /** The screen as drawn, in target/screenshots/&lt;name&gt;.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's current laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The directory is created on first use; mkdirs leaves an existing one in place.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts a user sees on the screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Collection starts at the decor view so dialogs and panels inside the window are
        // included.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // isShown also checks ancestors, so a hidden branch is skipped along with all its
        // children.
        if (!v.isShown()) {
            return;
        }
        // Empty TextViews are left out, so the list holds only texts a user could read.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
