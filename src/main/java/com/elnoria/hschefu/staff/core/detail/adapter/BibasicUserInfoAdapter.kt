/*
 * Shows the contacts and vehicle details of one Car as rows in a RecyclerView. The type value
 * picks a label array, and that array sets both the row count and what each row shows. Positions 0
 * and 1 are contact rows with a call button, held by UserViewHolder. Every later row is an
 * InfoViewHolder whose content is chosen by matching its label text. Clicks go to listener as a
 * phone number with its position, or as an empty string with -1, -2 or -3 for the three report
 * links.
 */
package com.elnoria.hschefu.staff.core.detail.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.car.Car
import org.jetbrains.anko.AnkoLogger

/**
 * Types 0 and 2 build the same rows and type 1 builds the store-manager rows. Any other type gets
 * an empty label array, so the list shows no rows.
 */
class BibasicUserInfoAdapter(private val carDetailBean: Car?, private val type: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
    /**
     * Filled from the first parent seen in onCreateViewHolder. onBindViewHolder reads it to
     * resolve colors, so binding depends on a holder having been created first.
     */
    private var act: Context? = null
    // 点击回调：(电话号码, 位置)，位置为 -1/-2/-3 时表示查看评估报告/检测报告/车辆信息
    var listener: ((phone: String, position: Int) -> Unit)? = null


    /**
     * The label strings also act as keys in onBindViewHolder's when. Renaming a label here means
     * renaming the matching branch there, or that row binds nothing.
     */
    private val strTitle = when (type) {
        //车主信息
        0, 2 -> {
            arrayOf("车主：", "业务负责人：", "车牌号：", "车架号：", "查看评估报告", "查看检测报告", "查看车辆信息")
        }
        //门店负责人信息
        1 -> {
            arrayOf("门店负责人：", "业务负责人：", "市场：", "门店：", "车架号：", "查看评估报告", "查看检测报告", "查看车辆信息")
        }
        else -> {
            arrayOf()
        }
    }
    private val TYPE_USER = 1000
    private val TYPE_INFO = 2000

    override val loggerTag: String
        get() = super<AnkoLogger>.loggerTag

    fun setOnItemClickListener(listener: (phone: String, position: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * The first two positions are contact rows for every type. For example, with type 1, position
     * 2 is the "市场：" info row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0, 1 -> TYPE_USER
            else -> TYPE_INFO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (null == act) {
            act = parent.context
        }
        return if (viewType == TYPE_USER) {
            val view = LayoutInflater.from(act!!).inflate(R.layout.dialog_user_info, parent, false)
            UserViewHolder(view)
        } else {
            val view = LayoutInflater.from(act!!).inflate(R.layout.dialog_user_info_2, parent, false)
            InfoViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return strTitle.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder -> {
                // These only stay null for types other than 0, 1 and 2, which have no rows, so
                // this branch is never reached for them.
                var callPhoneNum: String? = null
                var userName: String? = null
                when (type) {
                    0, 2 -> {
                        // Position 0 reads the owner from cst and position 1 reads the buyer
                        // fields. A missing value becomes "无", so the row shows "电话：无" and a tap
                        // passes "无" to the listener.
                        callPhoneNum = if (position == 0) carDetailBean?.cst?.ownerMobile ?: "无" else carDetailBean?.car_buyer_mobile ?: "无"
                        userName = if (position == 0) carDetailBean?.cst?.ownerName ?: "无" else carDetailBean?.car_buyer_name ?: "无"
                    }
                    1 -> {
                        // For type 1, position 0 is the store manager. Position 1 is still the
                        // buyer, as in types 0 and 2.
                        callPhoneNum = if (position == 0) carDetailBean?.car_store_ad_mobile ?: "无" else carDetailBean?.car_buyer_mobile
                                ?: "无"
                        userName = if (position == 0) carDetailBean?.car_store_ad_name ?: "无" else carDetailBean?.car_buyer_name
                                ?: "无"
                    }
                }

                holder.name.text = "${strTitle[position]}${userName}"
                holder.phone.text = "电话：$callPhoneNum"
                holder.line.visibility = View.VISIBLE
                // The callback gets position 0 or 1, which tells the caller which contact was
                // tapped. Report links use negative codes instead.
                holder.call.setOnClickListener { listener?.invoke(callPhoneNum!!, position) }
            }
            is InfoViewHolder -> {
                // For types 0 and 2, positions 2 and 3 are plate and VIN and 4 to 6 are links. For
                // type 1, positions 2 to 4 are market, store and VIN and 5 to 7 are links.
                when (strTitle[position]) {
                    "市场：" -> {
                        // Data rows use the black text color. The context comes from the act
                        // field.
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.txt_black_color) } ?: throw NullPointerException())
                        val bazaarName = carDetailBean?.car_bazaar_name ?: "无"
                        holder.title.text = "${strTitle[position]}$bazaarName"
                    }
                    "门店：" -> {
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.txt_black_color) } ?: throw NullPointerException())
                        val storeName = carDetailBean?.storeName ?: "无"
                        holder.title.text = "${strTitle[position]}${storeName}"
                    }
                    "车架号：" -> {
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.txt_black_color) } ?: throw NullPointerException())
                        // Both type groups read the VIN from cst, not from Car itself.
                        val vin = carDetailBean?.cst?.vin ?: "无"
                        holder.title.text = "${strTitle[position]}${vin}"
                    }
                    "车牌号：" -> {
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.txt_black_color) } ?: throw NullPointerException())
                        val lpn = carDetailBean?.cst?.lpn ?: "无"
                        holder.title.text = "${strTitle[position]}${lpn}"
                    }
                    "查看评估报告" -> {
                        // Link rows get the app color, a leading icon and a click that sends an
                        // empty phone with a negative code.
                        holder.title.text = strTitle[position]
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.app_color) } ?: throw NullPointerException())
                        holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.b_list_toeidt, 0, 0, 0)
                        // -1 is the evaluation report, -2 the inspection report and -3 the vehicle
                        // info.
                        holder.title.setOnClickListener { listener?.invoke("", -1) }
                    }

                    "查看检测报告" -> {
                        holder.title.text = strTitle[position]
                        holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.b_list_tomodify, 0, 0, 0)
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.app_color) } ?: throw NullPointerException())
                        holder.title.setOnClickListener { listener?.invoke("", -2) }
                    }

                    "查看车辆信息" -> {
                        holder.title.text = strTitle[position]
                        holder.title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.b_list_showinfo, 0, 0, 0)
                        holder.title.setTextColor(act?.run { resources.getColor(R.color.app_color) } ?: throw NullPointerException())
                        holder.title.setOnClickListener { listener?.invoke("", -3) }
                    }
                }
            }
        }
    }

    /**
     * Looks up its child views once when the holder is built, and binding reuses them.
     */
    class UserViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var img: View = rootView.findViewById(R.id.user_ima)
        var name: TextView = rootView.findViewById(R.id.user_name) as TextView
        var phone: TextView = rootView.findViewById(R.id.user_phone) as TextView
        var call: View = rootView.findViewById(R.id.call_phone)
        var line: View = rootView.findViewById(R.id.line)
    }

    class InfoViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Info rows carry a single text view, which serves as both label and value.
         */
        var title: TextView = rootView.findViewById(com.tellalix.estages.R.id.content) as TextView
    }
}
