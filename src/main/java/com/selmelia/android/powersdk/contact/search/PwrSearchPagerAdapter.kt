/*
 * Backs the search screen's tab pager: each page is a RecyclerView whose rows come from the inner
 * list of dataList at the page's position. Rows are either PwrSearchSplit headers, which report
 * their type through splitClick, or result rows whose kind typeOf derives and whose clicks go out
 * through itemClick. Pages are kept in a SparseArray by position so refreshData can redraw one
 * page after its list changes. The first page created triggers onLoadComplete once. In selectMode
 * 2, contact rows show a checkbox whose state comes from
 * PwrLaunchGroupChatActivity.selectedUserMap.
 */
package com.selmelia.android.powersdk.contact.search

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser
import com.selmelia.android.powersdk.base.bean.PwrSearchGroupDto
import com.selmelia.android.powersdk.base.util.PwrIconUtil
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.component.widget.PwrTabViewPager
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.home.PwrLaunchGroupChatActivity

/**
 * 搜索结果的标签页：每页一个列表。行：分类标题（点击进入该类标签）、联系人(类型1)、群聊(2)、班级(3)。
 * selectMode为2时联系人可勾选
 */
class PwrSearchPagerAdapter(
    private val context: Context,
    private var dataList: List<MutableList<Any>>,
    private val selectMode: Int,
    private val user: PwrLoginedUser?,
    private val onLoadCompleteListener: PwrTabViewPager.OnLoadCompleteListener?,
    private val clickListener: ClickListener?
) : PagerAdapter() {

    interface ClickListener {
        /**
         * Receives the type stored in the clicked PwrSearchSplit header.
         */
        fun splitClick(type: Int)

        /**
         * isSelect is the checkbox state after the click; rows without a visible checkbox are not
         * toggled.
         */
        fun itemClick(type: Int, obj: Any?, isSelect: Boolean)
    }

    /**
     * Holds only attached pages, since destroyItem removes each entry. refreshData on a page that
     * was destroyed or never created therefore does nothing.
     */
    private val pages = SparseArray<RecyclerView>()
    /**
     * Set on the first instantiateItem and never cleared, so onLoadComplete fires once per adapter
     * even when pages are recreated.
     */
    private var loaded = false

    fun updateDataList(dataList: List<MutableList<Any>>) {
        // Only swaps the reference. Each ResultAdapter reads dataList on every call, so pages show
        // the new lists once they are notified, for example through refreshData.
        this.dataList = dataList
    }

    /** 刷新第position页 */
    fun refreshData(position: Int, scrollToTop: Boolean) {
        // Returns quietly when the page at position is not attached.
        val page = pages.get(position) ?: return
        page.adapter?.notifyDataSetChanged()
        if (scrollToTop) page.scrollToPosition(0)
    }

    override fun getCount(): Int = dataList.size

    /**
     * instantiateItem returns the RecyclerView itself as the key object, so an identity comparison
     * is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = RecyclerView(context)
        page.layoutManager = LinearLayoutManager(context)
        page.adapter = ResultAdapter(position)
        container.addView(page)
        pages.put(position, page)
        if (!loaded) {
            loaded = true
            // Posted to the container, so the listener runs after this call returns and the page
            // has been added.
            container.post { onLoadCompleteListener?.onLoadComplete() }
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.remove(position)
    }

    /**
     * PwrSearchGroupDto rows are groups (2). A PwrContact with a null or blank userId counts as a
     * class (3). Any other row, including a contact with a userId, is a contact (1).
     */
    private fun typeOf(obj: Any): Int = when {
        obj is PwrSearchGroupDto -> 2
        obj is PwrContact && obj.userId.isNullOrBlank() -> 3
        else -> 1
    }

    /**
     * True only when the contact's unitId maps to a collection containing its userId; an absent
     * unit gives false.
     */
    private fun isChecked(contact: PwrContact) =
        PwrLaunchGroupChatActivity.selectedUserMap[contact.unitId]?.contains(contact.userId) == true

    private inner class ResultAdapter(val position: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Falls back to an empty list when dataList was replaced by a shorter list, so a stale
         * page shows no rows instead of indexing out of range.
         */
        private fun rows(): List<Any> = if (position < dataList.size) dataList[position] else ArrayList()

        /**
         * View type 0 is a split header and 1 is any result row; onCreateViewHolder picks the
         * layout from this.
         */
        override fun getItemViewType(index: Int): Int = if (rows()[index] is PwrSearchViewModel.PwrSearchSplit) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) R.layout.pwr_item_contact_split else R.layout.pwr_item_contact
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val row = rows()[index]
            if (row is PwrSearchViewModel.PwrSearchSplit) {
                holder.itemView.findViewById<TextView>(R.id.itemSplit)!!.text = row.name
                holder.itemView.setOnClickListener(object : PwrSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        clickListener?.splitClick(row.type)
                    }
                })
                return
            }
            val type = typeOf(row)
            val cb = holder.itemView.findViewById<CheckBox>(R.id.itemCb)!!
            val name = holder.itemView.findViewById<TextView>(R.id.itemName)!!
            val right = holder.itemView.findViewById<TextView>(R.id.itemRight)!!
            val icon = holder.itemView.findViewById<ImageView>(R.id.itemIcon)!!
            // Only contact rows can be selected, and only in selectMode 2. For example, a class
            // row in selectMode 2 has no checkbox.
            val selectable = selectMode == 2 && type == 1
            cb.visibility = if (selectable) View.VISIBLE else View.GONE
            if (row is PwrContact) {
                name.text = row.bookName
                right.text = row.unitName
                // Set on every bind because holders are recycled; otherwise a reused contact row
                // would show the previous row's check.
                cb.isChecked = selectable && isChecked(row)
                PwrIconUtil.setUserIconImage(context, icon, PWRUiUtil.dp2px(36f),
                    PwrEnvConfigManager.getInstance().iconShowType, row.headUrl, row.bookName, 4f,
                    R.mipmap.pwr_img_list_user_default)
            } else if (row is PwrSearchGroupDto) {
                name.text = row.groupName
                right.text = ""
                icon.setImageResource(R.mipmap.pwr_img_list_user_default)
            }
            holder.itemView.setOnClickListener(object : PwrSingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (selectable) {
                        // Toggled first so the listener receives the new state: clicking an
                        // unchecked contact sends isSelect true.
                        cb.isChecked = !cb.isChecked
                    }
                    clickListener?.itemClick(type, row, cb.isChecked)
                }
            })
        }

        override fun getItemCount(): Int = rows().size
    }
}
