/*
 * Shows an employee list in which at most one row can be selected, and the whole list can be
 * collapsed. selectPos is the shared state: -1 means nothing is selected, otherwise it is an index
 * into list. A row click moves, sets or clears the selection. The listener gets true only when a
 * row becomes selected, never on deselect. closeList hides every row and drops the selection,
 * openList shows the rows again, and getSelectBean reads the current choice.
 */
package com.elnoria.hschefu.staff.core.transfer

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.utils.ImageUtil
import com.elnoria.hschefu.staff.widget.CircleImageView

class DoubleManAdapter(list: ArrayList<EeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: ArrayList<EeBean> = list
    private var listener: ((Boolean) -> Unit)? = null
    private var act: Context? = null

    /**
     * -1 means no selection. getSelectBean and clearSelect both test for it.
     */
    var selectPos = -1

    private var listCloseFlag = false // 是否在折叠状态

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun openList() {
        listCloseFlag = false
        notifyDataSetChanged()
    }

    fun closeList() {
        listCloseFlag = true
        selectPos  = -1
        notifyDataSetChanged()
    }

    /**
     * When collapsed, the adapter reports zero rows while list keeps its data.
     */
    override fun getItemCount(): Int = if (listCloseFlag) 0 else list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Every bind checks the box only for the selected row. notifyItemChanged(selectPos) relies on this
            // to clear the previously selected row.
            holder.checkBox.isChecked = position == selectPos
            holder.rootView.setOnClickListener {
                // Nothing selected: select this row and notify the listener.
                if (selectPos == -1) {
                    holder.checkBox.isChecked = true
                    selectPos = position
                    listener?.invoke(true)
                } else if(selectPos == position) {
                    holder.checkBox.isChecked = false
                    selectPos = -1
                } else {
                    // notifyItemChanged only schedules a rebind. By the time it runs, selectPos
                    // already holds the new row, so the old row binds unchecked. For example, with
                    // selectPos 2 and a tap on row 5, row 2 is unchecked, row 5 is checked and
                    // selectPos becomes 5.
                    notifyItemChanged(selectPos)
                    holder.checkBox.isChecked = true
                    selectPos = position
                    listener?.invoke(true)
                }
            }
            holder.name.text = list[position].ee_name
            holder.job.text = list[position].post_name
            ImageUtil.loadImaForC(act,list[position].ee_img, holder.userIcon)
        }
    }

    fun getSelectBean() :EeBean? {
        // Returns null when nothing is selected.
        return if (selectPos == -1) null else list[selectPos]
    }

    fun clearSelect() {
        if (selectPos != -1) {
            // The rebind happens after selectPos is reset to -1, so the old row draws unchecked.
            notifyItemChanged(selectPos)
            selectPos = -1
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context from the first parent is kept and reused for inflation and for image loading
        // in onBindViewHolder.
        if (act == null) {
            act = parent.context
        }
        val view = LayoutInflater.from(act).inflate(R.layout.item_man_select, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var rootView: View = rootView
        var checkBox = rootView.findViewById<View>(R.id.checkbox) as CheckBox
        var name = rootView.findViewById<View>(R.id.name) as TextView
        var job = rootView.findViewById<View>(R.id.job) as TextView
        var userIcon = rootView.findViewById<View>(R.id.user_ima) as CircleImageView
    }
}
