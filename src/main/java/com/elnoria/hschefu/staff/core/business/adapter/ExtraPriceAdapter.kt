/*
 * Lists extra charges, one row per OrderExtraAmountVo, showing its item name and its amount passed
 * straight to StringUtils.formatPriceComma. Unlike ExtraOrderInfoAdapter, this adapter adds no
 * division and no "¥" prefix. The list defaults to empty and can be replaced, but any change needs
 * a notify call to refresh the rows.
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
import com.elnoria.hschefu.staff.utils.StringUtils

import java.util.ArrayList

/**
 *  @description 额外费用列表
 */
class ExtraPriceAdapter(var list: ArrayList<OrderExtraAmountVo> = ArrayList()) :
    RecyclerView.Adapter<ExtraPriceAdapter.ViewHolder>() {
    /**
     * This is taken from the first parent in onCreateViewHolder and used for every later
     * inflation.
     */
    var context: Context? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The ViewHolder fields are non-null, so these safe calls always go through.
        holder.name?.text = list[position].itemName
        holder.price?.text = StringUtils.formatPriceComma(list[position].amount)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row layout is the same one used by ExtraOrderInfoAdapter.
        if (context == null) context = parent.context
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_order_extra, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var name: TextView = rootView.findViewById(R.id.tv_order_extra) as TextView
        var price: TextView = rootView.findViewById(R.id.tv_money) as TextView
    }
}
