/*
 * String storage kept in a separate SharedPreferences file for each user id, so two ids never see
 * each other's keys.
 */
package com.selmelia.android.powersdk.component.util.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按用户区分的SharedPreferences
 */
public class PwrUserCache {
    private final SharedPreferences preferences;

    public PwrUserCache(Context context, String userId) {
        // A null userId concatenates as "null", so every null id shares the one file.
        preferences = context.getApplicationContext().getSharedPreferences("pwr_user_" + userId, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
