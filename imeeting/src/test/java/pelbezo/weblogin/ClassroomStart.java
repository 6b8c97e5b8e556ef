/*
 * Runs the classroom app end to end under Robolectric with native graphics, printing and drawing
 * each screen it reaches. A sample-data web server is started and the launcher intent opens
 * LoginActivity. If that screen started an agreement screen, the agreement is accepted and the
 * login screen is paused and resumed until its form shows. Then a typed login waits for the
 * started activity, which is followed and captured as the class list. The ClassroomSteps helpers
 * drive every step.
 */
package pelbezo.weblogin;

import static pelbezo.weblogin.ClassroomSteps.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.classroom.ClassroomWebServer;

/**
 * Start command of the classroom app (README): the web-login stand-in starts, the Application
 * from the manifest and its launcher open; the agreement is accepted, a typed login shows the
 * class list. Each screen's visible texts are printed and saved as target/screenshots/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomStart {
    /**
     * Prints the decor view's visible texts joined by " | ", then draws the whole decor view into
     * an ARGB bitmap and writes it as imeeting-<name>.png under target/screenshots.
     */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + String.join(" | ", visibleTexts(root)));
        // A view that is not yet laid out has zero width or height, which createBitmap rejects, so
        // each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws instead.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "imeeting-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ClassroomWebServer site = ClassroomWebServer.withSampleData();
        System.out.println("web-login stand-in " + site.getURL() + " (user student1, password pass1234)");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launcherIntent()).setup();
        LoginActivity login = controller.get();
        // follow returns null when LoginActivity started no activity during setup, so the
        // agreement branch runs only when one was started.
        Activity agreement = follow(login);
        if (agreement != null) {
            show(agreement, "agreement");
            agreement.findViewById(pelbezo.imeeting.R.id.agreement_agree_btn).performClick();
            // Pausing and resuming the login controller brings the login screen back to the front
            // after the agreement. waitUntil then runs the looper until the URL field is shown, or
            // until its limit.
            controller.pause().resume();
            waitUntil(() -> login.findViewById(pelbezo.imeeting.R.id.editTextURL) != null
                    && login.findViewById(pelbezo.imeeting.R.id.editTextURL).isShown());
        }
        show(login, "login");
        typeLogin(login, site.getURL(), "student1", "pass1234");
        // The login answer comes over HTTP, so this runs the looper until LoginActivity has
        // started its next screen; follow below takes that intent and opens it.
        waitForStart(login);
        show(follow(login), "classlist");
        site.stop();
    }
}
