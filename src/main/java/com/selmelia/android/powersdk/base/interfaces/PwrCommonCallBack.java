/*
 * Callback that receives a PwrResults. Only onSuccess is abstract, so a single lambda can
 * implement it, and failures then arrive at that same method.
 */
package com.selmelia.android.powersdk.base.interfaces;

import com.selmelia.android.powersdk.base.bean.PwrResults;

/**
 * 路由服务等异步操作的通用回调
 */
public interface PwrCommonCallBack {
    void onSuccess(PwrResults result);

    //只关心结果时可只实现onSuccess（如Kotlin的lambda），失败结果也交给它，由调用方判断isSuccess
    default void onFailed(PwrResults result) {
        onSuccess(result);
    }
}
