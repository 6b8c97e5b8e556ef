/*
 * RecyclerView adapter that lists a class's members flat: a teacher header with its count, the
 * teachers, a parent header with its count, then the parents. In select mode each member row shows
 * a checkbox whose state is read from the static state in PwrLaunchGroupChatActivity. Initial
 * members always show as checked and cannot be toggled. Other members are looked up in
 * selectedUserMap under this adapter's unitId. The adapter never writes that map, so the listener
 * must update it, or the box reverts on the next rebind.
 */
package com.selmelia.android.powersdk.contact.classcontact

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
import com.selmelia.android.powersdk.contact.home.PwrLaunchGroupChatActivity

/**
 * 班级成员：教师标题、教师、家长标题、家长。选择模式下点击切换选中（按unitId存于选择表）
 */
class PwrClazzAddressAdapter(
    private val context: Context?,
    private val unitId: String,
    private val teachers: List<PwrContact>,
    private val parents: List<PwrContact>,
    private val user: PwrLoginedUser?,
    private var isSelect: Boolean,
    private val type: Int,
    private val onItemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(clazzMember: PwrContact?, isSelect: Boolean)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** 当前显示的行：标题(String)或成员 */
    private fun rows(): List<Any> {
        /**
         * Rebuilt on each call. Header strings sit at position 0 and at teachers.size + 1, so 3
         * teachers put the parent header at position 4.
         */
        val rows = ArrayList<Any>()
        rows.add("教师（" + teachers.size + "）")
        rows.addAll(teachers)
        rows.add("家长（" + parents.size + "）")
        rows.addAll(parents)
        return rows
    }

    fun notifyDataSetChanged(isSelect: Boolean) {
        this.isSelect = isSelect
        notifyDataSetChanged()
    }

    private fun isChecked(member: PwrContact) =
        PwrLaunchGroupChatActivity.initMemberIdList.contains(member.userId)
                || PwrLaunchGroupChatActivity.selectedUserMap[unitId]?.contains(member.userId) == true

    /**
     * A String row is a header (type 0) and anything else is a member (type 1); onCreateViewHolder
     * picks the layout from this value.
     */
    override fun getItemViewType(position: Int): Int = if (rows()[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.pwr_item_contact_split else R.layout.pwr_item_contact
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows()[position]
        if (row is String) {
            holder.itemView.findViewById<TextView>(R.id.itemSplit)!!.text = row
            return
        }
        val member = row as PwrContact
        val cb = holder.itemView.findViewById<CheckBox>(R.id.itemCb)!!
        cb.visibility = if (isSelect) View.VISIBLE else View.GONE
        // Left unchecked outside select mode even for a selected member, because recycled rows
        // must reset their checkbox.
        cb.isChecked = isSelect && isChecked(member)
        holder.itemView.findViewById<TextView>(R.id.itemName)!!.text = member.bookName
        PwrIconUtil.setUserIconImage(context, holder.itemView.findViewById<ImageView>(R.id.itemIcon)!!, PWRUiUtil.dp2px(36f),
            PwrEnvConfigManager.getInstance().iconShowType, member.headUrl, member.bookName, 4f,
            R.mipmap.pwr_img_list_user_default)
        holder.itemView.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (isSelect) {
                    // Initial members are locked: the click is ignored, so they stay checked.
                    if (PwrLaunchGroupChatActivity.initMemberIdList.contains(member.userId)) return
                    // Toggles from the stored selection rather than the box's current state, then
                    // passes the new value to the listener.
                    cb.isChecked = !isChecked(member)
                    onItemClickListener?.onItemClick(member, cb.isChecked)
                } else {
                    onItemClickListener?.onItemClick(member, false)
                }
            }
        })
    }

    /**
     * Two header rows plus every member; this count must match the size of rows().
     */
    override fun getItemCount(): Int = teachers.size + parents.size + 2
}
