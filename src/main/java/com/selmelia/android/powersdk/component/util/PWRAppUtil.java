/*
 * Static helpers over the package manager, intent launching and the input method service; each
 * call stands alone and they share no state.
 */
package com.selmelia.android.powersdk.component.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用相关操作
 */
public class PWRAppUtil {
    //用外部应用(浏览器)打开地址
    public static void launchAPK(Context context, String url) {
        // NEW_TASK lets a non-activity context such as the Application start the view.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //是否安装了该包名的应用
    public static boolean isPackageExist(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //已安装应用的版本号，未安装时抛出NameNotFoundException
    public static long getVersionCode(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = PWRContextUtil.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        // getLongVersionCode needs API 28 or higher. Here the package manager comes from the
        // registered Application, not from a passed context.
        return info.getLongVersionCode();
    }

    //显示或隐藏软键盘
    public static void setSoftInputStatus(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // The view takes focus first, because showSoftInput targets the view that will receive
            // the input.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding uses the view's window token, so any view in the focused window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
