package com.selmelia.android.powersdk.base.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;

/**
 * 常用的路由跳转
 */
public class PwrRouteUtil {

    public static void jumpWebView(String url) {
        jumpWebView(url, false);
    }

    public static void jumpWebView(String url, boolean hideNavigationBar) {
        jumpWebView(url, hideNavigationBar, 1, 1, 1);
    }

    //打开网页，refresh/copy/open为"更多"菜单中的刷新、复制链接、浏览器打开(非0显示)，有一项即显示"更多"
    public static void jumpWebView(String url, boolean hideNavigationBar, int refresh, int copy, int open) {
        ARouter.getInstance().build(RouterConstant.ROUTE_WEB)
                .withString(PwrRequestCodeInfo.URL, url)
                .withBoolean(PwrRequestCodeInfo.HIDE_NAVIGATION_BAR, hideNavigationBar)
                .withInt(PwrRequestCodeInfo.REFRESH, refresh)
                .withInt(PwrRequestCodeInfo.COPY, copy)
                .withInt(PwrRequestCodeInfo.OPEN, open)
                .withBoolean(PwrRequestCodeInfo.HAS_MORE, refresh != 0 || copy != 0 || open != 0)
                .navigation();
    }

    //选择模式：selectMode大于0
    public static boolean isSelectMode(int selectMode) {
        return selectMode > 0;
    }
}
