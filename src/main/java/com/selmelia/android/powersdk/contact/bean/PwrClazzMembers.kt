/*
 * Pairs a class's teacher and parent contact lists; each list stays null until it is assigned.
 */
package com.selmelia.android.powersdk.contact.bean

import com.selmelia.android.powersdk.base.bean.PwrContact

/**
 * 班级成员：教师与家长
 */
class PwrClazzMembers {
    var teacherList: List<PwrContact>? = null
    var parentList: List<PwrContact>? = null
}
