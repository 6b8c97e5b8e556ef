/*
 * Null-tolerant string lookup on a fastjson JSONObject: a null object, a missing key or a null
 * value all give "".
 */
package com.selmelia.android.powersdk.base.util;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON取值
 */
public class PwrJsonUtil {
    //取字符串，没有或为null时返回""
    public static String getNotNullString(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        String value = jsonObject.getString(key);
        return value == null ? "" : value;
    }
}
