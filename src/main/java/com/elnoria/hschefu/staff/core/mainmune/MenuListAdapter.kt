/*
 * Builds a fixed grid menu whose titles and icons are chosen by the type string at construction,
 * and passes the tapped title to a caller-set callback. For the "我的车辆" type each cell also shows a
 * count taken from the EeStaticBean passed in. The title and icon lists are parallel, so index i
 * of one must match index i of the other.
 */
package com.elnoria.hschefu.staff.core.mainmune

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.EeStaticBean

class MenuListAdapter(val type: String, val bean:EeStaticBean = EeStaticBean()) :
        RecyclerView.Adapter<MenuListAdapter.ViewHolder>() {
    var context: Context? = null
    /**
     * Stays null for any type but the two handled, so getItemCount returns 0 and nothing binds.
     */
    var list: MutableList<String>? = null
    /**
     * Same length and order as list; onBindViewHolder reads both at one position.
     */
    private var imaList: MutableList<Int>? = null
    var listener: ((String) -> Unit)? = null

    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    init {
        when (type) {
            "我的车辆" -> {
                list = mutableListOf("个人车辆", "车商车辆", "我的门店", "我要卖的车")
                imaList = mutableListOf(R.mipmap.b_menu_my, R.mipmap.b_menu_seller, R.mipmap.b_mune_shorefront,
                        R.mipmap.b_menu_mysell)
            }
            "资料上传" -> {
                list = mutableListOf("个人车辆信息录入", "车商车辆信息录入", "车商信息录入")
                imaList = mutableListOf(R.mipmap.b_menu_mycaripload, R.mipmap.b_menu_sellercarupload, R.mipmap.b_mune_storefrontupload)
            }
        }

    }


    /**
     * The first parent's context is kept and reused for later inflations.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.layout_main_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = list!![position]
        holder.ima.setImageResource(imaList!![position])
        // Passes the title text, not the position, so callers match on the string.
        holder.rootView.setOnClickListener {
            listener?.invoke(list!![position])
        }
        // Positions 0 to 3 map in list order to collectCount, storeCarCount, storeCount and
        // sellCount, each suffixed with 辆; for the other type num is never set.
        if(this.type == "我的车辆"){
            when(position){
                0 ->  //个人车辆
                    holder.num.text = "${bean.collectCount}辆"
                1 ->  //车商车辆
                    holder.num.text = "${bean.storeCarCount}辆"
                2 ->  //我的门店
                    holder.num.text = "${bean.storeCount}辆"
                3 ->  //我要卖的车
                    holder.num.text = "${bean.sellCount}辆"
            }

        }
    }

    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ima: ImageView = rootView.findViewById(R.id.ima)
        var textTitle: TextView = rootView.findViewById(com.ellezo.sign.R.id.title)
        var num: TextView = rootView.findViewById(R.id.num)
    }
}
