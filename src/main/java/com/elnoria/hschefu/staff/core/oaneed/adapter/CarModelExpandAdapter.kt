/*
 * Shows car models as an outer list with one row per entry of the given map, and each row holds a
 * nested ModelEList of that entry's models. The outer title is hidden, so groups appear only as
 * consecutive blocks of names. Positions map to entries through key, and taps on inner rows are
 * passed up to the outer listener.
 */
package com.elnoria.hschefu.staff.core.oaneed.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.core.oaneed.carname.CarModelBean
import com.elnoria.hschefu.staff.widget.MyRecycler

import org.jetbrains.anko.AnkoLogger

class CarModelExpandAdapter(
        val map: LinkedTreeMap<String, List<CarModelBean>>
) : RecyclerView.Adapter<CarModelExpandAdapter.ContentViewHolder>(), AnkoLogger {

    var context: Activity? = null

    /**
     * Snapshot of the map's keys in its iteration order, taken once at construction, so position n
     * of the outer list picks the n-th key.
     */
    val key = map.keys.toList()

    var listener: ((CarModelBean) -> Unit)? = null

    fun setOnItemClickListener(e: (CarModelBean) -> Unit) {
        this.listener = e
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        if (context == null) context = parent.context as Activity
        return ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_model_item, parent, false))
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Groups here carry no heading, so the shared row layout's title view is hidden.
        holder.textTitle.visibility = View.GONE
        holder.list.layoutManager = LinearLayoutManager(context)
        // When a key has no list, no new adapter is set on this row's inner recycler.
        val list = map[key[position]]
        if (list != null) {
            val la = ModelEList(list)
            holder.list.adapter = la
            // The outer listener is read at tap time, so one set after binding still receives the
            // tapped model.
            la.setOnItemClickListener {
                listener?.invoke(it)
            }
        }
    }


    /**
     * Counts map entries, which matches the size of key as long as the map is unchanged after
     * construction.
     */
    override fun getItemCount(): Int {
        return map.size
    }


    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView

        var list: MyRecycler = rootView.findViewById(R.id.content) as MyRecycler
    }

    class ModelEList(
            var list: List<CarModelBean>
    ) : RecyclerView.Adapter<ModelEList.ContentViewHolder>() {

        var context: Context? = null

        var listener: ((CarModelBean) -> Unit)? = null

        fun setOnItemClickListener(e: (CarModelBean) -> Unit){
            this.listener = e
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            if (context == null) context = parent.context
            return ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_content, parent, false))
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // Rows show the Chinese make name and hide the icon view; unlike the detail list, no
            // selection mark is shown.
            holder.textTitle.text = list[position].car_make_name_cn
            holder.ima.visibility = View.GONE
            holder.rootView.setOnClickListener {
                // Passes the model at this bound position to the listener that is current at tap
                // time.
                listener?.invoke(list[position])
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var ima: View = rootView.findViewById(R.id.ima)
        }
    }

}
