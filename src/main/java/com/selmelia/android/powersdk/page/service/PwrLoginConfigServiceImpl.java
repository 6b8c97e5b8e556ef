/*
 * Route service that fetches the login config through PwrSplashModel and reports the outcome.
 * Success wraps the config as the result object with an empty message, and failure passes on the
 * error text. context, path and params are not used, and with a null callBack the outcome is
 * dropped.
 */
package com.selmelia.android.powersdk.page.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.page.splash.PwrSplashModel;

/**
 * 拉取登录配置：成功时PwrResults的object为PwrLoginConfig
 */
@Route(path = RouterConstant.ROUTE_LOGIN_CONFIG)
public class PwrLoginConfigServiceImpl implements PwrRouteService {

    @Override
    public void run(Context context, String path, JSONObject params, PwrCommonCallBack callBack) {
        new PwrSplashModel().getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig config) {
                if (callBack != null) {
                    callBack.onSuccess(new PwrResults(true, "", config));
                }
            }

            @Override
            public void onFail(String error) {
                if (callBack != null) {
                    callBack.onFailed(new PwrResults(false, error));
                }
            }
        });
    }

    /**
     * Both lifecycle hooks are empty; this service neither caches nor prepares anything.
     */
    @Override
    public void refreshLocalData() {
    }

    @Override
    public void init(Context context) {
    }
}
