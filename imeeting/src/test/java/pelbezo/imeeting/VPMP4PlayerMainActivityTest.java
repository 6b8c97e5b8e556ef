/*
 * Runs VPMP4PlayerMainActivity under Robolectric against a WrfFileServer, with MediaPlayer
 * shadowed so it keeps its playback speed. open registers media info for the address to be played
 * and a create listener that sets the picture size and captures the player. It then builds the
 * activity with the title, the MP4, M3U8 and report addresses. The tests click the player's
 * buttons and wait on the captured player and on the server's request log. Each test creates its
 * own server before calling open, and stop finishes and destroys the activity and then stops the
 * server.
 */
package pelbezo.imeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.wrf.WrfFileServer;

/** MP4 and M3U8 replay: play, pause, seek, speed and the playing report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VPMP4PlayerMainActivityTest.ShadowSpeedMediaPlayer.class)
public class VPMP4PlayerMainActivityTest {
    /** The media player of a device keeps its playback speed (Robolectric's has none). */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at speed 1. setPlaybackParams replaces the object, and getPlaybackParams hands
         * back whichever one was set last.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams p) {
            params = p;
        }
    }

    private WrfFileServer server;
    private ActivityController<VPMP4PlayerMainActivity> controller;
    private MediaPlayer m_Player;
    /**
     * The create listener reads these when the player is built, so a test must change them before
     * calling open.
     */
    private int videoWidth = 640, videoHeight = 360;

    @After
    public void stop() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the MP4 player on these addresses as the replay list does; the file is 10 minutes long. */
    private VPMP4PlayerMainActivity open(String mp4, String m3u8, String playing) {
        // Only the address passed as playing gets a length of 600000 ms, which is ten minutes. In
        // the M3U8 test that is the M3U8 address, the one the player ends up with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playing), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the picture size a device reads from the file
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", videoWidth);
            ReflectionHelpers.setField(shadow, "videoHeight", videoHeight);
            // The player is captured here because the activity creates it inside setup.
            m_Player = mp;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VPMP4PlayerMainActivity.class)
                .putExtra("Title", "第一课").putExtra("URLMP4", mp4).putExtra("URLM3U8", m3u8)
                .putExtra("PlayingReportURL", server.url("/report?course=7"));
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(VPMP4PlayerMainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void playsPausesSeeksChangesSpeedAndReports() throws Exception {
        server = new WrfFileServer();
        server.publish("lesson.mp4", new byte[64 * 1024]);
        String url = server.url("/files/lesson.mp4");
        VPMP4PlayerMainActivity activity = open(url, "", url);
        MediaPlayer player = m_Player;

        waitFor(() -> player.isPlaying());
        // By the time playback runs, a HEAD request for the file is already in the server's log.
        assertTrue(server.requests().contains("HEAD /files/lesson.mp4"));
        long playing = System.currentTimeMillis();
        // Lets more than 1.5 s of wall time pass with the player running before the pause.
        waitFor(() -> System.currentTimeMillis() - playing > 1500);

        activity.findViewById(R.id.wrfpausebtn).performClick();
        waitFor(() -> !player.isPlaying());
        // After the pause, a GET to the report address arrives with a played parameter appended to
        // the course query.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /report?course=7&played=")));
        activity.findViewById(R.id.wrfplaybtn).performClick();
        waitFor(() -> player.isPlaying());

        // drag the progress bar to the middle
        SeekBar bar = activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress 500 of 1000 is half of the 600000 ms length, so the player has to reach
        // position 300000.
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        waitFor(() -> player.getCurrentPosition() >= 300000);
        // the bar follows the player in thousandths of the length
        waitFor(() -> bar.getProgress() >= 500);

        // Choosing the 1.5 item is only readable back because the shadow keeps the params that
        // were set.
        activity.findViewById(R.id.wrfspeedbtn).performClick();
        activity.findViewById(R.id.item_speed_150).performClick();
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0.01f);
    }

    @Test
    public void m3u8AddressIsPlayedBeforeTheMp4() throws Exception {
        server = new WrfFileServer();
        server.publish("lesson.mp4", new byte[64 * 1024]);
        server.publish("lesson.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nlesson.mp4\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
        String m3u8 = server.url("/files/lesson.m3u8");
        open(server.url("/files/lesson.mp4"), m3u8, m3u8);
        waitFor(() -> m_Player.isPlaying());
        // The player's data source is the M3U8 address, not the MP4 one.
        assertEquals(DataSource.toDataSource(m3u8), shadowOf(m_Player).getDataSource());
        assertTrue(server.requests().contains("HEAD /files/lesson.m3u8"));
    }

    @Test
    public void lessonWithSoundOnlyPlays() throws Exception {
        server = new WrfFileServer();
        server.publish("lesson.mp4", new byte[64 * 1024]);
        String url = server.url("/files/lesson.mp4");
        // the file has no picture, so the player reads a size of 0 x 0
        videoWidth = 0;
        videoHeight = 0;
        open(url, "", url);
        waitFor(() -> m_Player.isPlaying());
    }

    /**
     * Idles the main looper and polls every 20 ms for up to 15 s, then throws AssertionError, so a
     * caller never continues on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
