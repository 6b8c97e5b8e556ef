package com.selmelia.android.powersdk.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrWebsiteConfig;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.page.splash.PwrSplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.gateway.GatewayServer;

/**
 * Drives the powersdk app under Robolectric the way the phone does: points it at the gateway
 * stand-in (a region for this machine, chosen in the region setting), starts the launcher from the
 * manifest and follows the activities the app starts.
 */
public final class PwrAppHost {
    private PwrAppHost() {
    }

    /** Registers a region whose gateway is the stand-in, selects it, and lets the app take it. */
    public static void pointAt(GatewayServer gateway) {
        // A sandbox outlives a test: FileProvider's static roots would still name the last test's data dir
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PwrWebsiteConfig local = new PwrWebsiteConfig(PwrWebsiteConfig.DEV_REGION, "本机", gateway.url());
        PwrWebsiteConfig.pwrWebsiteConfigs.removeIf(c -> PwrWebsiteConfig.DEV_REGION.equals(c.getRegionId()));
        PwrWebsiteConfig.pwrWebsiteConfigs.add(local);
        PwrWebsiteConfig.pwrWebsiteConfigMap.put(PwrWebsiteConfig.DEV_REGION, local);
        Application app = RuntimeEnvironment.getApplication();
        PwrPreferenceModel.instance(app).putString(PWRApplication.KEY_SELECTED_REGION, PwrWebsiteConfig.DEV_REGION);
        ((PWRApplication) app).updateGateway();
    }

    /** Launcher, splash (agreement already given), config from the gateway, then the main screen. */
    public static Activity openMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PwrPreferenceModel.instance(app).putBoolean(PwrSplashActivity.KEY_PROTOCOL_AGREED, true);
        launch();
        start(awaitStartedActivity(2000));
        Activity main = start(awaitStartedActivity(5000));
        settle(200);
        return main;
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers =
            new java.util.WeakHashMap<>();

    /** A finished activity is destroyed, as the system does after finish(). */
    public static void destroy(Activity finished) {
        controllers.remove(finished).pause().stop().destroy();
    }

    /** Runs the main looper (and waits for background HTTP) until the app starts an activity. */
    public static Intent awaitStartedActivity(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs a route service as the app's callers do and waits (up to 5 s) for its answer; null if none came. */
    public static PwrResults runService(String path, Context context, JSONObject params) throws InterruptedException {
        PwrResults[] result = new PwrResults[1];
        ((PwrRouteService) ARouter.getInstance().build(path).navigation()).run(context, "", params, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults r) {
                result[0] = r;
            }

            @Override
            public void onFailed(PwrResults r) {
                result[0] = r;
            }
        });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            settle(20);
        }
        return result[0];
    }

    /** Runs the main looper for a while so background answers are delivered. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews (buttons included) under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws root into target/screenshots/name.png. */
    public static File screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
