package pelbezo.weblogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pelbezo.imeeting.R;

/**
 * What a user does on the classroom screens, as the tests and the start command do it: open the
 * launcher, follow the screens the app starts, type, tap, wait for the web answers.
 */
public class ClassroomSteps {
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        return intent;
    }

    public static void acceptAgreement() {
        RuntimeEnvironment.getApplication().getSharedPreferences("show_Privacy", Context.MODE_PRIVATE).edit()
                .putString("AgreementVersion", VPAgreementViewController.AGREEMENT_VERSION).commit();
    }

    private static final List<ActivityController<?>> s_Opened = new ArrayList<>();

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        s_Opened.add(controller);
        return controller.get();
    }

    // the user leaves: every opened screen is closed (their timers stop)
    public static void closeAll() {
        for (ActivityController<?> controller : s_Opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        s_Opened.clear();
    }

    // the activity that `from` started, opened as the system would
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            return null;
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // runs the main looper (and its delayed tasks) until the condition holds, at most 15 s
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // the started activity, waiting for the web answer that starts it
    public static Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next[0];
    }

    public static void typeLogin(LoginActivity login, String url, String user, String password) {
        ((EditText) login.findViewById(R.id.editTextURL)).setText(url);
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.agreement_confirm_button).performClick();
        login.clickLoginBtnByUserUIAction();
    }

    // texts of the visible views, in screen order
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
