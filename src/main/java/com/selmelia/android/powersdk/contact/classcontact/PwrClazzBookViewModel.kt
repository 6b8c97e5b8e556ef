/*
 * ViewModel for the class contact screen; it loads a class's teachers and parents through the
 * background runner in PwrContactModel.
 */
package com.selmelia.android.powersdk.contact.classcontact

import android.app.Application
import android.content.Context
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel
import com.selmelia.android.powersdk.base.bean.PwrResults
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack
import com.selmelia.android.powersdk.contact.bean.PwrClazzMembers
import com.selmelia.android.powersdk.contact.home.PwrContactModel

/**
 * 班级通讯录
 */
class PwrClazzBookViewModel(application: Application) : PWRBaseViewModel(application) {

    /**
     * 取班级的教师和家长，object为PwrClazzMembers（失败时为空的成员），回调在主线程
     */
    fun getClazzMember(context: Context?, mobileCookie: String?, userId: String?, classId: String?, callBack: PwrCommonCallBack) {
        PwrContactModel.runAsync(object : PwrCommonCallBack {
            override fun onSuccess(result: PwrResults) {
                callBack.onSuccess(result)
            }

            override fun onFailed(result: PwrResults) {
                // On failure the holder's two lists are still null. Code that reads object on
                // failure gets a non-null holder but must still handle null lists.
                result.`object` = PwrClazzMembers()
                callBack.onFailed(result)
            }
        }) {
            // blockingFirst waits for the single response inside the block passed to runAsync.
            // When data is null, toContacts receives null for both arrays.
            val data = PwrContactModel.data(PwrContactModel.api().getClazzMember(mobileCookie, userId, classId).blockingFirst())
            val members = PwrClazzMembers()
            members.teacherList = PwrContactModel.toContacts(data?.getJSONArray("teacherList"))
            members.parentList = PwrContactModel.toContacts(data?.getJSONArray("parentList"))
            members
        }
    }
}
