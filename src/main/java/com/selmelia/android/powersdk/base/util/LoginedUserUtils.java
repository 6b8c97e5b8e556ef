/*
 * Keeps the logged-in user in a static field and, as JSON, in preferences under a single key.
 * getLoginedUser returns the field and parses the stored JSON only while the field is still null.
 * setLoginedUser writes both places, and refreshLoginedUser does the same through the application
 * context. Both accessors are synchronized on the class, so reads and writes of the cached user
 * cannot interleave.
 */
package com.selmelia.android.powersdk.base.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

/**
 * 登录用户的保存与读取(SharedPreferences中的JSON)，没有登录用户时返回null
 */
public class LoginedUserUtils {
    private static final String KEY = "pwr.loginedUser";
    private static PwrLoginedUser sLoginedUser;

    private static PwrPreferenceModel getPreferenceModel(Context context) {
        // A null context falls back to the application, so callers without a context still reach
        // the same preferences.
        return PwrPreferenceModel.instance(context != null ? context : PWRContextUtil.getApplication());
    }

    public static synchronized PwrLoginedUser getLoginedUser(Context context) {
        // While no user is cached, each call reads preferences again; once a parse succeeds, the
        // cache answers from then on.
        if (sLoginedUser == null) {
            PwrPreferenceModel preferenceModel = getPreferenceModel(context);
            String json = preferenceModel == null ? "" : preferenceModel.getString(KEY, "");
            if (!PwrValidateUtil.isBlank(json)) {
                try {
                    sLoginedUser = JSON.parseObject(json, PwrLoginedUser.class);
                } catch (Exception e) {
                    // A parse failure leaves the cache null, so the method returns null as if no
                    // user were stored.
                    e.printStackTrace();
                }
            }
        }
        return sLoginedUser;
    }

    public static synchronized void setLoginedUser(Context context, PwrLoginedUser loginedUser) {
        sLoginedUser = loginedUser;
        PwrPreferenceModel preferenceModel = getPreferenceModel(context);
        if (preferenceModel != null) {
            // Logging out stores an empty string, which the isBlank check in getLoginedUser treats
            // as no user.
            preferenceModel.putString(KEY, loginedUser == null ? "" : JSON.toJSONString(loginedUser));
        }
    }

    //保存修改后的当前用户
    public static void refreshLoginedUser(PwrLoginedUser loginedUser) {
        setLoginedUser(PWRContextUtil.getApplication(), loginedUser);
    }
}
