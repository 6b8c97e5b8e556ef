/*
 * Binds the contact home list, using each contact's type field directly as the view type. Type 4
 * inflates a split header showing bookName; every other type uses the item layout with the
 * checkbox hidden. Unit rows (1 and 6) are bold and not clickable, types 0 and 7 show the default
 * avatar, and types 3 and 5 are indented 24dp. Taps on the other item rows go to OnItemClick with
 * the row's type, position and contact.
 */
package com.selmelia.android.powersdk.contact.home

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.contact.R

/**
 * 通讯录首页列表。行类型(PwrContact.type)：0 群聊，1/6 单位，2 组织架构，3 部门，4 班级标题，5 班级，7 上下级单位；
 * 0、2、3、5、7可点击
 */
class PwrContactAdapter(
    private val context: Context?,
    private val list: List<PwrContact>,
    private val selectMode: Int,
    private val onItemClick: OnItemClick?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClick {
        fun onClick(type: Int, position: Int, bean: PwrContact?)
    }

    private class SplitHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.itemSplit)!!
    }

    private class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cb: CheckBox = view.findViewById(R.id.itemCb)!!
        val icon: ImageView = view.findViewById(R.id.itemIcon)!!
        val name: TextView = view.findViewById(R.id.itemName)!!
    }

    /**
     * Each distinct type value is its own view type, so rows of different types never share a
     * recycled holder, even though all but 4 use the same layout.
     */
    override fun getItemViewType(position: Int): Int = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 4) {
            SplitHolder(inflater.inflate(R.layout.pwr_item_contact_split, parent, false))
        } else {
            ItemHolder(inflater.inflate(R.layout.pwr_item_contact, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = list[position]
        if (holder is SplitHolder) {
            holder.name.text = contact.bookName
            return
        }
        holder as ItemHolder
        holder.cb.visibility = View.GONE
        holder.name.text = contact.bookName
        val isUnit = contact.type == 1 || contact.type == 6
        holder.name.setTypeface(null, if (isUnit) Typeface.BOLD else Typeface.NORMAL)
        holder.icon.visibility = if (contact.type == 0 || contact.type == 7) View.VISIBLE else View.GONE
        if (holder.icon.visibility == View.VISIBLE) {
            holder.icon.setImageResource(R.mipmap.pwr_img_list_user_default)
        }
        // 缩进：单位下的部门、班级
        val indent = if (contact.type == 3 || contact.type == 5) 24 else 0
        // 24dp is scaled by the display density, for example 24 × 3.0 = 72px on a 3x screen; other
        // rows get 0.
        holder.name.setPadding((indent * holder.itemView.resources.displayMetrics.density).toInt(), 0, 0, 0)
        if (isUnit) {
            // Units get no listener, so tapping one does nothing.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener(object : PwrSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Position and item are read at tap time, so the callback sees the row's
                    // current place in the list.
                    val index = holder.adapterPosition
                    if (index != RecyclerView.NO_POSITION) {
                        onItemClick?.onClick(list[index].type, index, list[index])
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int = list.size
}
