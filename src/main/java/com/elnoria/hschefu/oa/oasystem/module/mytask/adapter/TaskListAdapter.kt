/*
 * Binds a list of TaskVo records to rows inflated from item_my_task, showing or hiding each label
 * and section from the record's fields. The caller registers two callbacks: one gets the position
 * and record when a row is tapped, the other gets the whole list whenever a checkbox changes.
 * setCheckMode and selectAll change state that binding reads. selectAll rebinds every row, but
 * setCheckMode does not notify, so it only affects rows bound afterwards. The list is held by
 * reference, so checked flags written here are visible to whoever passed it in.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.TaskVo

class TaskListAdapter(var list: ArrayList<TaskVo>) : RecyclerView.Adapter<TaskListAdapter.ViewHolder>() {

    private var taskListener : ((Int,TaskVo) -> Unit)? = null
    /**
     * When true, each bound row shows its checkbox and hides the material-update label.
     */
    private var checkMode = false
    /**
     * Receives the entire list, not only the checked items, so the caller must filter by checked
     * itself.
     */
    private var checkedListener : ((ArrayList<TaskVo>) -> Unit)? = null
    var context : Context? = null

    /**
     * Looks up each child view once per inflated row, so binding only has to assign values.
     */
    class ViewHolder(var rootView : View) : RecyclerView.ViewHolder(rootView) {

        var headerView = rootView.findViewById<View>(R.id.header_view)
        var loanerName = rootView.findViewById<TextView>(R.id.et_loanerName)
        var dateText = rootView.findViewById<TextView>(R.id.date_text)
        var cardId = rootView.findViewById<TextView>(R.id.card_id)
        var selectCheckbox = rootView.findViewById<CheckBox>(R.id.select_checkbox)
        var tvBusinessNumber = rootView.findViewById<TextView>(R.id.tv_business_number)
        var tvLoans = rootView.findViewById<TextView>(R.id.tv_loans)
        var tvState = rootView.findViewById<TextView>(R.id.tv_state)
        var departmentName = rootView.findViewById<TextView>(R.id.department_name)
        var firstTrial = rootView.findViewById<TextView>(R.id.tv_firstTrial)
        var ll_current_node = rootView.findViewById<LinearLayout>(R.id.ll_current_node)
        var ll_loans = rootView.findViewById<LinearLayout>(R.id.ll_loans)
        var tvQuickLoans = rootView.findViewById<TextView>(R.id.tv_quick_loans)
        var tvEStages = rootView.findViewById<TextView>(R.id.tv_e_stages)
        var tvImportant = rootView.findViewById<TextView>(R.id.tv_important)
        var ll_firstTrial = rootView.findViewById<LinearLayout>(R.id.ll_firstTrial)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The first parent's context is cached and reused for every later inflation.
        if (context == null) {
            context = parent.context
        }
        val v = LayoutInflater.from(context).inflate(R.layout.item_my_task, parent, false)
        return TaskListAdapter.ViewHolder(v)
    }

    fun setCheckMode(flag : Boolean) {
        checkMode = flag
    }

    fun selectAll(flag : Boolean) {
        for (item in list) {
            item.checked = flag
        }
        // Rebinds all rows so their checkboxes pick up the new flags.
        notifyDataSetChanged()
    }

    fun setListener(taskListener: (Int, TaskVo) -> Unit) {
        this.taskListener = taskListener
    }

    fun setCheckedListener(listener: (ArrayList<TaskVo>) -> Unit) {
        checkedListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first row shows the header; recycled rows must hide it again.
        if (position == 0) {
            holder.headerView?.visibility = View.VISIBLE
        } else {
            holder.headerView?.visibility = View.GONE
        }
        val taskVo = list[position]

        // e 分期标记：1 查征信 3 待签约，其他值隐藏
        holder.tvEStages?.visibility = if (taskVo.orderType != 0) View.VISIBLE else View.GONE
        // The prefix comes from orderType and the suffix from eStages. For example, orderType 2
        // with eStages 1 gives "e分期查征信", and eStages 2 keeps the prefix alone. Any eStages outside
        // 1–3 hides the label and clears it, even when orderType is nonzero.
        var statusStr = if (taskVo.orderType == 2) "e分期" else if (taskVo.orderType == 3) "e分享" else ""
        when (taskVo.eStages) {
            1 -> statusStr = "${statusStr}查征信"
            2 -> statusStr = "$statusStr"
            3 -> statusStr = "${statusStr}待签约"
            else -> {
                holder.tvEStages?.visibility = View.GONE
                statusStr = ""
            }
        }
        holder.tvEStages?.text = statusStr
        val context = holder.tvEStages?.context
        // Red background for orderType 2 and blue for anything else; it is set even when the label
        // is hidden.
        if (taskVo.orderType == 2) {
            holder.tvEStages?.background = ContextCompat.getDrawable(context!!, R.drawable.shape_red_rectangle)
        } else{
            holder.tvEStages?.background = ContextCompat.getDrawable(context!!, R.drawable.shape_blue_rectangle)
        }
        // 重点客户
        holder.tvImportant?.visibility = if (taskVo.custRating != null && taskVo.custRating == 1) View.VISIBLE else View.GONE
        holder.tvQuickLoans?.visibility = if (1 == taskVo.loanType) View.VISIBLE else View.GONE

        holder.loanerName?.text = taskVo.loanerName
        holder.dateText?.text = taskVo.createTime
        holder.cardId?.text = taskVo.loanerCardId
        holder.tvBusinessNumber?.text = taskVo.lId
        holder.departmentName?.text = taskVo.segmentName
        holder.firstTrial?.text = taskVo.firstTrial ?: ""

        // The first-trial row appears only when segmentName contains "主管审核".
        holder.ll_firstTrial?.visibility = if (taskVo.segmentName.isNullOrEmpty())
            View.GONE else
            if (taskVo.segmentName!!.contains("主管审核")) View.VISIBLE else View.GONE

        holder.ll_current_node?.visibility =
            if (taskVo.currentStep.isNullOrEmpty()) View.GONE else View.VISIBLE
        // 如果贷款额度为空直接隐藏这栏
        if (taskVo.loanAmount.isNullOrBlank()) {
            holder.ll_loans?.visibility = View.GONE
        } else {
            holder.ll_loans?.visibility = View.VISIBLE
            holder.tvLoans?.text = "${taskVo.loanAmount}元"
        }
        // In check mode this visibility is overridden to GONE just below.
        holder.tvState?.visibility = if (1 == taskVo.materialUpdateFlag) View.VISIBLE else View.GONE

        if (checkMode) {
            holder.selectCheckbox?.visibility = View.VISIBLE
            holder.tvState?.visibility = View.GONE
        } else {
            holder.selectCheckbox?.visibility = View.GONE
        }
        // The new listener is attached before isChecked is restored. On a recycled row, the state
        // change then writes to this row's record rather than the previously bound one, and the
        // list callback is still fired.
        holder.selectCheckbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            taskVo.checked = isChecked
            checkedListener?.invoke(list)
        }
        holder.selectCheckbox?.isChecked = taskVo.checked
        holder.rootView?.setOnClickListener {
            // Uses the position captured at bind time, not the holder's current adapter position.
            taskListener?.invoke(position,taskVo)
        }
    }

    /**
     * The header is drawn inside the first item, so the count is just the list size.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
