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

    //打开网页，refresh/copy/open为1时"更多"菜单中显示刷新、复制链接、浏览器打开
    public static void jumpWebView(String url, boolean hideNavigationBar, int refresh, int copy, int open) {
        ARouter.getInstance().build(RouterConstant.ROUTE_WEB)
                .withString(PwrRequestCodeInfo.URL, url)
                .withBoolean(PwrRequestCodeInfo.HIDE_NAVIGATION_BAR, hideNavigationBar)
                .withInt(PwrRequestCodeInfo.REFRESH, refresh)
                .withInt(PwrRequestCodeInfo.COPY, copy)
                .withInt(PwrRequestCodeInfo.OPEN, open)
                .navigation();
    }

    //选择模式：selectMode大于0
    public static boolean isSelectMode(int selectMode) {
        return selectMode > 0;
    }
}
