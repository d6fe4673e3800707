/*
 * Binds a list of message records into at most five rows of a vlayout section, each row showing a
 * title, a month and day, a content line and a status text. onCreateViewHolder stores the first
 * parent's context, and each row's click handler later uses that stored context. Binding picks the
 * texts and the screen a click opens from the record's dataType, and passes the record id to that
 * screen as an extra. For type 11, a click first fetches a car by id over the network and hands
 * the result to Router. Colours come from the record's colour strings.
 */
package com.elnoria.hschefu.staff.core.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.elnoria.hschefu.base.net.protocol.Resps
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.Router
import com.elnoria.hschefu.staff.api.remote.ApiService
import com.elnoria.hschefu.staff.api.remote.BaseCallBack
import com.elnoria.hschefu.staff.bean.MsgBean
import com.elnoria.hschefu.staff.bean.car.Car
import com.elnoria.hschefu.staff.core.detail.car.CarCardActivity
import com.elnoria.hschefu.staff.core.detail.store.StoreDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ApplyBusinessDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ApplyCarDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ApplyClueDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ExamineBusinessDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ExamineCarDetailActivity
import com.elnoria.hschefu.staff.core.message.apply.ExamineClueDetailActivity
import com.elnoria.hschefu.staff.core.message.clue.ClueDetailActivity

/**
 * The list is read by position at bind time, so rows reflect whatever list is assigned.
 * mLayoutHelper is handed back to vlayout unchanged as the layout for this section.
 */
class MainMsgListAdapter(var list: List<MsgBean>, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<MainMsgListAdapter.ViewHolder>() {

    /**
     * Stays null until the first onCreateViewHolder. Click handlers read it when the click
     * happens, not when the row is bound.
     */
    var context: Context? = null
    var listener: ((MsgBean) -> Unit)? = null
    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper

    fun setOnItemClickListener(listener: (MsgBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only the first parent's context is kept; later parents never replace it.
        if (context == null)
            context = parent.context
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_main_msg_list, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position comes from a count capped at five, so it stays within the list's size.
        val bean = list[position]
        var title = ""
        var time_m = ""
        var time_d = ""
        var content = ""
        var type = ""
        // A dataType outside 1–11 leaves every text empty apart from the month and day suffixes.
        // The recycled holder also has the click listener from its previous bind cleared.
        when (bean.dataType) {
            // Types 1 and 2 open the same clue screen under the key "clueId"; the other screens in
            // this block take the key "id".
            1 -> {
                title = bean.clueCreateTime + " " + bean.customerName
                // The month and day are cut by fixed offsets: in text shaped like yyyy-MM-dd,
                // characters 5–6 are the month and 8–9 the day. An updateTime shorter than ten
                // characters throws StringIndexOutOfBoundsException while binding.
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ClueDetailActivity::class.java).putExtra("clueId", bean.recordId))
                }
            }
            2 -> {
                title = bean.clueCreateTime + " " + bean.customerName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ClueDetailActivity::class.java).putExtra("clueId", bean.recordId))
                }
            }
            3 -> {
                title = bean.clueCreateTime + " " + bean.customerName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ExamineClueDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            4 -> {
                title = bean.clueCreateTime + " " + bean.customerName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ApplyClueDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            5 -> {
                title = bean.carName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                // The car number is shown after a fixed label; types 9 and 11 build the same line.
                content = "车源号：" + bean.carSn
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ExamineCarDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            6 -> {
                title = bean.carName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = "车源号：" + bean.carSn
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ApplyCarDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            7 -> {
                title = bean.storeName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ExamineBusinessDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            8 -> {
                title = bean.storeName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                content = ""
                holder.rootView.setOnClickListener {
                    context?.startActivity(Intent(context, ApplyBusinessDetailActivity::class.java).putExtra("id", bean.recordId))
                }
            }
            9 -> {
                title = bean.carName
                content = "车源号：" + bean.carSn
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                holder.rootView.setOnClickListener {
                    // A null context makes the click do nothing rather than start an activity.
                    if (context == null)
                        return@setOnClickListener
                    // An auditResult of 1 opens the car card with type 3, and any other value
                    // opens it with type 2.
                    if (bean.auditResult == 1)
                        context?.startActivity(Intent(context, CarCardActivity::class.java).putExtra("carId", bean.recordId).putExtra("type", 3))
                    else
                        context?.startActivity(Intent(context, CarCardActivity::class.java).putExtra("carId", bean.recordId).putExtra("type", 2))
                }
            }
            10 -> {
                title = bean.storeName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                type = bean.status
                holder.rootView.setOnClickListener {
                    if (context == null)
                        return@setOnClickListener
                    // For stores the test runs the other way: an auditResult of 0 gives type 2,
                    // and any other value gives type 3.
                    if (bean.auditResult == 0)
                        context?.startActivity(Intent(context, StoreDetailActivity::class.java).putExtra("storeId", bean.recordId).putExtra("type", 2))
                    else
                        context?.startActivity(Intent(context, StoreDetailActivity::class.java).putExtra("storeId", bean.recordId).putExtra("type", 3))
                }
            }
            11 -> {
                title = bean.carName
                time_m = bean.updateTime.substring(5, 7)
                time_d = bean.updateTime.substring(8, 10)
                content = "车源号：" + bean.carSn
                type = bean.status
                holder.rootView.setOnClickListener {
                    if (context == null)
                        return@setOnClickListener
                    // The request is asynchronous, so nothing opens until the callback runs. Each
                    // click sends a new request.
                    ApiService.getInstance().getCarById2(bean.recordId).enqueue(object : BaseCallBack<Resps<Car>>() {
                        override fun onSuccess(response: Resps<Car>) {
                            super.onSuccess(response)

                            // The stored context is cast to Activity here, so this path needs the
                            // adapter's views to have been created under an Activity context;
                            // otherwise the cast throws.
                            Router.skipToSendCarInfo(context as Activity, response.data)
                        }

                        override fun onFailed() {
                            super.onFailed()
                            // On failure only a short toast appears and no screen is opened.
                            Toast.makeText(context, "网络请求失22败，请稍后再试", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }
            else -> holder.rootView.setOnClickListener(null)
        }

        holder.textTitle.text = title
        // The suffixes are added even when time_m and time_d are empty, so a row with an unknown
        // type still shows the bare month and day labels.
        holder.time_m.text = time_m + "月"
        holder.time_d.text = time_d + "日"
        holder.content.text = content
        holder.type.text = type
        // Color.parseColor throws on text it cannot parse. The catch keeps binding from failing,
        // but if statusColor fails, the time background is never set and keeps the colour from the
        // holder's earlier bind.
        try {
            holder.type.setTextColor(Color.parseColor(bean.statusColor))
            holder.time.setBackgroundColor(Color.parseColor(bean.modelColor))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Shows at most five messages
    override fun getItemCount(): Int {
        // Behaves like min(size, 5): eight messages give five rows, and three messages give three.
        return if (list.size <= 5)
            list.size
        else
            5
    }

    /**
     * Child views are looked up once when the holder is created and reused on every bind. The
     * casts require that each of these ids is a TextView in the row layout, except time, which may
     * be any View.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var time: View = rootView.findViewById<View>(R.id.time)
        var textTitle: TextView = rootView.findViewById<View>(R.id.title) as TextView
        var time_m: TextView = rootView.findViewById<View>(R.id.time_m) as TextView
        var time_d: TextView = rootView.findViewById<View>(R.id.time_d) as TextView
        var content: TextView = rootView.findViewById<View>(R.id.content) as TextView
        var type: TextView = rootView.findViewById<View>(R.id.type) as TextView
    }
}
