/*
 * Turns a protocol category and a JSON parameter object into a launch of the player through one of
 * two runners. Each public entry point passes its category to start, which copies the player
 * settings from the login config into a PelbezoUpdateBean. The second start then checks the JSON
 * and the "activity" it carries. startWxb picks the app or plugin runner by mode, maps the
 * category to an action, and on one device type adds a whitelist and clears wxbQuit before handing
 * off. hasInstall and canWrf let the app runner check whether the player package is present and
 * recent enough.
 */
package com.selmelia.android.powersdk.pelbezo;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.component.util.PWRAppUtil;
import com.selmelia.android.powersdk.component.util.PwrControlDeviceUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.pelbezo.model.PelbezoUpdateBean;
import com.selmelia.android.powersdk.pelbezo.runner.PelbezoAppRunner;
import com.selmelia.android.powersdk.pelbezo.runner.PelbezoPluginRunner;
import com.selmelia.android.powersdk.pelbezo.runner.PelbezoRunner;

import java.util.ArrayList;

public class PelbezoUtil {

    /**
     * Starts true; startWxb sets it to false after adding the pad whitelist, and no shown code
     * sets it back.
     */
    public static boolean wxbQuit = true;

    public static void startPelbezo(JSONObject json, final PelbezoCallBack callBack) {
        start("android.intent.category.PELBEZO.LOGIN", json, callBack);
    }

    public static void startPelbezoRun(JSONObject json, final PelbezoCallBack callBack) {
        start("android.intent.category.PELBEZO.RUN", json, callBack);
    }

    /**
     * Uses the same RUN category as startPelbezoRun, so both entry points behave identically.
     */
    public static void startPelbezoWrf(JSONObject json, final PelbezoCallBack callBack) {
        start("android.intent.category.PELBEZO.RUN", json, callBack);
    }

    public static void startPelbezoUnd(JSONObject json, final PelbezoCallBack callBack) {
        start("android.intent.category.PELBEZO.UND", json, callBack);
    }

    private static void start(String wxbcfgtype, JSONObject json, final PelbezoCallBack callBack) {
        PwrLoginConfig loginConfig = PwrEnvConfigManager.getInstance().getLoginConfig();

        // Without a player config this returns without calling callBack, so the caller gets no
        // reply.
        if (loginConfig == null || loginConfig.getWxbConfig() == null) {
            return;
        }
        PelbezoUpdateBean wxbUpdateBean = new PelbezoUpdateBean();
        wxbUpdateBean.setApk(loginConfig.getWxbConfig().getAppUrl());
        wxbUpdateBean.setWxbApk(loginConfig.getWxbConfig().getWxbApk());

        // A blank minimum leaves the bean's default of 0; a decimal string is truncated, so "12.7"
        // becomes 12.
        if (!PwrValidateUtil.isBlank(loginConfig.getWxbConfig().getWxbMinVersion())) {
            wxbUpdateBean.setWxbMinVersion(Double.valueOf(loginConfig.getWxbConfig().getWxbMinVersion()).longValue());
        }
        wxbUpdateBean.setWxbMode(loginConfig.getWxbConfig().getWxbMode());
        start(wxbUpdateBean, wxbcfgtype, json, callBack);
    }

    private static void start(PelbezoUpdateBean updateBean, String wxbcfgtype, JSONObject json, final PelbezoCallBack callBack) {
        // A null json also returns without calling callBack, unlike a missing activity.
        if (json == null) {
            return;
        }
        // The caller must put the Activity under the key "activity" inside the JSON passed to the
        // entry point.
        Activity activity = (Activity) json.get("activity");
        if (activity == null) {
            callBack.run("fail", "error_params");
            return;
        }
        startWxb(updateBean, wxbcfgtype, json, callBack, activity);// App或Plugin
    }

    private static void startWxb(PelbezoUpdateBean updateBean, String wxbcfgtype, JSONObject json, PelbezoCallBack callBack, Activity activity) {
        PelbezoRunner runner;
        // The match is exact and case-sensitive, so "App", null or any other value selects the
        // plugin runner.
        if ("app".equals(updateBean.getWxbMode())) {
            runner = new PelbezoAppRunner(updateBean); //App模式
        } else {
            runner = new PelbezoPluginRunner(updateBean); //插件模式
        }
        // The category is matched case-insensitively; "android.intent.category.pelbezo.und" maps
        // to UND, and anything that is neither RUN nor UND, including LOGIN or null, maps to
        // LOGIN.
        String action = "android.intent.category.PELBEZO.RUN";
        if ("android.intent.category.PELBEZO.RUN".equalsIgnoreCase(wxbcfgtype)) {
            action = "android.intent.category.PELBEZO.RUN";
        } else if ("android.intent.category.PELBEZO.UND".equalsIgnoreCase(wxbcfgtype)) {
            action = "android.intent.category.PELBEZO.UND";
        } else {
            action = "android.intent.category.PELBEZO.LOGIN";
        }

        if (PwrControlDeviceUtil.isLinChuangPad()) { //林创pad上添加白名单
            ArrayList<String> allowAppList = new ArrayList<>();
            allowAppList.add("com.selmelia.android.powersdk.app");
            PwrControlDeviceUtil.linChuangWhiteList(activity, allowAppList);
            wxbQuit = false;
        }
        runner.start(activity, json, action, callBack);
    }

    /**
     * 是否已安装无限宝
     */
    public static boolean hasInstall(Activity activity) {
        return PWRAppUtil.isPackageExist(activity, "pelbezo.imeeting");
    }

    /**
     * A blank minimum always passes; a minimum of "300" with installed version 299 fails, and any
     * exception from the lookup or from parsing (such as "12.5" or a value beyond int range) also
     * returns false.
     */
    public static boolean canWrf(String wxbMinVersion) {
        if (PwrValidateUtil.isBlank(wxbMinVersion)) return true;
        try {
            long versionCode = PWRAppUtil.getVersionCode("pelbezo.imeeting");
            int minVersionCode = Integer.parseInt(wxbMinVersion);
            return versionCode >= minVersionCode;
        } catch (Exception e) {
            return false;
        }
    }

}
