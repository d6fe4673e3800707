/*
 * Shows a list of ClueListBean rows in one of two layouts: a plain row whose click is passed to a
 * listener with its position and bean, or a checkbox row for picking several clues. The checkMode
 * flag picks the view type for every row at once. selectList collects the beans ticked in check
 * mode, and leaving check mode empties it. Row times are reformatted from "yyyy-MM-dd HH:mm:ss" to
 * a Chinese date pattern before display.
 */
package com.elnoria.hschefu.staff.core.message.clue

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.message.ClueListBean
import com.elnoria.hschefu.staff.utils.StringUtils
import com.elnoria.hschefu.staff.utils.TimeUtils

/**
 *   desc :线索列表适配器
 */
class ClueAdapter(var list: List<ClueListBean>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Context taken from the first parent passed to onCreateViewHolder and reused for every later
     * inflate.
     */
    private var act: Context? = null
    //listener
    private var listener: ((Int, ClueListBean) -> Unit)? = null

    /**
     * When true every row uses view type 2, the checkbox layout; when false they use type 1. Only
     * changeMode redraws rows after this changes.
     */
    private var checkMode = false

    /**
     * Beans ticked in check mode, filled and emptied by the checkbox listeners in bindCheck.
     * Callers can read it but cannot replace it. Membership is tested with the beans' equals.
     */
    var selectList = ArrayList<ClueListBean>()
        private set

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            bindClue(holder, position)
        } else if (holder is CheckViewHolder) {
            bindCheck(holder, position)
        }
    }

    /**
     * Sets the mode without notifying the RecyclerView, so rows already on screen keep their old
     * layout until something else refreshes them.
     */
    fun setMode(checkMode: Boolean) {
        this.checkMode = checkMode
        if (!this.checkMode) {
            //设置为不选择模式时 清空选中的列表
            selectList.clear()
        }
    }

    /**
     * Works like setMode, then calls notifyDataSetChanged so every row is rebound with the layout
     * for the new mode. For example, passing true redraws all rows as checkbox rows, ticked
     * according to selectList.
     */
    fun changeMode(checkMode: Boolean) {
        this.checkMode = checkMode
        if (!this.checkMode) {
            //设置为不选择模式时 清空选中的列表
            selectList.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Called by bindClue when a plain row is clicked, with that row's adapter position and bean.
     * Checkbox rows never call it.
     */
    fun setOnItemClickListener(listener: ((Int, ClueListBean) -> Unit)) {
        this.listener = listener
    }

    init {
        //初始化选择列表
        selectList.clear()
    }

    /**
     * Binds a checkbox row: the name, the ticked state read from selectList, and a listener that
     * adds or removes this row's bean when the box is toggled.
     */
    private fun bindCheck(holder: CheckViewHolder, position: Int) {
        holder.name.text = list[position].customerName
        // Each bind draws the box from selectList, with the previous row's listener detached first.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selectList.contains(list[position])
        holder.checkBox.setOnCheckedChangeListener { _, value ->
            if (value) {
                selectList.add(list[position])
            } else {
                selectList.remove(list[position])
            }
        }
        holder.time.text = TimeUtils.dateFormat(list[position].createTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
    }

    /**
     * Binds a plain row: the notice icon, name, time, formatted phone number and a click handler
     * that forwards to listener.
     */
    private fun bindClue(holder: ViewHolder, position: Int) {
        if (list[position].noticeFlag == 0) {
            holder.ima.visibility = View.VISIBLE
        } else {
            holder.ima.visibility = View.GONE
        }
        holder.name.text = list[position].customerName
        holder.time.text = TimeUtils.dateFormat(list[position].createTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
        holder.rootView.setOnClickListener {
            listener?.invoke(position, list[position])
        }
        holder.phone.text = StringUtils.formatPhone(list[position].phoneNum)
        // This later check decides the icon's final state. With noticeFlag 0 the icon shows; any
        // other value makes it INVISIBLE, so the row keeps the icon's space.
        if (list[position].noticeFlag == 0) {
            holder.ima.visibility = View.VISIBLE
        } else {
            holder.ima.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The result does not depend on position, so the whole list switches layout together.
     * onCreateViewHolder maps 2 to item_clue_check and any other value to item_clue_new.
     */
    override fun getItemViewType(position: Int): Int {
        return if (checkMode) {
            2
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        if (viewType == 2) {
            var view = LayoutInflater.from(act!!).inflate(R.layout.item_clue_check, parent, false)
            return CheckViewHolder(view)
        } else {
            var view = LayoutInflater.from(act!!).inflate(R.layout.item_clue_new, parent, false)
            return ViewHolder(view)
        }
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ima = rootView.findViewById<View>(R.id.ima) as ImageView
        var name = rootView.findViewById<View>(R.id.name) as TextView
        var time = rootView.findViewById<View>(R.id.time) as TextView
        var phone = rootView.findViewById<View>(R.id.phone) as TextView
    }


    class CheckViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var checkBox = rootView.findViewById<View>(R.id.checkbox) as CheckBox
        var name = rootView.findViewById<View>(R.id.name) as TextView
        var time = rootView.findViewById<View>(R.id.time) as TextView
    }
}
