/*
 * Builds ARouter postcards for two pages: a web page with URL, navigation-bar and more-menu
 * extras, and a contact search with scope and selection extras. The shorter jumpWebView overloads
 * fill in defaults and end in the five-argument one.
 */
package com.selmelia.android.powersdk.base.util;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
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
        // These defaults switch on all three menu items, so the more menu is shown.
        jumpWebView(url, hideNavigationBar, 1, 1, 1);
    }

    //打开网页，refresh/copy/open为"更多"菜单中的刷新、复制链接、浏览器打开(非0显示)，有一项即显示"更多"
    public static void jumpWebView(String url, boolean hideNavigationBar, int refresh, int copy, int open) {
        // HAS_MORE is derived from the three flags: refresh 0, copy 0, open 1 gives true, and all
        // zeros gives false.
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
        // Both 1 and 2 count as selection mode; 0 and negative values do not.
        return selectMode > 0;
    }

    //打开通讯录搜索：可搜索联系人、班级、群聊、聊天记录、文件；selectMode为2时为多选（选人发起群聊/邀请，type、roomName、roomId同发起群聊）
    //activity不为空时以requestCode打开
    public static void jumpContactSearch(Activity activity, int requestCode, boolean canSearchContact, boolean canSearchClazz,
                                         boolean canSearchGroup, boolean canSearchChatRecord, boolean canSearchFile,
                                         int selectMode, String btnStr, int type, String roomName, String roomId) {
        // These extras use literal key strings, so the search page must read exactly these names.
        Postcard postcard = ARouter.getInstance().build(RouterConstant.ROUTER_CONTACT_SEARCH)
                .withBoolean("canSearchContact", canSearchContact)
                .withBoolean("canSearchClazz", canSearchClazz)
                .withBoolean("canSearchGroup", canSearchGroup)
                .withBoolean("canSearchChatRecord", canSearchChatRecord)
                .withBoolean("canSearchFile", canSearchFile)
                .withInt("selectMode", selectMode)
                .withString("btnStr", btnStr)
                .withInt("type", type)
                .withString("roomName", roomName)
                .withString("roomId", roomId);
        if (activity != null) {
            // With an activity, the page starts for a result with requestCode; without one, it
            // opens and no result comes back.
            postcard.navigation(activity, requestCode);
        } else {
            postcard.navigation();
        }
    }
}
