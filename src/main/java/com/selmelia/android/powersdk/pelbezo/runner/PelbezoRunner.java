/*
 * Launch strategy implemented by the app and plugin runners; start receives the resolved action
 * and reports through callBack.
 */
package com.selmelia.android.powersdk.pelbezo.runner;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.pelbezo.PelbezoCallBack;

public interface PelbezoRunner {

    void start(Activity activity, JSONObject json, String action, PelbezoCallBack callBack);

}
