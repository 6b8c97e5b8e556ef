/*
 * Opens the push landing activity with a view intent whose query parameter carries an encoded JSON
 * notice. The test checks that the landing activity finishes itself and starts the launcher
 * activity with the same JSON in its "push" extra. Starting that launcher intent through the host
 * must then leave the notice stored under "pushJson" in the preference model, where the later
 * screens can read it.
 */
package com.selmelia.android.powersdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.push.huawei.PwrPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A notification tap after the app was killed: the push landing page relaunches the app from its
 * launcher with the notice, and the splash keeps it for the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrPushLandingTest {

    @Test
    public void tapRelaunchesTheAppWithTheNotice() throws Exception {
        String notice = "{\"tagCode\":\"chat\",\"receiveId\":\"u1\"}";
        // Uri.encode escapes the quotes, braces and colons, so the query value decodes back to the
        // exact notice that the assertions compare character for character.
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("pwrpush://com.selmelia.android.powersdk.app/push?pushNoticeParamJson="
                + Uri.encode(notice)));
        Activity landing = Robolectric.buildActivity(PwrPushActivity.class, tap).setup().get();
        // Waits up to 1000 ms for a started activity; if none comes, launcher is null and the
        // component check below throws.
        Intent launcher = PwrAppHost.awaitStartedActivity(1000);
        assertTrue(landing.isFinishing());
        assertEquals(PWRLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(notice, launcher.getStringExtra("push"));

        PwrAppHost.start(launcher);
        // The empty default means a missing key compares "" with the notice, and the assertion
        // fails.
        assertEquals(notice, PwrPreferenceModel.instance(RuntimeEnvironment.getApplication()).getString("pushJson", ""));
    }
}
