/*
 * Single-choice list of role names drawn as checkboxes. The position of the chosen row is held in
 * select, and binding checks only that row. A tap on another row moves select and redraws the old
 * row. It then reports the new choice through the callback set by setListener. The chosen row
 * cannot be unchecked, so one row stays selected whenever the list is not empty.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.MobileRolesVo

class FilterAdapter(
    var list: ArrayList<MobileRolesVo>
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    var select: Int = 0

    private var listener: ((Int, MobileRolesVo) -> Unit)? = null

    fun setListener(listener: (Int, MobileRolesVo) -> Unit) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.checkBox.text = list[position].name
        // Clears the recycled holder's old listener first, so the isChecked assignment below does
        // not fire it.
        holder.checkBox.setOnCheckedChangeListener(null)

        holder.checkBox.isChecked = select == position

        holder.checkBox.setOnCheckedChangeListener { _, b ->
            if (b) {
                val old = select
                // Example: select 0, tap row 2 gives select 2, row 0 is redrawn unchecked, and the
                // callback gets (2, item).
                if (old == position) return@setOnCheckedChangeListener
                select = position
                notifyItemChanged(old)
                listener?.invoke(position, list[position])
            } else {
                if (select == position) {
                    // Unchecking the selected row checks it again; that re-fires this listener
                    // with true, which the old == position guard ignores.
                    holder.checkBox.setChecked(true)
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
