/*
 * A single unit class code, 1, compared with a contact field.
 */
package com.selmelia.android.powersdk.contact.enums

/**
 * 单位类别（PwrContact.unitClass）：教育局的下属单位折叠为一行"下属单位"
 */
enum class PwrUnitTypeEnum(val value: Int) {
    EDU(1)
}
