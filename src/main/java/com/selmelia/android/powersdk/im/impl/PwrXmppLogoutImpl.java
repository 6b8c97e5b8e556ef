/*
 * Route service whose run calls PwrXmppHelper.logout. Once logout returns, a non-null callback
 * always gets a success result, since logout hands back no outcome to check. init and
 * refreshLocalData are empty.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

/**
 * 退出登录时断开聊天服务器
 */
public class PwrXmppLogoutImpl implements PwrRouteService {

    @Override
    public void run(Context context, String activity, JSONObject jsonParam, PwrCommonCallBack callBack) {
        PwrXmppHelper.logout();
        if (callBack != null) {
            callBack.onSuccess(new PwrResults(true));
        }
    }

    @Override
    public void refreshLocalData() {
    }

    @Override
    public void init(Context context) {
    }
}
