/*
 * Switches touch handling between itself and one child view. setChild must come first, and each
 * setNeedScrollParent call then turns on nested scrolling for the child only while this view stops
 * intercepting.
 */
package com.selmelia.android.powersdk.contact.userInfo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 头部未收起时由本视图滚动（带动外层折叠）；收起后(setNeedScrollParent(false))把滑动交给内层列表child
 */
class PwrCustomNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {
    private var child: View? = null
    private var needScrollParent = true

    fun setChild(child: View?) {
        this.child = child
    }

    fun setNeedScrollParent(needScrollParent: Boolean) {
        this.needScrollParent = needScrollParent
        // Calling this before setChild leaves the child unchanged, because child is still null and
        // setChild does not apply the flag later.
        child?.isNestedScrollingEnabled = !needScrollParent
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the flag is false, touches are never intercepted, so they reach the child list.
        return needScrollParent && super.onInterceptTouchEvent(ev)
    }
}
