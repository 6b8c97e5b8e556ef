/*
 * Starts an activity through an implicit intent built from an action and one category, adding any
 * given flags. The JSON's scalar values are copied in as string extras: 5 becomes "5" and true
 * becomes "true", while nested objects and arrays are skipped.
 */
package com.selmelia.android.powersdk.component.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 按action和category启动其他应用(或本应用内的插件页面)，json的每一项作为字符串extra传入
 */
public class PWRAppStartUtil {

    public static void start(Activity activity, String action, String category, JSONObject json) {
        start(activity, action, category, json, null);
    }

    public static void start(Activity activity, String action, String category, JSONObject json, List<Integer> flags) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        if (flags != null) {
            for (Integer flag : flags) {
                intent.addFlags(flag);
            }
        }
        if (json != null) {
            for (String key : json.keySet()) {
                Object value = json.get(key);
                // 页面对象等不能传给其他应用
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        // Throws ActivityNotFoundException when no activity matches the action and category.
        activity.startActivity(intent);
    }
}
