/*
 * Keeps one list shared by all screens built on this base. Each screen adds itself in onCreate and
 * drops itself in onDestroy. finishAllActivity finishes every screen not already finishing and
 * then empties the list, so a whole chain of picking screens closes in one call.
 */
package com.selmelia.android.powersdk.contact.group

import android.app.Activity
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel

/**
 * 选人页面的基类：记住打开着的选人页面，选人完成后一起关闭
 */
abstract class PwrBaseGroupActivity<V : ViewDataBinding?, VM : PWRBaseViewModel?> : PWRBaseActivity<V, VM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        activityList.add(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        activityList.remove(this)
        super.onDestroy()
    }

    companion object {
        private val activityList: MutableList<Activity> = ArrayList()

        /** 关闭所有选人页面 */
        @JvmStatic
        fun finishAllActivity() {
            // Iterates a copy, so removals from onDestroy cannot change the list under the loop.
            for (activity in ArrayList(activityList)) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            activityList.clear()
        }
    }
}
