/*
 * Reads a user's name and avatar from the logged-in user's locally stored address book.
 */
package com.selmelia.android.powersdk.contact.userInfo

import com.selmelia.android.powersdk.base.database.greendao.PwrContactDb
import com.selmelia.android.powersdk.base.util.LoginedUserUtils
import com.selmelia.android.powersdk.component.util.PWRContextUtil
import com.selmelia.android.powersdk.contact.bean.PwrUserDetail
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum

/**
 * 用户详情的本地数据
 */
class PwrUserDetailModel {
    companion object {
        /**
         * 本地通讯录中该人员的姓名和头像；本地没有时为null
         */
        @JvmStatic
        fun getLocalPersonalInfo(userId: String?): PwrUserDetail? {
            // Null results in three cases: no logged-in user, a null or blank userId, or no stored
            // USER-type contact with that id under the logged-in user's id as owner. When several
            // contacts match, the first is used.
            val user = LoginedUserUtils.getLoginedUser(PWRContextUtil.getApplication()) ?: return null
            if (userId.isNullOrBlank()) return null
            val contact = PwrContactDb.getInstance()
                .getContactsByOwnerIdUserIds(user.userId, setOf(userId), PwrBookTypeEnum.USER.value).firstOrNull()
                ?: return null
            // Only userId, name and imgPath are filled; other fields of PwrUserDetail keep their
            // defaults.
            val detail = PwrUserDetail()
            detail.userId = userId
            detail.name = contact.bookName
            detail.imgPath = contact.headUrl
            return detail
        }
    }
}
