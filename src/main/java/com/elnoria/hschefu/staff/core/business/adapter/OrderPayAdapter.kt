/*
 * Lists the payments of an order, one row per OrderPayVo, each with a numbered label and a price
 * line built from its amount and pay type.
 */
package com.elnoria.hschefu.staff.core.business.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.order.OrderPayVo
import com.elnoria.hschefu.staff.utils.StringUtils

class OrderPayAdapter(var list: ArrayList<OrderPayVo> = arrayListOf()) : RecyclerView.Adapter<OrderPayAdapter.ViewHolder>() {
    var context: Context? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label counts from one, so the item at position 0 shows 1 and the item at position 2
        // shows 3.
        holder.name?.text = "第${position + 1}笔"
        // The amount is formatted by StringUtils.formatPriceComma, and payTypeStr follows in
        // full-width parentheses.
        holder.price?.text = "${StringUtils.formatPriceComma(list[position].amount)}（${list[position].payTypeStr()}）"
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderPayAdapter.ViewHolder {
        // Only the first parent's Context is kept, and the inflater reuses it for later holders.
        if (context == null) {
            context = parent.context
        }
        return OrderPayAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_extra, parent, false))
    }


    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var name: TextView = rootView.findViewById<View>(R.id.name) as TextView
        var price: TextView = rootView.findViewById<View>(R.id.price) as TextView
    }
}
