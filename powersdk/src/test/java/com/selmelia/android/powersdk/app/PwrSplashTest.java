/*
 * Runs the app's start-up path: launch, wait for the splash intent, start the splash, accept the
 * agreement dialog, then expect either the main activity or a reload button. Before each test a
 * new gateway is started on a free port and the app is pointed at it; after each test it is
 * stopped. The failure test stops the gateway first, so the config request cannot be answered.
 * Both tests share agreeOnSplash, which returns the splash so that its views can be checked
 * afterwards.
 */
package com.selmelia.android.powersdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.splash.PwrSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.gateway.GatewayServer;

/**
 * The launcher opens the splash, which asks for the agreement, fetches the config from the gateway
 * and goes on to the main screen; without the gateway and without a cached config it offers a reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrSplashTest {
    /**
     * A new server is created for each test in setUp.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Waits up to 2000 ms for the launcher to start the splash. Clicking the agree button in the
     * latest dialog is what lets the splash go on to fetch the config.
     */
    private Activity agreeOnSplash() throws Exception {
        PwrAppHost.launch();
        Intent splashIntent = PwrAppHost.awaitStartedActivity(2000);
        assertEquals(PwrSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        Activity splash = PwrAppHost.start(splashIntent);
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(R.id.btn_agree).performClick();
        return splash;
    }

    @Test
    public void splashFetchesConfigThenOpensMain() throws Exception {
        agreeOnSplash();
        // The 5000 ms wait covers the config fetch that comes before the main screen is started.
        Intent main = PwrAppHost.awaitStartedActivity(5000);
        assertNotNull(main);
        // Pins the route string itself, so a changed constant fails here instead of sending users
        // to a different path.
        assertEquals(RouterConstant.ROUTE_BASE_MAIN, "/page/main");
        assertEquals("com.selmelia.android.powersdk.page.main.PWRMainActivity", main.getComponent().getClassName());
        assertEquals(4, PwrEnvConfigManager.getInstance().getLoginConfig().getTabList().size());
        // The URL held by the config manager equals this gateway's URL, which ties the fetched
        // config to this server.
        assertEquals(gateway.url(), PwrEnvConfigManager.getInstance().getUcUrl());
    }

    @Test
    public void failedConfigWithoutCacheOffersReload() throws Exception {
        // With the server stopped before launch, the splash's config request can only fail.
        gateway.stop();
        Activity splash = agreeOnSplash();
        // Allows 1500 ms for the failure to be handled, then a further 500 ms in which no activity
        // may start.
        PwrAppHost.settle(1500);
        assertNull(PwrAppHost.awaitStartedActivity(500));
        View reload = splash.findViewById(com.selmelia.android.powersdk.component.R.id.operatorBtn);
        // isShown is true only if the button and all of its ancestors are visible.
        assertTrue(reload.isShown());
    }
}
