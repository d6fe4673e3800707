/*
 * Backs a list of six fixed price-range choices in which at most one row is highlighted. The index
 * held in select decides each row's look when it is bound. A tap calls change, which moves select,
 * redraws the old and new rows, and reports the chosen index and label to listener.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R

class PriceAdapter : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {
    
    var listener: ((Int, String) -> Unit)? = null
    /**
     * Index of the highlighted row. It starts at 0, so the first label shows as selected before
     * any tap. Null or -1 means no row is highlighted.
     */
    private var select: Int? = 0
    private val list = arrayOf("不限", "3万以下", "3-5万", "5-10万", "10-25万", "25万及以上")
    
    fun setOnItemClickListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_price_list_item, parent, false)
        return ViewHolder(view)
    }
    
    override fun getItemCount(): Int {
        return list.size
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = list[position]
        
        // Both branches set every styled property, so a recycled view never keeps the highlight of
        // the row it showed before.
        if (select == null || select != position) {
            holder.layout.setBackgroundResource(R.drawable.bg_circ_ash)
            holder.textTitle.setTextColor(AppManager.instance.resources.getColor(R.color.txt_ash))
            holder.ima.visibility = View.GONE
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_circ_blue)
            holder.textTitle.setTextColor(AppManager.instance.resources.getColor(R.color.app_color))
            holder.ima.visibility = View.VISIBLE
        }
        
        holder.rootView.setOnClickListener {
            change(position)
        }
    }
    
    private var oldPrice: Int? = null
    /**
     * Only the previous and the new rows are notified; moving from 2 to 4 rebinds rows 2 and 4.
     * Passing -1 clears the highlight without calling the listener.
     */
    fun change(pos: Int) {
        oldPrice = select
        select = pos
        if (oldPrice != null && oldPrice!! != -1)
            notifyItemChanged(oldPrice!!)
        if (select != null && select!! != -1)
            notifyItemChanged(select!!)
        if (pos != -1)
            listener?.invoke(pos, list[pos])
    }
    
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle = itemView.findViewById(R.id.r1) as TextView
        var ima = itemView.findViewById(R.id.ima) as ImageView
        var layout = itemView.findViewById<View>(R.id.temp_layout)
        
    }
}
