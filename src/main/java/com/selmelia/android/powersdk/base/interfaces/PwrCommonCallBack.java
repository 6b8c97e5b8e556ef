package com.selmelia.android.powersdk.base.interfaces;

import com.selmelia.android.powersdk.base.bean.PwrResults;

/**
 * 路由服务等异步操作的通用回调
 */
public interface PwrCommonCallBack {
    void onSuccess(PwrResults result);

    void onFailed(PwrResults result);
}
