/*
 * Shows an order's price lines in one list. The fixed entries from regularMap come first, in the
 * map's insertion order, with their price strings shown as given. The OrderExtraAmountVo items
 * from extraList follow, with a "¥" prefix added to MathUtil.dividedBy100 of their amount. The row
 * position alone decides which source a row comes from.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo
import com.elnoria.hschefu.staff.utils.MathUtil

import java.util.ArrayList
import java.util.LinkedHashMap

class ExtraOrderInfoAdapter(private val extraList: ArrayList<OrderExtraAmountVo>,
                            private val regularMap: LinkedHashMap<String, String>) : RecyclerView.Adapter<ExtraOrderInfoAdapter.ViewHolder>() {


    /**
     * This is captured from the first parent seen and reused for every inflation.
     */
    var context: Context? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name: String
        val price: String
        // For example, with 2 map keys and 3 extras the count is 5. Positions 0 and 1 are map
        // entries, and position 3 maps to extraList[1].
        if (position < regularMap.keys.size) {
            // 正常订单详情
            name = regularMap.keys.elementAt(position)
            // The key comes from the map's own key set, so this lookup finds it.
            price = regularMap[name]!!
        } else {
            // 额外信息
            val extraVo = extraList[position - regularMap.keys.size]
            name = extraVo.itemName
            price = "¥" + MathUtil.dividedBy100(extraVo.amount)
        }

        holder.name.text = name
        holder.price.text = price
    }

    override fun getItemCount(): Int {
        // Map rows and extra rows are added together, so both collections must stay stable between
        // notifications.
        return extraList.size + regularMap.keys.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) context = parent.context
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_order_extra, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * This layout is shared with ExtraPriceAdapter.
         */
        var name: TextView = rootView.findViewById(R.id.tv_order_extra) as TextView
        var price: TextView = rootView.findViewById(R.id.tv_money) as TextView
    }
}
