package com.selmelia.android.powersdk.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.selmelia.android.powersdk.page.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.gateway.GatewayServer;
import stubs.web.ShadowHttpWebView;

/**
 * The powersdk app's start command (README): starts the gateway stand-in on 127.0.0.1 (port from
 * -Dpwr.gateway.port, else a free one), points the app at it through its region setting, launches
 * the MAIN/LAUNCHER activity, agrees to the protocol on the splash and waits for the main screen.
 * Prints each screen's visible texts and writes target/screenshots/powersdk-*.png. The chat's emoji
 * classes match regular expressions as on a device (PwrDeviceRegexRunner).
 */
@RunWith(PwrDeviceRegexRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = {"com.alibaba.android.arouter.utils",
        "com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil", "com.selmelia.android.powersdk.im.widget.PwrEmojiEditText",
        "com.selmelia.android.powersdk.im.bean.PwrEmojiResource", "com.selmelia.android.powersdk.im.ui.chat.PwrChatActivity"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PowerSdkStart {

    @Test
    public void start() throws Exception {
        GatewayServer gateway = new GatewayServer(Integer.getInteger("pwr.gateway.port", 0));
        try {
            System.out.println("gateway stand-in: " + gateway.url());
            PwrAppHost.pointAt(gateway);
            PwrAppHost.launch();
            Activity splash = PwrAppHost.start(PwrAppHost.awaitStartedActivity(2000));
            System.out.println("== " + splash.getClass().getSimpleName() + ": " + PwrAppHost.visibleTexts(splash.getWindow().getDecorView()));
            PwrAppHost.screenshot(splash.getWindow().getDecorView(), "powersdk-splash");
            Dialog protocol = ShadowDialog.getLatestDialog();
            if (protocol != null && protocol.isShowing()) {
                System.out.println("== dialog: " + PwrAppHost.visibleTexts(protocol.getWindow().getDecorView()));
                protocol.findViewById(R.id.btn_agree).performClick();
            }
            Intent next = PwrAppHost.awaitStartedActivity(10000);
            if (next == null) {
                System.out.println("== " + splash.getClass().getSimpleName() + ": " + PwrAppHost.visibleTexts(splash.getWindow().getDecorView()));
                PwrAppHost.screenshot(splash.getWindow().getDecorView(), "powersdk-splash");
                return;
            }
            Activity main = PwrAppHost.start(next);
            PwrAppHost.settle(500);
            System.out.println("== " + main.getClass().getSimpleName() + ": " + PwrAppHost.visibleTexts(main.getWindow().getDecorView()));
            System.out.println("screenshot: " + PwrAppHost.screenshot(main.getWindow().getDecorView(), "powersdk-main").getAbsolutePath());
        } finally {
            gateway.stop();
        }
    }
}
