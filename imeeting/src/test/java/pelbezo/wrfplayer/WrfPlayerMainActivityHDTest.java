/*
 * Runs the tablet replay screen, in a landscape configuration of smallest width 600 dp, against
 * the same sample recording the phone tests use. Each test opens the screen with a URL served by
 * the test file host, then polls the player singleton and the visible views with waitFor until
 * each timed event shows. The second test drives pause, play, the sections tab and the speed panel
 * in order, each step waiting on the player's state before the next.
 */
package pelbezo.wrfplayer;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import pelbezo.imeeting.R;

/** The pad replay screen (smallest width 600 dp) on the same recording. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class WrfPlayerMainActivityHDTest extends WrfReplayTestBase {

    @Test
    public void playsDocumentAndChatAtTheirTimes() throws Exception {
        // The recording is published on the test file host, and the screen is opened on its URL.
        Activity activity = open(WrfPlayerMainActivityHD.class, publish("class.wrf", sampleRecording()));
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();
        // Playback can only start after the header and first blocks have downloaded, so this wait
        // is the longest.
        waitFor("playing", 40000, player::isPlay);
        waitFor("the document", 10000, () -> WrfPlayerDocViewMgr.getInstance().getActiveDoc() != null);
        assertEquals(DOC_NAME, WrfPlayerDocViewMgr.getInstance().getActiveDoc().getDocumentName());
        // The chat is stamped at 3000 ms, so this waits until playback passes that point.
        waitFor("the chat at 3 s", 15000, () -> visibleTexts(activity).contains(CHAT_TEXT));
        // The rectangle mark is stamped at 5000 ms; page 0 holds exactly one annotation once it
        // has been replayed.
        waitFor("the pen mark at 5 s", 15000,
                () -> WrfPlayerDocViewMgr.getInstance().getActiveDoc().getPage(0).mAnnotationList.size() == 1);
        screenshot(activity, "replay-pad");
    }

    @Test
    public void pauseResumeSectionsAndSpeedOnThePad() throws Exception {
        Activity activity = open(WrfPlayerMainActivityHD.class, publish("class.wrf", sampleRecording()));
        WrfPlayerCtrlMgr player = WrfPlayerCtrlMgr.getInstance();
        waitFor("playing", 40000, player::isPlay);
        activity.findViewById(R.id.wrfpausebtn).performClick();
        waitFor("paused", 5000, player::isPause);
        activity.findViewById(R.id.wrfplaybtn).performClick();
        waitFor("playing again", 5000, player::isPlay);
        // the sections tab beside the document: tapping the second section seeks there
        activity.findViewById(R.id.btn_section_view_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the list refreshes 1.5 s after the sections arrive
        // The phone test's finder is reused; it returns the grid only while its parent panel is
        // shown.
        GridView sections = WrfPlayerMainActivityTest.shownSectionList(activity.getWindow().getDecorView());
        waitFor("the sections list", 5000, () -> sections.getAdapter().getCount() == 2);
        // Position 1 and id 1 select the second of the two sections.
        sections.performItemClick(sections.getChildAt(1), 1, 1);
        // The seek target is read from the player's own section list, so the check does not depend
        // on how display times are computed.
        long target = player.getSections().get(1).m_uDisplayTime;
        waitFor("at the second section", 10000, () -> player.getCurrTime() >= target);
        // the speed button opens the speed panel; 1.5x is picked there
        activity.findViewById(R.id.wrfspeedbtn).performClick();
        activity.findViewById(R.id.item_speed_150).performClick();
        // 150 is the player speed in percent that the 1.5x item sets.
        assertEquals(150, WrfPlayerAVMgr.getInstance().getPlayerSpeed());
    }
}
