/*
 * First checks that two route constants resolve, through ARouter's completion step, to the splash
 * and main activity classes. This relies on the class-utils shadow named in @Config, which lists
 * the generated route classes from the class path. The test then points the app at a local gateway
 * and calls the login-config service through the host. It checks the returned config, which has
 * four tabs, and the channel table written from it under the current environment id. The gateway
 * is stopped in finally, so a failed assertion does not leave it running.
 */
package com.selmelia.android.powersdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.enums.ChannelCodeEnum;
import com.selmelia.android.powersdk.page.main.PWRMainActivity;
import com.selmelia.android.powersdk.page.splash.PwrSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.gateway.GatewayServer;

/**
 * ARouter finds the generated route tables under Robolectric; the /page/loginConfig provider
 * fetches the config and the channel tables are rewritten from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrRouteTest {

    @Test
    public void routesResolveAndLoginConfigProviderFetches() throws Exception {
        Postcard splash = ARouter.getInstance().build(RouterConstant.ROUTE_SPLASH);
        // completion fills in the destination from the loaded route tables; without this call
        // getDestination returns nothing to compare.
        LogisticsCenter.completion(splash);
        assertEquals(PwrSplashActivity.class, splash.getDestination());
        Postcard main = ARouter.getInstance().build(RouterConstant.ROUTE_BASE_MAIN);
        LogisticsCenter.completion(main);
        assertEquals(PWRMainActivity.class, main.getDestination());

        // Port 0 lets the system choose a free port; pointAt then gives the app that server's
        // address.
        GatewayServer gateway = new GatewayServer(0);
        try {
            PwrAppHost.pointAt(gateway);
            // Both extra arguments are null, and the result is read from the returned PwrResults
            // as soon as the call returns.
            PwrResults result = PwrAppHost.runService(RouterConstant.ROUTE_LOGIN_CONFIG, null, null);
            assertTrue(result.isSuccess());
            assertEquals(4, ((PwrLoginConfig) result.getObject()).getTabList().size());
            String envId = PwrEnvConfigManager.getInstance().getEnvId();
            // The lookups use the environment id read back from the config manager, so the
            // channels must be stored under the same id the fetch used.
            assertNotNull(PwrChannelDb.getInstance().getChannelByCode(envId, ChannelCodeEnum.CHAT_ASSISTANT.getValue()));
            // Exactly one channel carries the "chat" tag.
            assertEquals(1, PwrChannelDb.getInstance().getChannelByTags(envId, Collections.singletonList("chat")).size());
        } finally {
            gateway.stop();
        }
    }
}
