package com.selmelia.android.powersdk.contact.home

import android.app.Application
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel

/**
 * 组织架构页面（数据由各级PwrContactFragment加载）
 */
class PwrBelowAddressViewModel(application: Application) : PWRBaseViewModel(application)
