/*
 * Integer codes 1 to 4 compared with a contact's entry type.
 */
package com.selmelia.android.powersdk.contact.enums

/**
 * 通讯录条目类型（PwrContact.bookType）
 */
enum class PwrBookTypeEnum(val value: Int) {
    UNIT(1),
    DEPT(2),
    USER(3),
    TEACHER(4)
}
