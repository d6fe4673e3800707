/*
 * Supplies a RecyclerView with the filter labels for a popup. The set of labels is chosen once, at
 * construction, from string-array resources according to the type string. Each row shows one
 * label, and a tap passes that label to the listener set through setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import org.jetbrains.anko.AnkoLogger

/**
 *  弹窗列表筛选项，按 type 加载对应的筛选数组
 */

class PopListAdapter(var type: String) : RecyclerView.Adapter<PopListAdapter.ViewHolder>(),AnkoLogger{
    /**
     * Taken from the parent of the first view holder created, then reused for every later
     * inflation.
     */
    private lateinit var act:Context

    /**
     * Stays null until a listener is set, and taps are ignored until then.
     */
    var listener : ((String) -> Unit)? = null
    private val strTitle = mutableListOf<String>()

    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    init {
        // Only four fixed type strings load an array. Any other type leaves the list empty, so the
        // adapter shows zero rows. Changing type after construction does not reload the labels.
        when(type){
            "我要卖的车"->strTitle.addAll(AppManager.instance.resources.getStringArray(R.array.array_sell_car_filter))
            "我的车辆"->strTitle.addAll(AppManager.instance.resources.getStringArray(R.array.array_put_car_filter))
            "车辆检测"->strTitle.addAll(AppManager.instance.resources.getStringArray(R.array.array_d_car_filter))
            "车辆评估"->strTitle.addAll(AppManager.instance.resources.getStringArray(R.array.array_a_car_filter))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (!::act.isInitialized)act = parent.context
        val view = LayoutInflater.from(act).inflate(R.layout.layout_pop_list_item, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = strTitle[position]
        // The click reads the label at the position captured when this row was bound.
        holder.rootView.setOnClickListener {
            listener?.invoke(strTitle[position])
        }
    }


    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById<View>(com.ellezo.sign.R.id.title) as TextView
    }

}
