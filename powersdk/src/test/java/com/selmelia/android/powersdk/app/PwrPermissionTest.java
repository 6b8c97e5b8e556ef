/*
 * Checks the camera and audio permission helper through three outcomes in one Robolectric
 * activity, adding each callback code to a single list in call order. A first camera request is
 * denied by calling the request fragment's result method directly. A second camera request shows a
 * dialog whose positive button opens the application details settings screen. An audio permission
 * granted beforehand answers at once. Indices 0, 1 and 2 of the list depend on this order of
 * calls.
 */
package com.selmelia.android.powersdk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selmelia.android.powersdk.component.permission.PWRPermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's permission helper: a granted permission answers "ok"; a refused one "denied"; asked
 * again after a refusal, the user is sent to the app's settings ("goSetting").
 */
@RunWith(RobolectricTestRunner.class)
public class PwrPermissionTest {

    @Test
    public void grantedDeniedThenSettings() throws Exception {
        // setup() brings the activity to the resumed state, so the helper can add its request
        // fragment to the support fragment manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> answers = new ArrayList<>();

        PWRPermissionUtil.cameraPermission(activity, (code, view) -> answers.add(code));
        // The helper's request fragment is found by the tag "soul_permission"; with any other tag
        // this is null and the next call throws.
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("soul_permission");
        // The denial is passed straight to the fragment with request code 1, so no system dialog
        // is involved.
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied", answers.get(0));

        PWRPermissionUtil.cameraPermission(activity, (code, view) -> answers.add(code));
        // The latest dialog's positive button is clicked; settle then lets the posted work run
        // before the second answer is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PwrAppHost.settle(50);
        assertEquals("goSetting", answers.get(1));
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Because the application shadow holds the grant before the request, "ok" is already in
        // the list when the call returns.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PWRPermissionUtil.audioPermission(activity, (code, view) -> answers.add(code));
        assertEquals("ok", answers.get(2));
    }
}
