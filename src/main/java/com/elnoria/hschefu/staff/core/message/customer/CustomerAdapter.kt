/*
 * Binds a list of customer records into item_customer rows, filling in name, model, phone,
 * follow-up history, status and a composed remark text. Taps go to callbacks the host sets: the
 * model title and phone go to lambdas, while the append, mark-invalid and success actions go
 * through input dialogs to a CustomerHandleListener. The Context is taken from the first parent in
 * onCreateViewHolder and later force-unwrapped by binding and the dialogs, so it must be captured
 * before any row is bound. editPostion and mode are shared by all rows, which allows only one
 * row's edit zone to be open at a time. After a dialog commit, the affected row is rebound.
 */
package com.elnoria.hschefu.staff.core.message.customer

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.CustomerBean
import com.elnoria.hschefu.staff.utils.DensityUtils
import com.elnoria.hschefu.staff.utils.TimeUtils
import com.elnoria.hschefu.staff.widget.IOSEditDialog
import com.elnoria.hschefu.staff.widget.IOSTextDialog

import java.util.ArrayList

class CustomerAdapter(var list: ArrayList<CustomerBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set once from the first parent's context and never replaced; the follow-up margin and every
     * dialog use it with !!.
     */
    private var act: Context? = null

    /**
     * Adapter position of the row whose edit zone is open, or -1 when none is open.
     */
    private var editPostion=-1

    /**
     * Callback gets the position and bean captured at bind time; with none set, tapping the title
     * does nothing.
     */
    fun setCarListener(carListener: ((position: Int, bean: CustomerBean) -> Unit)) {
        this.carListener = carListener
    }

    private var carListener: ((position: Int, bean: CustomerBean) -> Unit)? = null

    /**
     * Callback gets the bean's phone number text; with none set, tapping the phone does nothing.
     */
    fun setCallListener(callListener: ((id: String) -> Unit)) {
        this.callListener = callListener
    }

    private var callListener: ((id: String) -> Unit)? = null

    /**
     * Receives the customer id and the text typed in the append, invalid-reason and success
     * dialogs.
     */
    private var listener: CustomerHandleListener? = null

    fun setCustomerHandleListener(listener: CustomerHandleListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (act == null) {
            act = parent.context
        }
        val itemView = LayoutInflater.from(act).inflate(R.layout.item_customer, parent, false)
        return CustomerViewHolder(itemView)
    }

    /**
     * Only CustomerViewHolder rows are filled; any other holder type is left as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomerViewHolder)
            bindCustomer(holder, position)
    }

    /**
     * True while some row is open; it is a single flag for the whole adapter, not one per row.
     */
    private var mode = false

    /**
     * The click lambdas below capture position and bean as they are at this bind.
     */
    private fun bindCustomer(holder: CustomerViewHolder, position: Int) {
        val bean = list[position]
        holder.name.text = bean.customerName
        holder.carTitle.text = bean.interestModelName

        holder.carTitle.setOnClickListener {
            if (carListener != null)
                carListener!!(position, bean)
        }

        holder.phone.text = bean.phoneNum

        holder.phone.setOnClickListener {
            if (callListener != null)
                callListener!!(bean.phoneNum)
        }

        // Every bind starts with the zone hidden, and rebinding the open row also clears the open
        // state, so notifyItemChanged on that row closes it.
        holder.editZone.visibility = View.GONE
        if (position == editPostion) {
            editPostion = -1
            mode = false
        }

        holder.editButton.setImageResource(R.mipmap.edit_unchecked)

        // Example: row 3 open (editPostion=3, mode=true), tap row 5: mode is reset to false and
        // row 3 is rebound, then editPostion becomes 5, row 5 shows its zone, and mode ends up
        // true.
        holder.editButton.setOnClickListener {
            // Only one item may be in edit mode; close the previously opened one
            if(editPostion!=-1&&editPostion!=position){
                mode=false
                holder.editButton.setImageResource(R.mipmap.edit_unchecked)
                notifyItemChanged(editPostion)
            }

            // Tapping the open row again closes it: editPostion goes back to -1 and mode flips to
            // false.
            if (mode) {
                editPostion=-1
                holder.editZone.visibility = View.GONE
                holder.editButton.setImageResource(R.mipmap.edit_unchecked)
            } else {
                editPostion=position
                holder.editZone.visibility = View.VISIBLE
                holder.editButton.setImageResource(R.mipmap.edit_checked)
            }
            mode = !mode
        }

        // With no follow-ups the zone is hidden without clearing followList, which is fine because
        // it stays invisible.
        if (bean.followBvoList.size == 0) {
            holder.followZone.visibility = View.GONE
        } else {
            holder.followZone.visibility = View.VISIBLE
            // Recycled holders still contain views from an earlier bind, so they are cleared
            // before re-adding.
            holder.followList.removeAllViews()
            var i = 0
            for (m in bean.followBvoList) {
                // Inflated without a parent, so the item's XML root layout params are ignored;
                // later entries get explicit params.
                val followView = LayoutInflater.from(act).inflate(R.layout.item_follow_message, null, false)
                val message = followView.findViewById<View>(R.id.follow_message) as TextView
                val time = followView.findViewById<View>(R.id.time) as TextView
                message.text = m.followInfo
                time.text = TimeUtils.dateFormat(m.followInfoTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm")
                // The first entry is added with default params; each later entry gets a 20dp top
                // margin, converted to pixels.
                if (i == 0)
                    holder.followList.addView(followView)
                else {
                    try {
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.topMargin = DensityUtils.dip2px(act!!, 20f)
                        holder.followList.addView(followView, lp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                i++
            }

        }

        // Status 2 shows the success text and hides the edit button; since the edit zone is
        // already hidden, the row cannot be opened.
        if (bean.customerStatus == 2) {
            holder.successText.visibility = View.VISIBLE
            holder.editButton.visibility = View.GONE
        } else {
            holder.successText.visibility = View.GONE
            holder.editButton.visibility = View.VISIBLE
        }

        // Example: time "A", empty address and remark "R" give the time label, A, a newline, then
        // R; the address line is skipped.
        var message = ""

        if (bean.bespeakTime != null) {
            if (bean.bespeakTime!!.isNotEmpty()) {
                message += "预约时间:" + bean.bespeakTime!!
                message += "\n"
            }
        }

        if (bean.bespeakAddress != null) {
            if (bean.bespeakAddress!!.isNotEmpty()) {
                message += "预约地点:" + bean.bespeakAddress!!
                message += "\n"
            }
        }

        if (bean.remark != null) {
            if (bean.remark!!.isNotEmpty()) {
                message += bean.remark!!
            }
        }

        // The span runs from the length before appending to the new end. With 10 characters plus a
        // 4-character remark, it covers 10 to 14, so only the appended part is red.
        if (bean.againEnableRemark != null && bean.againEnableRemark!!.isNotEmpty()) {
            val lenght = message.length
            message += bean.againEnableRemark
            val spannableString = SpannableString(message)
            val colorSpan = ForegroundColorSpan(Color.RED)
            spannableString.setSpan(colorSpan, lenght, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.remarkText.text = spannableString
        } else {
            holder.remarkText.text = message
        }

        // On commit, the id and text go to the listener, and the row is rebound, which also closes
        // its edit zone.
        holder.addButton.setOnClickListener {
            IOSEditDialog.Builder(act!!)
                    .setListener(object : IOSEditDialog.OnEditOkListener {
                        override fun commit(s: String?) {
                            if (listener != null)
                                listener!!.appendEdit(bean.clueCustomerId, s)
                            notifyItemChanged(position)
                        }
                    })
                    .setOkText("确认提交")
                    .setCancelText("再考虑一下")
                    .create().show()
        }

        // Two steps: a confirmation text dialog, then an input dialog for the reason, which is
        // passed to toFailed.
        holder.markButton.setOnClickListener {
            IOSTextDialog.Builder(act!!)
                    .setContentText("该客户信息将被标记为无效，且从您的“客户管理”列表中移除！")
                    .setConfirmText("确定")
                    .setCancelText("放弃")
                    .setConfirmListener(View.OnClickListener {
                        IOSEditDialog.Builder(act!!)
                                .setHintText("请输入原因(不超过200个字)")
                                .setListener(object : IOSEditDialog.OnEditOkListener {
                                    override fun commit(s: String?) {
                                        if (listener != null)
                                            listener!!.toFailed(bean.clueCustomerId, s)

                                        notifyItemChanged(position)
                                    }
                                })
                                .setCancelText("再考虑一下")
                                .setOkText("确认提交")
                                .create().show()
                    }).create().show()
        }

        // The entered deal text is passed to toSuccess, then the row is rebound.
        holder.successButton.setOnClickListener {
            IOSEditDialog.Builder(act!!)
                    .setHintText("请输入客户成交信息(不超过200个字)")
                    .setListener(object : IOSEditDialog.OnEditOkListener {
                        override fun commit(s: String?) {
                            if (listener != null)
                                listener!!.toSuccess(bean.clueCustomerId, s)

                            notifyItemChanged(position)
                        }
                    })
                    .setCancelText("再考虑一下").setOkText("确认提交")
                    .create().show()
        }
    }

    /**
     * Views are looked up once per holder; a missing id or a view of another type makes the
     * as-casts throw when the holder is created.
     */
    class CustomerViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var name: TextView
        var time: TextView
        var successText: TextView
        var phone: TextView
        var carTitle: TextView
        var editButton: ImageView
        var editZone: View
        var remarkText: TextView
        var addButton: Button
        var markButton: Button
        var successButton: Button
        var followZone: View
        var followList: LinearLayout

        init {
            name = rootView.findViewById<View>(R.id.name) as TextView
            time = rootView.findViewById<View>(R.id.time) as TextView
            successText = rootView.findViewById<View>(R.id.success_text) as TextView
            phone = rootView.findViewById<View>(R.id.phone) as TextView
            carTitle = rootView.findViewById<View>(R.id.car_title) as TextView
            editButton = rootView.findViewById<View>(R.id.edit_button) as ImageView
            editZone = rootView.findViewById(R.id.edit_zone)
            remarkText = rootView.findViewById<View>(R.id.remark_text) as TextView
            addButton = rootView.findViewById<View>(R.id.add_button) as Button
            markButton = rootView.findViewById<View>(R.id.mark_button) as Button
            successButton = rootView.findViewById<View>(R.id.success_button) as Button
            followZone = rootView.findViewById(R.id.follow_zone)
            followList = rootView.findViewById<View>(R.id.follow_list) as LinearLayout
        }
    }


}
