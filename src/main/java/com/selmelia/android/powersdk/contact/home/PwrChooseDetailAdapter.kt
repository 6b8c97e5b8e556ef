/*
 * Lists the chosen departments and people, with spacer rows between groups. A contact whose
 * bookType is USER gets USER_TYPE, any other contact gets DEPT_TYPE, and everything else gets type
 * 0, which inflates the split layout. Contact rows hide the checkbox and icon and show the name
 * with a "删除" label. Tapping the label reports the view type, current position and item to
 * OnDeleteItem; the adapter removes nothing itself.
 */
package com.selmelia.android.powersdk.contact.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmelia.android.powersdk.base.bean.PwrContact
import com.selmelia.android.powersdk.base.bean.PwrEmptyDto
import com.selmelia.android.powersdk.base.bean.PwrSplitMenuDto
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener
import com.selmelia.android.powersdk.contact.R
import com.selmelia.android.powersdk.contact.enums.PwrBookTypeEnum

/**
 * 已选择的部门和人员，每行右侧"删除"
 */
class PwrChooseDetailAdapter(
    private val context: Context?,
    private val list: List<PwrEmptyDto>,
    private val onDeleteItem: OnDeleteItem?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnDeleteItem {
        fun delete(itemType: Int, position: Int, baseMenuDto: PwrEmptyDto?)
    }

    /**
     * One plain holder serves both layouts, so views are found again on every bind.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int {
        val dto = list[position]
        return when {
            dto is PwrContact && dto.bookType == PwrBookTypeEnum.USER.value -> PwrChooseDetailActivity.USER_TYPE
            dto is PwrContact -> PwrChooseDetailActivity.DEPT_TYPE
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.pwr_item_contact_split else R.layout.pwr_item_contact
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto = list[position]
        // Every item that is not a PwrContact is expected to be a PwrSplitMenuDto, since the code
        // below casts the rest to PwrContact.
        if (dto is PwrSplitMenuDto) {
            holder.itemView.findViewById<TextView>(R.id.itemSplit)!!.text = dto.name
            return
        }
        holder.itemView.findViewById<View>(R.id.itemCb)!!.visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.itemIcon)!!.visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.itemName)!!.text = (dto as PwrContact).bookName
        val delete = holder.itemView.findViewById<TextView>(R.id.itemRight)!!
        delete.text = "删除"
        delete.setOnClickListener(object : PwrSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The position is read at click time, so a row that moved after earlier deletions
                // reports its current index. NO_POSITION means the row is leaving the list, and
                // the tap is ignored.
                val index = holder.adapterPosition
                if (index != RecyclerView.NO_POSITION) {
                    onDeleteItem?.delete(getItemViewType(index), index, list[index])
                }
            }
        })
    }

    override fun getItemCount(): Int = list.size
}
