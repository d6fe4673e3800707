/*
 * Shows a fixed six-row detail list for one car: three contact rows, two identity rows and one
 * price row. The view type for each position picks one of three layouts and holders.
 * onBindViewHolder then fills that holder from the bean, which may be null, and uses placeholder
 * text for any missing value. Tapping a contact row's call view passes that row's phone number to
 * the listener.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.CarDetailBean
import com.elnoria.hschefu.staff.utils.StringUtils
import org.jetbrains.anko.AnkoLogger

/**
 *  车辆详情 - 联系人及车辆信息列表
 */

class UserInfoAdapter(private val carDetailBean: CarDetailBean?, var type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),AnkoLogger {
    /**
     * Indexed by row position. Entries 0, 1, 2, 4 and 5 prefix the text of the matching rows. The
     * price row at position 3 does not read this array.
     */
    private val strTitle = arrayOf("车主：","车牌号：","车架号：","车主期望价格：","评估师：","检测师：")
    private lateinit var act:Context

    /**
     * These values only need to differ from each other, so that onCreateViewHolder can map each
     * one to a layout.
     */
    private val TYPE_USER = 1000
    private val TYPE_INFO = 2000
    private val TYPE_PRICE = 3000

    /**
     * Receives the phone number of the tapped contact row. The number is null when the bean or
     * that field is missing.
     */
    var listener : ((String?) -> Unit)? = null

    fun setOnItemClickListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // 0、4、5 为联系人，3 为价格，其余为车辆信息
        return when(position){
            0,4,5->TYPE_USER
            3->TYPE_PRICE
            else->TYPE_INFO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Taken from the parent of the first holder created and reused for all three layouts.
        if (!::act.isInitialized)act = parent.context
        return  when(viewType){
            TYPE_USER->{
                val view = LayoutInflater.from(act).inflate(R.layout.dialog_user_info, parent,false)
                UserViewHolder(view)
            }
            TYPE_PRICE->{
                val view = LayoutInflater.from(act).inflate(R.layout.dialog_user_info_3, parent,false)
                PriceViewHolder(view)
            }
            else->{
                val view = LayoutInflater.from(act).inflate(R.layout.dialog_user_info_2, parent,false)
                InfoViewHolder(view)
            }
        }



    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder){
            // Only the first contact row shows the avatar view. The else branch is required
            // because holders are recycled and could keep VISIBLE from position 0.
            if (position == 0){
                holder.img.visibility = View.VISIBLE
            }else{
                holder.img.visibility = View.GONE
            }

            // Declared on each bind so that the click listener below captures this row's number.
            // It stays null if the chosen field is missing.
            var callPhoneNum: String? = null
            when(position){
                0 -> {

                    // When type is "ROLE_SALESMAN", row 0 reads the owner label plus the owner
                    // name, and its call view dials the owner's mobile. For any other type, the
                    // row shows the rep's name after a fixed prefix and dials the rep's mobile.
                    if (type == "ROLE_SALESMAN"){
                        callPhoneNum = carDetailBean?.car_sensitive?.ownerMobile
                        holder.name.text =  strTitle[position] + (carDetailBean?.car_sensitive?.ownerName?:"无")
                    }else{
                        callPhoneNum = carDetailBean?.car_rep_mobile
                        holder.name.text =  "业务员:" + (carDetailBean?.car_rep_name?:"无")
                    }

                    holder.phone.text = "电话："+(callPhoneNum?:"无")

                    // The divider shows under rows 0 and 4 and is hidden on row 5. It is set in
                    // every branch because recycled views keep their last state.
                    holder.line.visibility = View.VISIBLE
                }

                4 -> {
                    callPhoneNum = carDetailBean?.car_appraiser_mobile
                    holder.name.text =  strTitle[position] + (carDetailBean?.car_appraiser_name?:"无")
                    holder.phone.text = "电话："+(callPhoneNum?:"无")
                    holder.line.visibility = View.VISIBLE
                }
                5 -> {
                    callPhoneNum = carDetailBean?.car_detector_mobile
                    holder.name.text =  strTitle[position] + (carDetailBean?.car_detector_name?:"无")
                    holder.phone.text = "电话："+(callPhoneNum?:"无")
                    holder.line.visibility = View.GONE
                }

            }
            holder.call.setOnClickListener {
                listener?.invoke(callPhoneNum)
            }
        }else if(holder is InfoViewHolder){
            // Only positions 1 and 2 reach this holder. If the bean or the field is null, the row
            // shows the label followed by "暂无".
            when(position){
                1->{
                    holder.title.text =  strTitle[position] + (carDetailBean?.car_sensitive?.lpn?:"暂无")
                }
                2->{
                    holder.title.text =  strTitle[position] + (carDetailBean?.car_sensitive?.vin?:"暂无")
                }
            }
        }else if(holder is PriceViewHolder){
            // A missing price is formatted as 0, so the row still shows a number with the unit
            // suffix instead of a placeholder.
            holder.ownerPrice.text = StringUtils.formatPrice(carDetailBean?.car_price?:0)+"万元"
            holder.appraisePrice.text = StringUtils.formatPrice(carDetailBean?.car_appraise_price?:0)+"万元"
        }
    }

    override fun getItemCount(): Int {
        // The row count is fixed regardless of the bean, so a null bean still produces six rows of
        // placeholder text.
        return 6
    }


    /**
     * Holds the contact-row views, which are looked up once for each inflated view.
     */
    class UserViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var img: View = rootView.findViewById(R.id.user_ima)
        var name: TextView = rootView.findViewById<View>(R.id.title) as TextView
        var phone: TextView = rootView.findViewById<View>(R.id.tv_phone) as TextView
        var call: View = rootView.findViewById(R.id.call_phone)
        var line: View = rootView.findViewById(R.id.line)
    }

    class InfoViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById<View>(com.tellalix.estages.R.id.content) as TextView
    }


    class PriceViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ownerPrice: TextView = rootView.findViewById<View>(R.id.content_1) as TextView
        var appraisePrice: TextView = rootView.findViewById<View>(R.id.content_2) as TextView
    }
}
