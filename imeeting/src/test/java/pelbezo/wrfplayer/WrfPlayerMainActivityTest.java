/*
 * Runs the phone replay screen end to end against recordings served over HTTP by the test file
 * host. Each test builds a recording with WrfSample, publishes it, opens the screen and then polls
 * with waitFor while the main looper is idled, checking the player singleton, the visible texts
 * and the host's request log. Tests that reopen a screen, or switch hosts, first call closePlayer
 * or stopAll and startServer, because the player and login manager are singletons that keep state
 * between screens. Replay settings are given as an ini read by VPWebLoginMgr, and stopAll resets
 * them after each test.
 */
package pelbezo.wrfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import pelbezo.common.IniReader;
import pelbezo.common.MD5;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.weblogin.VPWebLoginMgr;
import stubs.classroom.ClassMarkServer;
import stubs.wrf.WrfSample;

/** The phone replay screen on a recording served over HTTP (native graphics: the section list reads back the pictures it saves). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WrfPlayerMainActivityTest extends WrfReplayTestBase {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void downloadsAndPlaysDocumentChatAndMarkAtTheirTimesThenReopensFromTheCache() throws Exception {
        // The bytes are kept so that the size of the cached file can be compared with them.
        byte[] data = sampleRecording();
        String url = publish("class.wrf", data);
        Activity activity = open(WrfPlayerMainActivity.class, url);
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();

        waitFor("playing", 40000, player::isPlay);
        // The cache file is named from the lowercase MD5 hex of the URL plus ".wtf", inside the
        // player's local cache directory.
        File cache = new File(WrfPlayerCtrlMgr.getWPLocalCacheDir() + MD5.stringMD5(url).toLowerCase() + ".wtf");
        // Once playback is running, the whole recording has been written to the cache.
        assertEquals(data.length, cache.length());
        // The download used HTTP range requests rather than a single full fetch.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("Range: bytes=")));
        // The sample recording holds two sections, at 1000 ms and at end minus 11000 ms.
        assertEquals(2, player.getSections().size());

        waitFor("the document", 10000, () -> WrfPlayerDocViewMgr.getInstance().getActiveDoc() != null);
        assertEquals(DOC_NAME, WrfPlayerDocViewMgr.getInstance().getActiveDoc().getDocumentName());
        // The mark is stamped at 5000 ms, so the page must still be bare when the document first
        // appears.
        assertEquals(0, WrfPlayerDocViewMgr.getInstance().getActiveDoc().getPage(0).mAnnotationList.size());
        waitFor("the chat at 3 s", 15000, () -> visibleTexts(activity).contains(CHAT_TEXT));
        // The assertion counts player time from the recording's start at 1000 ms, so a chat
        // stamped 3000 ms appears at 3000 − 1000 = 2000 or later.
        assertTrue(player.getCurrTime() >= 2000);
        waitFor("the pen mark at 5 s", 15000,
                () -> WrfPlayerDocViewMgr.getInstance().getActiveDoc().getPage(0).mAnnotationList.size() == 1);
        screenshot(activity, "replay-phone");

        // the same address again: the header and the description are fetched anew, the document
        // picture (blocks 2 on) comes from the cache
        Object firstDoc = WrfPlayerDocViewMgr.getInstance().getActiveDoc();
        // The screen is closed before reopening, so the second open starts a new download session
        // on the same URL.
        closePlayer();
        // 2 * g_nBlockSize is the first byte of block 2, where the document picture begins.
        String picture = "Range: bytes=" + 2 * WrfNetFileCache.g_nBlockSize + "-";
        assertTrue(server.requests().stream().anyMatch(r -> r.contains(picture)));
        // The request count is taken here so that only requests made by the reopened screen are
        // checked below.
        int before = server.requests().size();
        open(WrfPlayerMainActivity.class, url);
        waitFor("playing from the cache", 40000, player::isPlay);
        // A new document object is required, which shows that the reopened player built its
        // document rather than still showing the first one.
        waitFor("the document from the cache", 10000, () -> WrfPlayerDocViewMgr.getInstance().getActiveDoc() != null && WrfPlayerDocViewMgr.getInstance().getActiveDoc() != firstDoc);
        // None of the new requests asks for block 2 onwards, so the picture came from the cache.
        assertTrue(server.requests().subList(before, server.requests().size()).stream().noneMatch(r -> r.contains(picture)));
    }

    @Test
    public void pauseReportsResumeSectionsListSeekAndSpeed() throws Exception {
        // The replay parameter map is switched off, and an ini whose WRFPlay section names a
        // report URL on the test host is supplied.
        VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap = false;
        VPWebLoginMgr.getInstance().m_IniFile = new IniReader(("[WRFPlay]\nURL=x\nPlayReportURL="
                + server.url("/report?course=9&pos=") + "\n").getBytes("UTF-8"));
        Activity activity = open(WrfPlayerMainActivity.class, publish("class.wrf", sampleRecording()));
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();
        waitFor("playing", 40000, player::isPlay);

        activity.findViewById(R.id.wrfpausebtn).performClick();
        waitFor("paused", 5000, player::isPause);
        // the playing report: position, seconds since the start, seconds played
        assertTrue(server.requests().stream().anyMatch(r -> r.matches("GET /report\\?course=9&pos=\\d+&start=\\d+&played=\\d+&mac=.*")));
        // The paused position is kept so that the check below can prove the clock stands still.
        long pausedAt = player.getCurrTime();
        Thread.sleep(600);
        // After 600 ms of real time the player time must still equal the paused value.
        waitFor("still paused", 1000, () -> player.getCurrTime() == pausedAt);
        activity.findViewById(R.id.wrfplaybtn).performClick();
        waitFor("playing again", 5000, player::isPlay);

        // the sections tab lists both sections; tapping the second seeks there
        activity.findViewById(R.id.btn_section_view_btn).performClick();
        // The grid is looked up before the looper is advanced; its adapter count is then polled
        // below.
        GridView sections = shownSectionList(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the list refreshes 1.5 s after the sections arrive
        waitFor("the sections list", 5000, () -> sections.getAdapter().getCount() == 2);
        // Position 1 with id 1 taps the second section.
        sections.performItemClick(sections.getChildAt(1), 1, 1);
        long target = player.getSections().get(1).m_uDisplayTime;
        waitFor("at the second section", 10000, () -> player.getCurrTime() >= target);

        // The speed button opens the speed panel, and the 1.5x item is tapped in it.
        activity.findViewById(R.id.wrfspeedbtn).performClick();
        activity.findViewById(R.id.item_speed_150).performClick();
        assertEquals(150, WrfPlayerAVMgr.getInstance().getPlayerSpeed());

        // an 18 s class: its section list lies in the first download block, which the cache keeps in memory
        closePlayer();
        // An end of 19000 gives a class from 1 s to 19 s, with sections at 1000 ms and 19000 −
        // 11000 = 8000 ms.
        byte[] shortClass = sampleRecording(19000);
        ByteBuffer posInfo = ByteBuffer.wrap(shortClass).order(ByteOrder.LITTLE_ENDIAN);
        // Two little-endian ints at byte offsets 96 and 100 are added together; the sum, the end
        // of the description, must lie inside block 0.
        assertTrue(posInfo.getInt(96) + posInfo.getInt(100) < WrfNetFileCache.g_nBlockSize); // DescribPos + DescribLen
        // A different file name makes a different URL, so this recording has its own cache entry.
        Activity shortActivity = open(WrfPlayerMainActivity.class, publish("short.wrf", shortClass));
        waitFor("playing the short class", 40000, player::isPlay);
        shortActivity.findViewById(R.id.btn_section_view_btn).performClick();
        GridView shortSections = shownSectionList(shortActivity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Both sections must be listed even though the whole description is read from the
        // in-memory first block.
        waitFor("both sections of the short class", 5000, () -> shortSections.getAdapter().getCount() == 2);
    }

    @Test
    public void myClassMarksJoinTheSections() throws Exception {
        // a mark the student made in class, 4 s after the recording started (StartRecordTime 1700000000)
        ClassMarkServer marks = new ClassMarkServer();
        // The mark is sent as string fields, with the type, the text, a Unix time in seconds and
        // the picture's MIME type.
        Map<String, String> mark = new HashMap<>();
        mark.put("markType", "1");
        mark.put("markText", "这里要复习");
        mark.put("createTime", "1700000004");
        mark.put("MIME", "image/png");
        // A 64 × 48 PNG is attached as the mark's picture.
        marks.marks.add(new ClassMarkServer.Mark(mark, png(64, 48)));
        try {
            VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap = false;
            // The ini points ClassMarkURL at the local mark server.
            VPWebLoginMgr.getInstance().m_IniFile = new IniReader(("[WRFPlay]\nURL=x\nClassMarkURL=" + marks.getURL() + "\n").getBytes("UTF-8"));
            Activity activity = open(WrfPlayerMainActivity.class, publish("class.wrf", sampleRecording()));
            waitFor("playing", 40000, WrfPlayerCtrlMgr.getInstance()::isPlay);
            activity.findViewById(R.id.btn_section_view_btn).performClick();
            GridView sections = shownSectionList(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Three items are expected: the recording's two sections plus the one class mark.
            waitFor("the two sections and the mark", 10000, () -> sections.getAdapter().getCount() == 3);

            ((View) sections.getParent()).findViewById(R.id.my_section_btn).performClick();
            // The my-sections button filters the list down to the student's own mark.
            assertEquals(1, sections.getAdapter().getCount());
            // The item view is built straight from the adapter, so the check does not depend on
            // the grid having laid out its children.
            View item = sections.getAdapter().getView(0, null, sections);
            assertEquals("这里要复习", ((TextView) item.findViewById(R.id.sectionName)).getText().toString());
            // The picture is written under the sectionImg local directory; the wait ends once the
            // file exists with data.
            waitFor("the mark's picture", 10000, () -> new File(VPUtils.getVPLocalDir("sectionImg") + "1.png").length() > 0);
        } finally {
            // The mark server is stopped even when an assertion fails.
            marks.stop();
        }
    }

    @Test
    public void volumeKeySetsTheVolumeAndAPressWhileItsTipFadesKeepsTheTip() throws Exception {
        // The recording is audio only, from 1 s to 31 s.
        Activity activity = open(WrfPlayerMainActivity.class, publish("audio.wrf", new WrfSample(1000, 31000).audio(1000, 31000).build()));
        waitFor("playing", 40000, WrfPlayerCtrlMgr.getInstance()::isPlay);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The starting volume is kept so that the total rise after two presses can be checked.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        View tip = activity.findViewById(R.id.progress_volume_layout);
        // Without pausing, frames would run freely and the fade animation could finish before it
        // is observed.
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on, so the fade is seen
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(tip.isShown());
        // the tip closes 3 s later and fades out; a press meanwhile keeps it up
        for (int i = 0; i < 400 && tip.getAnimation() == null; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The earlier loop waited up to 400 × 10 ms for the fade animation to start, so this press
        // lands while the tip is fading.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // 40 frames of 16 ms advance the clock by 640 ms, enough for an unchecked fade to have
        // ended.
        for (int i = 0; i < 40; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(tip.isShown());
        // Two presses are expected to raise the music stream by one step each.
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** The sections list on the sections tab (the list itself is hidden while it is empty). */
    static GridView shownSectionList(View v) {
        // The check is on the parent's visibility, because the grid itself is hidden while the
        // list is empty.
        if (v.getId() == R.id.sectionGridview && ((View) v.getParent()).isShown())
            return (GridView) v;
        // The search is depth first and returns the first match; leaf views end the loop at once
        // because they are not ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = shownSectionList(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        // Null means no section grid sits under a shown parent.
        return null;
    }

    @Test
    public void corruptAndUnsupportedFilesShowTheirErrors() throws Exception {
        byte[] corrupt = sampleRecording();
        // Overwriting the first byte breaks the header, so the player reports a format error.
        corrupt[0] = 'X';
        Activity activity = open(WrfPlayerMainActivity.class, publish("corrupt.wrf", corrupt));
        waitFor("the format error", 20000, () -> visibleTexts(activity).contains(WrfPlayerCtrlMgr.WRF_ERR_FILE_FORMAT_TEXT));
        // The host is replaced after each case, so the next file is published on a fresh server.
        stopAll();
        startServer();

        // The same audio-only sample, marked with version 900, which the player reports as an
        // unsupported version.
        byte[] old = new WrfSample(1000, 31000).audio(1000, 31000).version(900).build();
        Activity oldFile = open(WrfPlayerMainActivity.class, publish("old.wrf", old));
        waitFor("the version error", 20000, () -> visibleTexts(oldFile).contains(WrfPlayerCtrlMgr.WRF_ERR_FILE_VERSION_TEXT));
        stopAll();
        startServer();

        // a file the host does not have: after the error no download thread is left behind
        Activity missingFile = open(WrfPlayerMainActivity.class, server.url("/files/missing.wrf"));
        waitFor("the missing file's error", 60000, () -> visibleTexts(missingFile).contains(WrfPlayerCtrlMgr.WRF_ERR_FILE_INVALID_TEXT));
        // No live thread may still be a WrfDownloader once the error has been shown.
        waitFor("the downloads ended", 5000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof WrfDownloader));
    }

    @Test
    public void playsToTheEndThenReplays() throws Exception {
        // 3 s (a large audio packet makes the file span more than the first download block)
        byte[] data = new WrfSample(1000, 4000).audio(1000, 4000).message(2000, 240, new byte[16 * 1024]).build();
        // The 16 KiB payload at 2000 ms pushes the file past the first download block, so ending
        // playback also covers later blocks.
        Activity activity = open(WrfPlayerMainActivity.class, publish("short.wrf", data));
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();
        // The end-of-play tip is shown once playback reaches the recording's end at 4000 ms.
        waitFor("the end", 40000, () -> visibleTexts(activity).contains(WrfPlayerMainActivity.WrfPlayOverTip));
        activity.findViewById(R.id.btn_replay).performClick();
        waitFor("playing again", 20000, player::isPlay);
        // After the replay button is tapped, the end tip must no longer be visible.
        assertTrue(!visibleTexts(activity).contains(WrfPlayerMainActivity.WrfPlayOverTip));
    }

    @Test
    public void recordedFastTestShowsItsOptionsAndStandardAnswer() throws Exception {
        // event 18: create (a choice of 4), the standard answer B, close
        byte[] data = new WrfSample(1000, 31000).audio(1000, 31000)
                .message(2000, 18, new WrfSample.Le().i32(1).str("t1").i32(0).i32(4).bytes())
                .message(3000, 18, new WrfSample.Le().i32(3).str("t1").u8(2).bytes())
                .message(5000, 18, new WrfSample.Le().i32(2).str("t1").bytes())
                .build();
        // Three type 18 messages are sent at 2000, 3000 and 5000 ms, each carrying the test id
        // "t1".
        Activity activity = open(WrfPlayerMainActivity.class, publish("test.wrf", data));
        waitFor("the test's options", 40000, () -> visibleTexts(activity).containsAll(java.util.Arrays.asList("A", "B", "C", "D")));
        waitFor("the standard answer", 10000, () -> visibleTexts(activity).contains("正确答案: B"));
        // The test counts as closed once option "D" is no longer on screen.
        waitFor("the test closed", 10000, () -> !visibleTexts(activity).contains("D"));
        // The chat tab label is still shown once the test view has closed.
        assertTrue(visibleTexts(activity).contains("聊天"));
    }

    @Test
    public void speedLockPreviewLimitAndRefusedValidation() throws Exception {
        // The preview is limited to 4000 ms, speed change is switched off, and validation calls
        // the test host with a 2 s timeout.
        String ini = "[WRFPlay]\nURL=x\nPreviewTime=4000\nPreviewEndTips=试看结束\nUsePlaySpeed=0\n"
                + "ValidationURL=" + server.url("/validate?id=student1") + "\nValidationTimeOut=2\n";
        VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap = false;
        VPWebLoginMgr.getInstance().m_IniFile = new IniReader(ini.getBytes("UTF-8"));
        // The test host accepts student1's validation, so the first screen may play.
        server.allow("student1", true);
        Activity activity = open(WrfPlayerMainActivity.class, publish("class.wrf", sampleRecording()));
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();
        waitFor("playing", 40000, player::isPlay);
        activity.findViewById(R.id.wrfspeedbtn).performClick();
        activity.findViewById(R.id.item_speed_150).performClick();
        // With UsePlaySpeed=0, picking 1.5x only shows a toast.
        assertEquals("当前不支持倍速播放", ShadowToast.getTextOfLatestToast());
        // The speed stays at 100 percent.
        assertEquals(100, WrfPlayerAVMgr.getInstance().getPlayerSpeed());
        waitFor("the preview end", 20000, () -> visibleTexts(activity).contains("试看结束"));
        // The preview stops near its 4000 ms limit, well before 6000.
        assertTrue(player.getCurrTime() < 6000);
        stopAll();
        startServer();

        // student2 is never allowed on this fresh server, so validation is refused.
        String refusedIni = "[WRFPlay]\nURL=x\nValidationURL=" + server.url("/validate?id=student2") + "\nValidationTimeOut=2\n";
        VPWebLoginMgr.getInstance().m_IniFile = new IniReader(refusedIni.getBytes("UTF-8"));
        Activity refused = open(WrfPlayerMainActivity.class, publish("class.wrf", sampleRecording()));
        waitFor("the refusal", 20000, () -> visibleTexts(refused).contains("无权观看此回放"));
        // The validation request carries the given query plus an appended mac parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /validate?id=student2&mac=")));
        // The refusal also stops playback.
        waitFor("stopped", 5000, () -> !player.isPlay());
    }
}
