/*
 * Reads and writes string values by key in the preference model of the registered Application; a
 * missing key reads as an empty string.
 */
package com.selmelia.android.powersdk.component.util;

import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

/**
 * 键值数据(应用偏好中)
 */
public class PWRDataUtil {
    public static String getData(String key) {
        return PwrPreferenceModel.instance(PWRContextUtil.getApplication()).getString(key, "");
    }

    public static void setData(String key, String value) {
        PwrPreferenceModel.instance(PWRContextUtil.getApplication()).putString(key, value);
    }
}
