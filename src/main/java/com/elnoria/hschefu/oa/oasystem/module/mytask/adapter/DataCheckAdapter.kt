/*
 * Lists plain strings as checkbox rows. Assigning list replaces the data and redraws every row.
 * Each bind sets the checkbox text from the string at that position.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton

import com.cydador.dt_ext.exlib.commons.view.BaseRecyleAdapter
import com.elnoria.hschefu.oa.R

class DataCheckAdapter(val context: Context) : RecyclerView.Adapter<BaseRecyleAdapter>() {

    /**
     * The setter calls notifyDataSetChanged, so changing the list's contents in place does not
     * refresh the rows.
     */
    var list: ArrayList<String> =  ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyleAdapter {
        // Inflated without a parent, so the item's root layout params are not applied from the
        // RecyclerView.
        return BaseRecyleAdapter(
            LayoutInflater.from(context).inflate(
                R.layout.item_task_data_check,
                null
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseRecyleAdapter, position: Int) {
        list[position].apply {
            holder.setText(R.id.cb_item, this)
            holder.setOnCheckedChangeListener(R.id.cb_item, object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                }
            })
        }
    }
}
