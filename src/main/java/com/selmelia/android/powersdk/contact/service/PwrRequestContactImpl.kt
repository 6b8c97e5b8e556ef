/*
 * Route service that refreshes stored address books and, for the user's own unit, returns
 * department and class lists. Parameters and the user are read on the calling thread, the requests
 * run in runAsync, and the callback receives the outcome on the main thread.
 */
package com.selmelia.android.powersdk.contact.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService
import com.selmelia.android.powersdk.base.util.LoginedUserUtils
import com.selmelia.android.powersdk.contact.home.PwrContactModel

/**
 * 请求通讯录：isCurUnit为true时取用户所在单位的通讯录存入本地，并返回{deptList, clazzList}
 * （includeClazz为false时不带班级）；为false时取上下级单位存入本地
 */
@Route(path = "/contact/requestContact")
class PwrRequestContactImpl : PwrRouteService {

    override fun init(context: Context?) {
    }

    override fun refreshLocalData() {
    }

    override fun run(context: Context?, path: String?, params: JSONObject?, callBack: PwrCommonCallBack?) {
        val user = LoginedUserUtils.getLoginedUser(context)
        // Null params or a missing isCurUnit key means the own unit; a missing includeClazz means
        // no classes.
        val isCurUnit = params?.getBoolean("isCurUnit") ?: true
        val includeClazz = params?.getBooleanValue("includeClazz") ?: false
        PwrContactModel.runAsync(callBack) {
            if (user == null) {
                throw IllegalStateException("未登录")
            }
            if (isCurUnit) {
                // Departments are fetched before the address book, so a failure here skips the
                // address book update.
                val deptClazz = PwrContactModel.fetchDeptClazz(user.mobileCookie, user.userId)
                PwrContactModel.fetchOwnAddressBook(user.mobileCookie, user.userId)
                // Without classes, the map holds only deptList and has no clazzList key.
                if (includeClazz) deptClazz else mapOf("deptList" to deptClazz["deptList"])
            } else {
                PwrContactModel.fetchOtherUnit(user.mobileCookie, user.userId, null)
                // The other-units branch succeeds with a null object.
                null
            }
        }
    }
}
