/*
 * Process-wide singleton that wraps one private SharedPreferences file for string and boolean
 * settings. instance(context) builds a new singleton when it is handed a different application
 * context. Given null, it returns whatever instance already exists, which may itself be null, so
 * the first call must pass a real context.
 */
package com.selmelia.android.powersdk.component.util.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的SharedPreferences
 */
public class PwrPreferenceModel {
    private static final String NAME = "pwr_preference";
    private static PwrPreferenceModel instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PwrPreferenceModel(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PwrPreferenceModel instance(Context context) {
        if (context == null) {
            return instance;
        }
        // Compares by reference against the stored application context, so any context from the
        // same application reuses the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PwrPreferenceModel(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
