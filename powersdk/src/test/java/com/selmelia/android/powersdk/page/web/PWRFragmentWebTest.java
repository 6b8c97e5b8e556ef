/*
 * Opens the main screen against local gateway and page stubs and checks what its web tab loads:
 * with a signed-in user the redirect_url page with a ticket that the gateway maps back to that
 * user, without one the webview_url page, a retry text for a page the server cannot find, and a
 * bar of second-level tabs from webview_tabs. Each test sets properties on the first tab of the
 * gateway's power app before openMain, so the tab finds them when it builds. What the app asked
 * for is read from the page server's request log, which lastPage polls until a request has
 * arrived.
 */
package com.selmelia.android.powersdk.page.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.android.powersdk.app.PwrAppHost;
import com.selmelia.android.powersdk.app.ShadowARouterClassUtils;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.fragment.PWRBaseFragment;
import com.selmelia.android.powersdk.page.databinding.PwrFmWebBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.gateway.GatewayServer;
import stubs.gateway.GatewayState;
import stubs.gateway.WebSsoModule;
import stubs.web.H5Server;
import stubs.web.ShadowHttpWebView;

/**
 * The web tab of the main screen: its page opened through the user centre's single sign-on, and
 * second-level tabs from webview_tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowARouterClassUtils.class, ShadowHttpWebView.class}, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class PWRFragmentWebTest {
    private H5Server h5;
    private GatewayServer gateway;
    // The first tab of the gateway's power app; its properties decide what the web tab loads, and
    // each test sets them before opening the main screen.
    private GatewayState.Tab webTab;

    @Before
    public void setUp() throws Exception {
        PWRWebActivityTest.rebindRouter();
        h5 = new H5Server();
        gateway = new GatewayServer(0);
        PwrAppHost.pointAt(gateway);
        // PwrAppHost is pointed at the gateway before the tab is fetched and before any screen
        // opens, so the main screen reads this state.
        webTab = gateway.getState().apps.get("power").tabs.get(0);
        // Both base classes keep their own user, so both are cleared; a test that needs a user
        // calls signIn.
        PWRBaseActivity.setLoginedUser(null);
        PWRBaseFragment.setLoginedUser(null);
    }

    @After
    public void tearDown() {
        PWRBaseActivity.setLoginedUser(null);
        PWRBaseFragment.setLoginedUser(null);
        // Both servers are stopped after every test, freeing them even when a test fails.
        h5.stop();
        gateway.stop();
    }

    private void signIn(String userId) {
        // The gateway state issues two cookies for the user, stored as the mobile and refresh
        // cookies, so a sign-on made with them resolves to this user.
        String[] cookies = gateway.getState().login(userId);
        PwrLoginedUser user = new PwrLoginedUser();
        user.setUserId(userId);
        user.setLogin(true);
        user.setMobileCookie(cookies[0]);
        user.setRefreshCookie(cookies[1]);
        PWRBaseActivity.setLoginedUser(user);
        PWRBaseFragment.setLoginedUser(user);
    }

    /** The path of the last page asked for, once the app has asked for one (5 s at most). */
    private String lastPage() throws InterruptedException {
        // At most 100 waits of 50 ms; if no request arrives by then, get(size - 1) becomes get(-1)
        // and throws, failing the test.
        for (int i = 0; i < 100 && h5.requests().isEmpty(); i++) {
            PwrAppHost.settle(50);
        }
        // Each request is a map with a path entry; the last entry in the log is the newest
        // request.
        return h5.requests().get(h5.requests().size() - 1).get("path");
    }

    @Test
    public void signedInUserGetsTheTabPageThroughSingleSignOn() throws Exception {
        signIn("u7");
        // redirect_url is the page reached through single sign-on; app_id names the app the
        // sign-on is for.
        webTab.property("app_id", "portal").property("redirect_url", h5.url("/h5/portal.html"));
        Activity main = PwrAppHost.openMain();
        PwrAppHost.settle(500);

        assertEquals("/h5/portal.html", lastPage());
        String loaded = PWRWebActivityTest.shadow(main).getLastLoadedUrl();
        // The loaded url carries a ticket query parameter, and the gateway's sign-on stub maps
        // that ticket back to the signed-in user u7.
        assertEquals("u7", WebSsoModule.userOfTicket(Uri.parse(loaded).getQueryParameter("ticket")));
        PwrAppHost.screenshot(main.getWindow().getDecorView(), "web_tab");
    }

    @Test
    public void withoutSignInTheTabKeepsItsOwnPage() throws Exception {
        // Both urls are set, so the assertion shows that without a user the tab takes webview_url
        // and not redirect_url.
        webTab.property("app_id", "portal").property("redirect_url", h5.url("/h5/portal.html"))
                .property("webview_url", h5.url("/h5/public.html"));
        Activity main = PwrAppHost.openMain();
        PwrAppHost.settle(300);
        assertEquals("/h5/public.html", lastPage());
    }

    @Test
    public void aPageTheServerCannotFindShowsTheRetryPage() throws Exception {
        // The test expects the page server not to find this path, so the load fails.
        webTab.property("webview_url", h5.url("/missing/public.html"));
        Activity main = PwrAppHost.openMain();
        PwrAppHost.settle(300);
        assertEquals("/missing/public.html", lastPage());
        // The extra settle lets the failed load be handled and the retry text appear.
        PwrAppHost.settle(100);
        assertTrue(PwrAppHost.visibleTexts(main.getWindow().getDecorView()).contains("页面加载失败，点击重试"));
    }

    @Test
    public void secondLevelTabsShowTheirNamesAndOpenTheChosenPage() throws Exception {
        signIn("u8");
        // webview_tabs is a JSON array of objects with appId, redirectUrl and name; here two tabs,
        // the first of which is expected to load at once.
        webTab.property("webview_tabs", "[{\"appId\":\"a1\",\"redirectUrl\":\"" + h5.url("/h5/lessons.html")
                + "\",\"name\":\"课程\"},{\"appId\":\"a2\",\"redirectUrl\":\"" + h5.url("/h5/homework.html") + "\",\"name\":\"作业\"}]");
        Activity main = PwrAppHost.openMain();
        PwrAppHost.settle(500);

        // The web tab is the fragment tagged tab_1; its data binding gives both the tab bar and
        // the single-page container.
        View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_1").getView();
        PwrFmWebBinding binding = DataBindingUtil.getBinding(tab);
        RecyclerView bar = binding.tabRv;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // With second-level tabs the bar is shown and the single-page web container is hidden.
        assertEquals(View.GONE, binding.webViewContainer.getVisibility());
        assertEquals("/h5/lessons.html", lastPage());

        // The count before the click lets the loop wait for a new request instead of stopping at
        // the first page's.
        int asked = h5.requests().size();
        // Position 1 is the second entry, whose page is homework.html.
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 100 && h5.requests().size() == asked; i++) {
            PwrAppHost.settle(50);
        }
        assertEquals("/h5/homework.html", lastPage());
        assertTrue(PwrAppHost.visibleTexts(bar).contains("作业"));
    }
}
