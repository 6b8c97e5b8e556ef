/*
 * Route service that returns the logged-in user's departments and classes. run reads the user on
 * the calling thread, then fetches through runAsync, so the callback gets onSuccess with the map
 * or onFailed with a message on the main thread.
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
 * 取登录用户所在的部门和任教的班级：object为{deptList: List<PwrDept>, clazzList: List<PwrClazz>}
 */
@Route(path = "/contact/getDeptClazz")
class PwrGetDeptClazzImpl : PwrRouteService {

    override fun init(context: Context?) {
    }

    override fun refreshLocalData() {
    }

    override fun run(context: Context?, path: String?, params: JSONObject?, callBack: PwrCommonCallBack?) {
        val user = LoginedUserUtils.getLoginedUser(context)
        PwrContactModel.runAsync(callBack) {
            // Thrown inside the block so that a missing login reaches the caller as onFailed, just
            // like a failed request.
            if (user == null) {
                throw IllegalStateException("未登录")
            }
            PwrContactModel.fetchDeptClazz(user.mobileCookie, user.userId)
        }
    }
}
