/*
 * Turns a list of ApplyClueBean into item_apply_clue rows for a RecyclerView, each showing
 * customer name, formatted phone and clue creation time. The list is held by reference, so a
 * caller that changes it, as ApplyClueDetailActivity does, must then call notifyDataSetChanged.
 * Row clicks go to the optional listener along with the bean and its position.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.message.ApplyClueBean
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils

class ApplyClueAdapter(var list: java.util.ArrayList<ApplyClueBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused for every later inflation.
     */
    private var act: Context? = null
    /**
     * Public, so it can be set directly as well as through setOnItemClickListener; while it is
     * null, clicks do nothing.
     */
    var listener: ((ApplyClueBean, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (ApplyClueBean, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        val view = LayoutInflater.from(act).inflate(R.layout.item_apply_clue, parent, false)
        return ApplyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ApplyViewHolder) {
            bindApply(holder, position)
        }
    }

    private fun bindApply(holder: ApplyViewHolder, position: Int) {
        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous row when views are recycled.
        holder.rootView.setOnClickListener {
            if (listener != null) {
                listener!!(list[position], position)
            }
        }
        holder.name.text = list[position].customerName
        holder.phone.text = StringUtils.formatPhone(list[position].phoneNum)
        holder.time.text = TimeUtils.dateFormat(list[position].clueCreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up its three TextViews once, at creation, so bindApply does not search the view
     * hierarchy on each bind.
     */
    class ApplyViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var time: TextView = rootView.findViewById(R.id.time) as TextView
        var phone: TextView = rootView.findViewById(R.id.phone) as TextView
        var name: TextView = rootView.findViewById(R.id.name) as TextView

    }
}
