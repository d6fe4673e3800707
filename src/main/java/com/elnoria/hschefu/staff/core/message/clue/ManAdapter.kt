/*
 * Lists EeBean staff rows, each with a checkbox, and lets the user choose at most one of them. The
 * chosen row's index is kept in selectPos, with -1 meaning none, and getSelectBean turns that
 * index into a bean. Clicking rows toggles or moves the choice, and the old row is redrawn so only
 * one box stays ticked.
 */
package com.elnoria.hschefu.staff.core.message.clue

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.message.EeBean
import com.elnoria.hschefu.staff.widget.CircleImageView

import java.util.ArrayList

class ManAdapter(var list: ArrayList<EeBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Every bind shows checked only for selectPos. The chosen state lives in selectPos, not in the view.
            holder.checkBox.isChecked = position == selectPos
            // A click has three cases. If nothing is chosen, this row becomes the choice. Tapping
            // the chosen row clears it. Tapping any other row rebinds the old one, which then
            // draws unchecked, and picks this row. Example: with selectPos 2, tapping row 5 calls
            // notifyItemChanged(2); row 2 redraws because 2 == 5 is false, and selectPos becomes
            // 5.
            holder.rootView.setOnClickListener {
                if (selectPos == -1) {
                    holder.checkBox.isChecked = true
                    selectPos = position
                } else if (selectPos == position) {
                    holder.checkBox.isChecked = false
                    selectPos = -1
                } else {
                    notifyItemChanged(selectPos)
                    holder.checkBox.isChecked = true
                    selectPos = position
                }
            }
            holder.name.text = list[position].ee_name
            holder.job.text = list[position].post_name

        }
    }

    /**
     * Returns null while nothing is chosen. Otherwise it returns the bean at selectPos, so
     * selectPos must still be a valid index into list.
     */
    fun getSelectBean(): EeBean? {
        if (selectPos == -1) {
            return null
        } else {
            return list[selectPos]
        }
    }

    /**
     * Index of the chosen row, or -1 when none is chosen. It is public, so callers can preset or
     * reset it, but rows only show the change when they are rebound.
     */
    var selectPos = -1
    private var act: Context? = null

    /**
     * Only one row layout exists, so viewType is ignored. The context is cached from the first
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        var view = LayoutInflater.from(act!!).inflate(R.layout.item_man_select, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var checkBox = rootView.findViewById<View>(R.id.checkbox) as CheckBox
        var name = rootView.findViewById<View>(R.id.name) as TextView
        var job = rootView.findViewById<View>(R.id.job) as TextView
        var userIcon = rootView.findViewById<View>(R.id.user_ima) as CircleImageView
    }
}
