/*
 * Shows a list of application records in a RecyclerView, using one of two layouts picked by the
 * adapter-wide mode. The applicant layout shows the status text coloured by outcome, and the
 * reviewer layout shows the submitter's name. getItemViewType returns the current mode for every
 * row, so onCreateViewHolder inflates the matching holder and onBindViewHolder sends it to the
 * matching bind method. A change to mode only affects rows that are created or rebound afterwards.
 */
package com.elnoria.hschefu.staff.core.message.apply

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.message.ApplyListBean
import com.elnoria.hschefu.staff.utils.TimeUtils

class ApplyAdapter(var list: ArrayList<ApplyListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The third argument passed is the item's applyType, not the adapter's mode, despite the
     * parameter name.
     */
    var listener: ((t: ApplyListBean, position: Int, mode: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (ApplyListBean, Int, Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Cached from the first parent seen in onCreateViewHolder and null until then; the bind
     * methods dereference it with !! inside try blocks that print the error and leave the default
     * text colour.
     */
    private var act: Context? = null
    /**
     * Defaults to APPLY_MODE; any value other than the two constants falls back to the applicant
     * layout in both getItemViewType and onCreateViewHolder.
     */
    var mode = APPLY_MODE
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        return when (viewType) {
            APPLY_MODE -> {
                ApplyViewHolder(LayoutInflater.from(act).inflate(R.layout.item_apply_apply, parent,
                        false))
            }
            EXAMINE_MODE -> {
                ExamineViewHolder(LayoutInflater.from(act).inflate(R.layout.item_apply_examine, parent,
                        false))
            }
            else -> {
                ApplyViewHolder(LayoutInflater.from(act).inflate(R.layout.item_apply_apply, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class rather than the view type, so each holder is always
        // bound by the method that knows its fields.
        if (holder is ApplyViewHolder) {
            bindApply(holder, position)
        } else if (holder is ExamineViewHolder) {
            bindExamine(holder, position)
        }
    }

    private fun bindExamine(holder: ExamineViewHolder, position: Int) {
        holder.apply {
            rootView.setOnClickListener {
                listener?.invoke(list[position], position, list[position].applyType)
            }
            // Parses submitTime with the server pattern and redisplays it in the year-month-day
            // pattern, without seconds.
            time.text = TimeUtils.dateFormat(list[position].submitTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
            content.text = list[position].auditContent
            name.text = "申请人:" + list[position].submitName
            try {
                name.setTextColor(act!!.resources.getColor(R.color.customer_text_black))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun bindApply(holder: ApplyViewHolder, position: Int) {
        holder.apply {
            rootView.setOnClickListener {
                listener?.invoke(list[position], position, list[position].applyType)
            }
            time.text = TimeUtils.dateFormat(list[position].submitTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
            content.text = list[position].auditContent
            stat.text = list[position].auditStatus
            try {
                // The status must match one of the two strings exactly: the approved text turns
                // green, the not-approved text turns red, and any other value, including pending
                // or null, is black.
                when (list[position].auditStatus == "审核通过") {
                    true  -> {
                        stat.setTextColor(act!!.resources.getColor(R.color.app_green))
                    }
                    false -> if (list[position].auditStatus == "审核未通过") {
                        stat.setTextColor(act!!.resources.getColor(R.color.red))
                    } else {
                        stat.setTextColor(act!!.resources.getColor(R.color.customer_text_black))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every position gets the same type, so a list never mixes the two layouts.
     */
    override fun getItemViewType(position: Int): Int =
            when (mode) {
                APPLY_MODE -> APPLY_MODE
                EXAMINE_MODE -> EXAMINE_MODE
                else -> APPLY_MODE
            }

    override fun getItemCount(): Int = list.size

    /**
     * Looks up its views once, when the holder is created; if the layout lacks one of these ids,
     * the cast of null throws at creation.
     */
    class ApplyViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var time: TextView = rootView.findViewById<View>(R.id.time) as TextView
        var stat: TextView = rootView.findViewById<View>(R.id.stat) as TextView
        /**
         * This id comes from com.tellalix.estages.R, not this module's R.
         */
        var content: TextView = rootView.findViewById<View>(com.tellalix.estages.R.id.content) as TextView
    }

    class ExamineViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var time: TextView = rootView.findViewById<View>(R.id.time) as TextView
        var content: TextView = rootView.findViewById<View>(com.tellalix.estages.R.id.content) as TextView
        var name: TextView = rootView.findViewById<View>(R.id.submit_name) as TextView
    }

    companion object {
        /**
         * These values serve both as mode settings and as RecyclerView view types.
         */
        val APPLY_MODE = 1
        val EXAMINE_MODE = 2
    }
}
