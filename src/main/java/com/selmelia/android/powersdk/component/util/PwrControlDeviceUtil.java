/*
 * Recognises the managed tablet by comparing Build.MANUFACTURER without regard to case. It hands
 * that device's control service an allow-list of package names in a broadcast, carried under
 * EXTRA_PACKAGES.
 */
package com.selmelia.android.powersdk.component.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

/**
 * 管控平板(林创)：识别设备，把允许启动的应用加入其白名单
 * 替身(stand-in)：管控服务是设备厂商的，这里拿不到；广播的 action 名是本项目自定的
 */
public class PwrControlDeviceUtil {
    //管控服务接收白名单的广播
    public static final String ACTION_WHITE_LIST = "com.linchuang.action.APP_WHITE_LIST";
    public static final String EXTRA_PACKAGES = "packages";

    public static boolean isLinChuangPad() {
        return "linchuang".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void linChuangWhiteList(Activity activity, ArrayList<String> packages) {
        Intent intent = new Intent(ACTION_WHITE_LIST);
        intent.putStringArrayListExtra(EXTRA_PACKAGES, packages);
        // Sent as an ordinary broadcast through the activity, so the caller gets no result back.
        activity.sendBroadcast(intent);
    }
}
