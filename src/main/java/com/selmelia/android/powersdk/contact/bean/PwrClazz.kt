/*
 * Serializable holder for a class and the unit it belongs to; every field is nullable and starts
 * unset.
 */
package com.selmelia.android.powersdk.contact.bean

import java.io.Serializable

/**
 * 用户任教的班级（含所属单位）
 */
class PwrClazz : Serializable {
    var unitId: String? = null
    var unitName: String? = null
    var classId: String? = null
    var className: String? = null
}
