/*
 * Shows user details as white cards built in code, one per inner list, with one row per key-value
 * pair. Each row has a fixed-width key column and a value column that takes the rest of the width.
 * setList swaps the whole data set and redraws everything.
 */
package com.selmelia.android.powersdk.contact.userInfo

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmelia.android.powersdk.component.util.PWRUiUtil
import com.selmelia.android.powersdk.contact.bean.PwrKeyValueDto

/**
 * 用户详情：每个单位一张卡片，卡片中为名称-内容行
 */
class PwrUserDetailAdapter(private var list: List<ArrayList<PwrKeyValueDto>>) :
    RecyclerView.Adapter<PwrUserDetailAdapter.CardHolder>() {

    /**
     * The holder's view is the card itself, and rows are added to it directly.
     */
    class CardHolder(val card: LinearLayout) : RecyclerView.ViewHolder(card)

    fun setList(list: List<ArrayList<PwrKeyValueDto>>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val card = LinearLayout(parent.context)
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundColor(Color.WHITE)
        val padding = PWRUiUtil.dp2px(16f)
        card.setPadding(padding, PWRUiUtil.dp2px(8f), padding, PWRUiUtil.dp2px(8f))
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = PWRUiUtil.dp2px(10f)
        card.layoutParams = params
        return CardHolder(card)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        // Holders are recycled, so the old rows are removed before this card's rows are added;
        // without this, rows would pile up.
        holder.card.removeAllViews()
        for (row in list[position]) {
            val line = LinearLayout(holder.card.context)
            line.gravity = Gravity.TOP
            line.setPadding(0, PWRUiUtil.dp2px(8f), 0, PWRUiUtil.dp2px(8f))
            val key = TextView(holder.card.context)
            key.text = row.key
            key.setTextColor(Color.parseColor("#999999"))
            // Keys get a fixed 90dp column so that the values of every row line up.
            line.addView(key, LinearLayout.LayoutParams(PWRUiUtil.dp2px(90f), ViewGroup.LayoutParams.WRAP_CONTENT))
            val value = TextView(holder.card.context)
            value.text = row.value
            value.setTextColor(Color.parseColor("#333333"))
            // Zero width with weight 1 makes the value fill the rest of the line, so long text
            // wraps within the value column.
            line.addView(value, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            holder.card.addView(line)
        }
    }

    override fun getItemCount(): Int = list.size
}
