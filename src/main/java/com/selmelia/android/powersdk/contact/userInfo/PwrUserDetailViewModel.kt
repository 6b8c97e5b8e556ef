/*
 * Loads one person's detail for the user-info screen through PwrContactModel.runAsync. The block
 * fetches the detail from the API, converts it to PwrUserDetail and prepares it, and the result
 * goes to the caller's callback. On failure the result object is first replaced by the locally
 * stored contact info, so the caller still has something to show.
 */
package com.selmelia.android.powersdk.contact.userInfo

import android.app.Application
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.contact.bean.PwrUserDetail
import com.selmelia.android.powersdk.contact.home.PwrContactModel

/**
 * 用户详情
 */
class PwrUserDetailViewModel(application: Application) : PWRBaseViewModel(application) {

    /**
     * 取人员详情，object为PwrUserDetail（失败时为本地通讯录中的信息），回调在主线程
     */
    fun getPersonalInfo(mobileCookie: String?, userId: String?, callBack: PwrCommonCallBack) {
        PwrContactModel.runAsync(object : PwrCommonCallBack {
            override fun onSuccess(result: PwrResults) {
                callBack.onSuccess(result)
            }

            override fun onFailed(result: PwrResults) {
                // Replaces whatever object the failed result carried before the caller sees it.
                result.`object` = PwrUserDetailModel.getLocalPersonalInfo(userId)
                callBack.onFailed(result)
            }
        }) {
            // blockingFirst waits for the first emission of the API call. When
            // PwrContactModel.data yields null, detail is null too, and so is the block's result.
            val data = PwrContactModel.data(PwrContactModel.api().getPersonalInfo(mobileCookie, userId).blockingFirst())
            val detail = data?.toJavaObject(PwrUserDetail::class.java)
            // initDetailInfo runs before the detail is returned, so the success callback gets it
            // already prepared.
            detail?.initDetailInfo()
            detail
        }
    }
}
