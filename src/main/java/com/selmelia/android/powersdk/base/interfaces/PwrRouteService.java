/*
 * Service contract built on ARouter's IProvider. run performs the action for a path with JSON
 * parameters and reports through the callback, and refreshLocalData reloads local data.
 */
package com.selmelia.android.powersdk.base.interfaces;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * 通过ARouter路径取得的服务，统一用run执行
 */
public interface PwrRouteService extends IProvider {
    void run(Context context, String path, JSONObject params, PwrCommonCallBack callBack);

    //刷新本地数据
    void refreshLocalData();
}
