/*
 * Parses a JSON array string with org.json, throwing JSONException when the text is not an array.
 */
package com.selmelia.android.powersdk.component.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * org.json 解析
 */
public class PWRJsonUtil {
    public static JSONArray parseJsonArray(String json) throws JSONException {
        return new JSONArray(json);
    }
}
