/*
 * Shows a fixed six-row sort menu and turns the chosen row into entries in the shared
 * FilterManager. Row taps only call back through listener with the position and title. The check
 * mark and the filters change only when siglenChange is called, which also redraws the old and new
 * rows. onBindViewHolder draws each row from checked, so checked and savePosition must agree for
 * the list to show one ticked row.
 */
package com.elnoria.hschefu.staff.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.AppManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.utils.FilterManager
import org.jetbrains.anko.find

/**
 * This is a single-choice list of six sort options. checked marks the checked row, and
 * siglenChange turns a choice into car_order and car_desc filters.
 */
class BuyCarFilterOderAdapter : RecyclerView.Adapter<BuyCarFilterOderAdapter.ViewHolder>() {

    /**
     * Gets the tapped row's position and title; it doesn't change checked or the filters itself.
     */
    var listener: ((Int, String) -> Unit)? = null
    /**
     * 记录上次选择的位置
     */
    private var savePosition = 0
    private val strTitle = arrayOf("默认排序", "最新上架", "价格最低", "价格最高", "车龄最短", "里程最短")
    /**
     * Starts with row 0 ticked, to match savePosition's start value of 0.
     */
    val checked = booleanArrayOf(true, false, false, false, false, false)




    fun setOnItemClickListener(listener: (Int, String) -> Unit): Unit {
        this.listener = listener
    }

    /**
     * car_order （排序字段 time，price，age，mileage）
     * car_desc (防序标记1.是 0.否)
     */
    fun siglenChange(position: Int) {
        // The old row is cleared before the new one is set, so choosing the same row again leaves
        // it ticked rather than unticked.
        checked[savePosition] = false
        notifyItemChanged(savePosition)
        checked[position] = true
        notifyItemChanged(position)
        savePosition = position
        val str = strTitle[position]
        val desc = FilterData()
        val order = FilterData()
        // Positions map to car_order and car_desc codes: 1 gives time and 1, 2 gives price and 0,
        // 3 gives price and 1, 4 gives age and 1, 5 gives mileage and 0. For example, "价格最高" at
        // position 3 stores order "price" and desc "1". A position outside 0..5 would already have
        // failed on the checked array above.
        when (position) {
            // The default sort stores nothing, so both keys are removed rather than set to a
            // value.
            0 -> {
                FilterManager.removeFilter("car_desc")
                FilterManager.removeFilter("car_order")
            }
            1 -> {
                order.code = "time"
                order.name = str
                desc.code = "1"
                FilterManager.addFilter("car_order", order)
                FilterManager.addFilter("car_desc", desc)

            }
            2 -> {
                order.code = "price"
                order.name = str
                FilterManager.addFilter("car_order", order)

                desc.code = "0"
                FilterManager.addFilter("car_desc", desc)
            }
            3 -> {
                order.code = "price"
                order.name = str
                FilterManager.addFilter("car_order", order)

                desc.code = "1"
                FilterManager.addFilter("car_desc", desc)
            }
            4 -> {
                order.code = "age"
                order.name = str
                FilterManager.addFilter("car_order", order)

                desc.code = "1"
                FilterManager.addFilter("car_desc", desc)
            }
            5 -> {
                order.code = "mileage"
                order.name = str
                FilterManager.addFilter("car_order", order)

                desc.code = "0"
                FilterManager.addFilter("car_desc", desc)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = strTitle[position]
        // A checked row gets the end-side tick drawable and the check colour; the else branch
        // clears both, which matters because rows are recycled.
        if (checked[position]) {
            holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.sure, 0)
            holder.title.setTextColor(
                AppManager.getInstance().resources.getColor(R.color.txt_check_true_color)
            )
        } else {
            holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            holder.title.setTextColor(
                AppManager.getInstance().resources.getColor(R.color.txt_black_color)
            )
        }
        // Only the last row hides its divider line.
        if(position+1 == strTitle.size){
            holder.line.setVisibility(View.INVISIBLE)
        }
        holder.rootView.setOnClickListener(object :View.OnClickListener{
            //条目点击事件回调
            override fun onClick(view: View?) {
                // Position is the one captured when the row was bound.
                listener?.invoke(
                    position,
                    strTitle[position]
                )
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_buycar_filter_order, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title = rootView.find<TextView>(R.id.title)
        var line: View = rootView.findViewById(R.id.line)
    }
}
