/*
 * Binds one level of the organisation list. Entries with bookType 0 become 10dp spacer rows; every
 * other entry gets a row with a checkbox, avatar, name and a right-hand label. Units and
 * departments show "下级" and no avatar, while people get an avatar through PwrIconUtil. Checked
 * state is not kept here but read from the maps and list on PwrLaunchGroupChatActivity, so other
 * screens share the same selection. Clicks go to OnItemClickListener, and the adapter itself only
 * flips the checkbox.
 */
package com.selmelia.android.powersdk.contact.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmelia.android.powersdk.base.PwrEnvConfigManager
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser
import com.selmelia.android.powersdk.base.util.PwrIconUtil
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum

/**
 * 组织架构一级的列表：单位/部门行（右侧"下级"进入下一级），空白条目为分隔，其后为人员。
 * 选择模式下点击行切换选中（按unitId存于PwrLaunchGroupChatActivity的选择表），初始成员勾选且不可改
 */
class PwrAddressListAdapter(
    private val context: Context?,
    private val unitId: String?,
    private val list: List<PwrContact>,
    private val isSelect: Boolean,
    private val loginedUser: PwrLoginedUser?,
    private var showOtherOrg: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        /**
         * nextDept true asks the listener to open the next level; isSelect carries the new checked
         * state in select mode.
         */
        fun onItemClick(addressBook: PwrContact?, nextDept: Boolean, isSelect: Boolean)
    }

    private var onItemClickListener: OnItemClickListener? = null

    private class SplitHolder(view: View) : RecyclerView.ViewHolder(view)

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cb: CheckBox = view.findViewById(R.id.itemCb)!!
        val icon: ImageView = view.findViewById(R.id.itemIcon)!!
        val name: TextView = view.findViewById(R.id.itemName)!!
        val right: TextView = view.findViewById(R.id.itemRight)!!
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun notifyDataSetChanged(showOtherOrg: Boolean) {
        this.showOtherOrg = showOtherOrg
        notifyDataSetChanged()
    }

    private fun isOrg(contact: PwrContact) =
        contact.bookType == PwrBookTypeEnum.UNIT.value || contact.bookType == PwrBookTypeEnum.DEPT.value

    /**
     * Units and departments are looked up by bookId in selectedDeptMap, and people by userId in
     * initMemberIdList or selectedUserMap. Both maps are keyed by this list's unitId, and a
     * missing entry counts as unchecked.
     */
    private fun isChecked(contact: PwrContact): Boolean {
        return if (isOrg(contact)) {
            PwrLaunchGroupChatActivity.selectedDeptMap[unitId]?.contains(contact.bookId) == true
        } else {
            PwrLaunchGroupChatActivity.initMemberIdList.contains(contact.userId)
                    || PwrLaunchGroupChatActivity.selectedUserMap[unitId]?.contains(contact.userId) == true
        }
    }

    /**
     * Only bookType 0 gives view type 0, the spacer; every other value, unknown ones included,
     * gives a normal row.
     */
    override fun getItemViewType(position: Int): Int = if (list[position].bookType == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            val split = inflater.inflate(R.layout.pwr_item_contact_split, parent, false)
            split.layoutParams.height = PWRUiUtil.dp2px(10f)
            return SplitHolder(split)
        }
        return ItemHolder(inflater.inflate(R.layout.pwr_item_contact, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemHolder) return
        val contact = list[position]
        val org = isOrg(contact)
        // Initial members stay checked and disabled in select mode, and row taps do nothing for
        // them.
        val initMember = !org && PwrLaunchGroupChatActivity.initMemberIdList.contains(contact.userId)
        holder.name.text = contact.bookName
        holder.cb.visibility = if (isSelect) View.VISIBLE else View.GONE
        // Outside select mode the box is hidden and left unchecked, so a recycled row carries no
        // stale state.
        holder.cb.isChecked = isSelect && isChecked(contact)
        holder.cb.isEnabled = !initMember
        holder.right.text = if (org) "下级" else ""
        if (org) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            PwrIconUtil.setUserIconImage(context, holder.icon, PWRUiUtil.dp2px(36f),
                PwrEnvConfigManager.getInstance().iconShowType, contact.headUrl, contact.bookName, 4f,
                R.mipmap.pwr_img_list_user_default)
        }
        // Set on every row, person rows included, and it always sends nextDept true.
        holder.right.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                onItemClickListener?.onItemClick(contact, true, false)
            }
        })
        holder.itemView.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (!isSelect) {
                    onItemClickListener?.onItemClick(contact, org, false)
                    return
                }
                if (initMember) return
                // The new state inverts what the shared selection says now, not the checkbox. The
                // next tap reads the maps again, so unless the listener records the change, the
                // same value is sent twice.
                val checked = !isChecked(contact)
                holder.cb.isChecked = checked
                onItemClickListener?.onItemClick(contact, false, checked)
            }
        })
    }

    override fun getItemCount(): Int = list.size
}
