package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用相关操作
 */
public class PWRAppUtil {
    //用外部应用(浏览器)打开地址
    public static void launchAPK(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
