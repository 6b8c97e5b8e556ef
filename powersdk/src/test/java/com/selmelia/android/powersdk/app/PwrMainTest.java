package com.selmelia.android.powersdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.PWRConstant;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.event.PwrRequestLoginMsg;
import com.selmelia.android.powersdk.base.event.PwrSwitchTabBarMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.gateway.GatewayServer;

/**
 * The main screen builds its bottom tabs from the gateway's tabList and answers the web pages'
 * EventBus messages and the unread-count broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowARouterClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PwrMainTest {
    private GatewayServer gateway;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
        main = PwrAppHost.openMain();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private boolean tabShown(String tag) {
        return !((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).isHidden();
    }

    @Test
    public void tabsFromConfigWithUnreadBadge() throws Exception {
        List<String> texts = PwrAppHost.visibleTexts(main.findViewById(com.selmelia.android.powersdk.page.R.id.ll_tab_bar));
        assertEquals("首页", texts.get(0));
        assertTrue(texts.contains("我的"));
        assertTrue(tabShown("tab_1"));

        main.sendBroadcast(new Intent(PWRConstant.ACTION_REFRESH_TAB_UNREAD_NUM)
                .putExtra(PwrRequestCodeInfo.UNREAD_NUM, 3).putExtra(PwrRequestCodeInfo.TAB_CODE, "WO_DE"));
        PwrAppHost.settle(100);
        assertTrue(PwrAppHost.visibleTexts(main.findViewById(com.selmelia.android.powersdk.page.R.id.ll_tab_bar)).contains("3"));
    }

    @Test
    public void webMessagesSwitchTabAndAskForLogin() throws Exception {
        EventBus.getDefault().post(new PwrSwitchTabBarMsg(4, new JSONObject()));
        PwrAppHost.settle(100);
        assertTrue(tabShown("tab_4"));
        assertFalse(tabShown("tab_1"));

        EventBus.getDefault().post(new PwrRequestLoginMsg("http://127.0.0.1/after-login", false));
        Intent login = PwrAppHost.awaitStartedActivity(1000);
        assertNotNull(login);
        assertEquals("http://127.0.0.1/after-login", login.getStringExtra(PwrRequestCodeInfo.WEB_URL));
    }
}
