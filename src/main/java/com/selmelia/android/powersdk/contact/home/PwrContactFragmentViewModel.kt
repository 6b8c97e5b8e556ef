/*
 * Loads another unit's departments and people for one level of the organisation list. The fetch
 * runs inside PwrContactModel.runAsync together with the callback, which decides how the outcome
 * becomes onSuccess or onFailed.
 */
package com.selmelia.android.powersdk.contact.home

import android.app.Application
import android.content.Context
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack

/**
 * 组织架构的一级
 */
class PwrContactFragmentViewModel(application: Application) : PWRBaseViewModel(application) {

    /**
     * 取其他单位的部门及人员（unitId为空时取上下级单位）存入本地，回调在主线程
     */
    fun getDeptAndUserList(context: Context?, mobileCookie: String?, userId: String, unitId: String?, callBack: PwrCommonCallBack) {
        PwrContactModel.runAsync(callBack) {
            PwrContactModel.fetchOtherUnit(mobileCookie, userId, unitId)
        }
    }
}
