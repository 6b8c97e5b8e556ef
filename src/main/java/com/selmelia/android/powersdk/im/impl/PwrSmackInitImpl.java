/*
 * Route service whose run logs the Smack version from SmackConfiguration and then reports success
 * to the callback if one is given. Calling a static method of SmackConfiguration initialises that
 * class, and that is the work this route triggers. init and refreshLocalData do nothing.
 */
package com.selmelia.android.powersdk.im.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;

import org.jivesoftware.smack.SmackConfiguration;

/**
 * 应用启动时初始化smack(加载其配置和扩展)
 */
public class PwrSmackInitImpl implements PwrRouteService {

    @Override
    public void run(Context context, String activity, JSONObject jsonParam, PwrCommonCallBack callBack) {
        PWRLogUtil.info("PwrSmackInitImpl", "smack " + SmackConfiguration.getVersion());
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
