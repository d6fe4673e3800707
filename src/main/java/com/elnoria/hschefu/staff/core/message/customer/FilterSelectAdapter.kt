/*
 * Shows a single-choice filter list. Type 1 offers six option labels and any other type offers
 * three, and the row whose label equals str starts checked. Checking a row moves selectPos,
 * refreshes the previously selected row and passes the position, label and a code from
 * getContentType to the listener. Unchecking the selected row checks it again, so a tap cannot
 * leave nothing selected.
 */
package com.elnoria.hschefu.staff.core.message.customer

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.elnoria.hschefu.staff.R

class FilterSelectAdapter(
        var type: Int,
        var str: String
) : RecyclerView.Adapter<FilterSelectAdapter.ViewHolder>() {

    private var list: ArrayList<String> = ArrayList()
    private val typeOneOptions = arrayOf("全部", "今日新客户", "一周", "一个月", "三个月", "三个月以上")
    private val typeTwoOptions = arrayOf("全部", "正在跟进", "已成交")
    private var selectPos: Int
    private var listener: ((Int, String, Int) -> Unit)? = null

    init {
        list.clear()
        if (type == 1) {
            list.addAll(typeOneOptions)
        } else {
            list.addAll(typeTwoOptions)
        }
        // indexOf gives -1 when str matches no label, and then no row starts checked.
        selectPos = list.indexOf(str)
    }

    fun setListener(listener: (Int, String, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_customer_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.checkBox.text = list[position]
        // Detach the old listener first, because a recycled holder still carries the previous
        // row's callback and setting isChecked would fire it.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selectPos == position
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val oldPos = selectPos
                selectPos = position
                // Only the old row needs a rebind to clear its check, since the tapped row is
                // already checked.
                notifyItemChanged(oldPos)
                listener?.invoke(position, list[position], getContentType(list[position]))
            } else {
                if (selectPos == position) {
                    holder.checkBox.isChecked = true
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The code is the label's index in its option array: type 1 with the third label gives 2, and
     * an unmatched label gives 0.
     */
    private fun getContentType(str: String): Int {
        var type = 0
        if (this.type == 1) {
            when (str) {
                "全部" -> type = 0
                "今日新客户" -> type = 1
                "一周" -> type = 2
                "一个月" -> type = 3
                "三个月" -> type = 4
                "三个月以上" -> type = 5
            }
        } else {
            when (str) {
                "全部" -> type = 0
                "正在跟进" -> type = 1
                "已成交" -> type = 2
            }
        }

        return type
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById<View>(R.id.checkbox) as CheckBox
    }
}
