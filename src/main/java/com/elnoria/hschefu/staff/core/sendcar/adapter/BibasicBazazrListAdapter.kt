/*
 * Lists the name of each BazaarBean in a RecyclerView, one row per item. Tapping a row passes that
 * item to an optional listener lambda set through setOnItemClickListener. If no listener is set,
 * taps do nothing.
 */
package com.elnoria.hschefu.staff.core.sendcar.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.store.BazaarBean

import org.jetbrains.anko.AnkoLogger

class BibasicBazazrListAdapter(val list: List<BazaarBean>) : RecyclerView.Adapter<BibasicBazazrListAdapter.ViewHolder>(), AnkoLogger {

    var listener:((bean:BazaarBean)->Unit)?=null

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Looks up the title view once per inflated row, so binding only sets text.
         */
        var textTitle: TextView = rootView.findViewById<View>(R.id.text_title) as TextView
    }
    fun setOnItemClickListener(listener:((bean:BazaarBean)->Unit)){
        this.listener=listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = list[position].name
        holder.rootView.setOnClickListener {
            // Looks the item up by the position captured at bind time when the row is tapped.
            listener?.invoke(list[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_bazalist_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
