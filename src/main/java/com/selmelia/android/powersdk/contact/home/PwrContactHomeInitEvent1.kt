/*
 * Handles header events on the contact home screen. Only the second right button acts, opening
 * contact search with fixed arguments; back and the other right controls do nothing.
 */
package com.selmelia.android.powersdk.contact.home

import com.selmelia.android.powersdk.base.util.PwrRouteUtil
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView

/**
 * 通讯录首页标题栏：右侧第二个按钮为搜索（联系人、班级、群聊）
 */
class PwrContactHomeInitEvent1 : PwrPageHeaderView.PageHeaderEvent {
    override fun onNavBackClick() {
    }

    override fun onRightTextClick() {
    }

    override fun onRightBtnClick() {
    }

    override fun onRightBtnTwoClick() {
        PwrRouteUtil.jumpContactSearch(null, 0, true, true, true, false, false, 0, "完成", 0, null, null)
    }
}
