/*
 * Serializable holder for a department and the unit it belongs to; every field is nullable and
 * starts unset.
 */
package com.selmelia.android.powersdk.contact.bean

import java.io.Serializable

/**
 * 用户所在的部门（含所属单位）
 */
class PwrDept : Serializable {
    var unitId: String? = null
    var unitName: String? = null
    var deptId: String? = null
    var deptName: String? = null
}
