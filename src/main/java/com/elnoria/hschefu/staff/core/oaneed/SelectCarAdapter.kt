/*
 * setList only swaps the reference and does not notify, so the caller has to refresh the adapter
 * itself; each click reads the listener when it fires, so it can be set after binding.
 */
package com.elnoria.hschefu.staff.core.oaneed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean
import com.elnoria.hschefu.staff.R

/**
 * Rows of SelectCarListActivity: one car each (name, plate, price in yuan); a tap hands the car
 * and its position to the listener.
 */
class SelectCarAdapter : RecyclerView.Adapter<SelectCarAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(bean: SelectCarBean, position: Int)
    }

    private var list: List<SelectCarBean> = ArrayList()
    private var listener: OnItemClickListener? = null

    fun setList(list: List<SelectCarBean>) {
        this.list = list
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_car, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        // The first name that is not null wins, in the order carDetailName, car_detail_name,
        // carName.
        holder.name.text = bean.carDetailName ?: bean.car_detail_name ?: bean.carName
        holder.lpn.text = bean.carLpn
        holder.price.text = "${bean.carPriceYuan}元"
        // adapterPosition is read when the click happens, not when the row was bound, so a row
        // that moved reports its current slot; during removal it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener { listener?.onItemClick(bean, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_car_name)
        val lpn: TextView = view.findViewById(R.id.tv_car_lpn)
        val price: TextView = view.findViewById(R.id.tv_car_price)
    }
}
