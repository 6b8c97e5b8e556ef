/*
 * Runs two fetches in sequence and reports one result through the callback. Success carries the
 * deptList entry from the first fetch's map. Any exception from either fetch becomes a failed
 * result, with "请求失败" when it has no message, and the second fetch is skipped if the first throws.
 */
package com.selmelia.android.powersdk.contact.home

import android.app.Application
import android.content.Context
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack

/**
 * 通讯录首页/发起群聊
 */
class PwrContactHomeViewModel(application: Application) : PWRBaseViewModel(application) {

    /**
     * 取用户所在单位的通讯录存入本地，object为用户所在的部门List<PwrDept>。在调用线程上执行
     */
    fun getDeptList(context: Context?, mobileCookie: String?, userId: String, callBack: PwrCommonCallBack) {
        val result = try {
            val deptClazz = PwrContactModel.fetchDeptClazz(mobileCookie, userId)
            PwrContactModel.fetchOwnAddressBook(mobileCookie, userId)
            PwrResults(true, "", deptClazz["deptList"])
        } catch (e: Exception) {
            PwrResults(false, e.message ?: "请求失败")
        }
        if (result.isSuccess) callBack.onSuccess(result) else callBack.onFailed(result)
    }
}
