/*
 * Feeds a fixed set of four entry tiles into a vlayout DelegateAdapter, which places them with the
 * LayoutHelper passed in. Titles and icons come from two parallel lists matched by position. A tap
 * hands the tile's title string to the single listener, so callers branch on the title text.
 */
package com.elnoria.hschefu.staff.core.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.elnoria.hschefu.staff.R
import org.jetbrains.anko.backgroundResource

class MainListAdapter(private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<MainListAdapter.ViewHolder>() {

    var listener: ((Mode: String) -> Unit)? = null


    /**
     * Must keep the same length and order as imaList, since both are read at the same position and
     * getItemCount uses this list's size.
     */
    val list = mutableListOf("我的车辆", "车源查询", "业务申请", "资料上传")

    private val imaList = mutableListOf(
        R.mipmap.b_main_my, R.mipmap.b_main_find, R.mipmap.b_main_apply,
        R.mipmap.b_main_upload
    )


    var context: Context? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnItemClickListener(listener: (String) -> Unit) {

        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Caches the first parent's context and reuses it for every later inflation.
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_main_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textTitle.text = list[position]
        holder.ima.setImageResource(imaList[position])

        holder.rootView.setOnClickListener {
            listener?.invoke(list[position])
        }

        // Tiles 0 and 3 get one background and tiles 1 and 2 the other; for example, position 2
        // uses b_main_right_top.
        if (position == 0 || position == 3) {
            holder.layout.backgroundResource = R.mipmap.b_main_rightbottom
        } else
            holder.layout.backgroundResource = R.mipmap.b_main_right_top
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var rootView: View = rootView
        var layout: View = rootView.findViewById(R.id.temp_layout)
        var ima: ImageView = rootView.findViewById<View>(R.id.ima) as ImageView
        var textTitle: TextView = rootView.findViewById<View>(R.id.title) as TextView

    }
}
