/*
 * Shows salesmen as rows of name and mobile. setList supplies the data, onBindViewHolder fills
 * each row, and a tap on a row calls the listener given to setListener with the position and that
 * salesman.
 */
package com.elnoria.hschefu.oa.oasystem.module.map.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.map.vo.SalesmanVo

/** The salesmen found by the map screen's search box; a tap hands the salesman to the listener. */
class ManAdapter : RecyclerView.Adapter<ManAdapter.ViewHolder>() {

    private var list: List<SalesmanVo> = ArrayList()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, vo: SalesmanVo)
    }

    /**
     * Swaps the reference without any notify call, so the RecyclerView shows the new rows only
     * after the caller notifies the adapter.
     */
    fun setList(list: List<SalesmanVo>) {
        this.list = list
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_salesman, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vo = list[position]
        holder.tvName.text = "${vo.userName}  ${vo.userMobile}"
        // The position is read at tap time while vo was captured at bind time; adapterPosition is
        // RecyclerView.NO_POSITION (-1) if the holder is detached.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition, vo) }
    }
}
