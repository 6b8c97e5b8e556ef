/*
 * Route service that clears the config-loaded flags of both upload managers. The next upload
 * through either manager then fetches its keys and settings again.
 */
package com.selmelia.android.powersdk.fileupload.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.fileupload.model.PwrFileUploadManager;
import com.selmelia.android.powersdk.fileupload.model.PwrLogUploadManager;

/**
 * 重置上传配置（ak、sk等）
 */
@Route(path = RouterConstant.ROUTE_RESET_CONFIG)
public class PwrResetConfigImpl implements PwrRouteService {
    @Override
    public void run(Context context, String serRoute, JSONObject paramObject, PwrCommonCallBack callBack) {
        // Only the flags are cleared. The log manager's stored keys stay until a new fetch
        // overwrites them, and callBack is not called here.
        PwrFileUploadManager.configRequestSuccess = false;
        PwrLogUploadManager.configRequestSuccess = false;
    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void init(Context context) {

    }
}
