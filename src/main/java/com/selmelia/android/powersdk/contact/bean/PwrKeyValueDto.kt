package com.selmelia.android.powersdk.contact.bean

/**
 * 用户详情中的一行：名称与内容
 */
class PwrKeyValueDto(var key: String?, var value: String?)
