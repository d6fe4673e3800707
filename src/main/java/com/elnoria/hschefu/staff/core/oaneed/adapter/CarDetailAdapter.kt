/*
 * Shows car series as a two-level list: the outer adapter groups the given beans by model year and
 * gives each year one row that holds a nested list built by DetailEList. Grouping happens once in
 * init, which fills map and key together, so position n of the outer list is the n-th distinct
 * year in input order. Taps on inner rows are passed up through the outer listener. Inner rows
 * mark the series whose id matches the detail id held by PullManager.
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
import com.elnoria.hschefu.staff.core.oaneed.carname.CarSeriesBean
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.MyRecycler

import org.jetbrains.anko.AnkoLogger

class CarDetailAdapter(
        val list: List<CarSeriesBean>
) : RecyclerView.Adapter<CarDetailAdapter.ContentViewHolder>(), AnkoLogger {

    var context: Activity? = null

    /**
     * Year to the series of that year; init creates one entry per distinct year, and the list
     * keeps input order within that year.
     */
    val map = LinkedTreeMap<Int, MutableList<CarSeriesBean>>()

    /**
     * Distinct years in first-seen order, used to turn adapter positions into map keys; for
     * example, input years 2018, 2019, 2018 give [2018, 2019], with two beans under 2018.
     */
    val key = mutableListOf<Int>()

    var listener: ((CarSeriesBean) -> Unit)? = null

    init {
        // group the series by model year, keeping the order in which years first appear
        list.forEach { bean ->
            val l = map[bean.car_year_year] ?: mutableListOf<CarSeriesBean>().also { key.add(bean.car_year_year) }
            l.add(bean)
            map.put(bean.car_year_year, l)
        }
    }

    fun setOnItemClickListener(e: (CarSeriesBean) -> Unit){
        this.listener = e
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        if (context == null) context = parent.context as Activity
        return ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_model_item, parent, false))
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Shows the year with the 款 suffix, so 2019 appears as "2019款".
        holder.textTitle.text = "${key[position]}款"
        holder.list.layoutManager = LinearLayoutManager(context)
        // The !! holds because init stored a list in map for every year it appended to key.
        val list = map[key[position]]!!
        val la = DetailEList(list)
        holder.list.adapter = la
        // The outer listener is read only at tap time, so one set after binding still receives the
        // tapped series.
        la.setOnItemClickListener {
            listener?.invoke(it)
        }
    }

    override fun getItemCount(): Int {
        // Equal to key.size, since init adds a key exactly when it creates the matching map entry.
        return map.size
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView

        var list: MyRecycler = rootView.findViewById(R.id.content) as MyRecycler
    }


    class DetailEList(
            var list: List<CarSeriesBean>
    ) : RecyclerView.Adapter<DetailEList.ContentViewHolder>() {

        var context: Context? = null

        var listener: ((CarSeriesBean) -> Unit)? = null

        fun setOnItemClickListener(e: (CarSeriesBean) -> Unit){
            this.listener = e
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            if (context == null) context = parent.context
            return ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_content, parent, false))
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            holder.textTitle.text = list[position].car_detail_name
            holder.ima.visibility = View.GONE
            val id = PullManager.manager()?.PullBean()?.detailId
            // The check mark shows only when PullManager yields a detail id equal to this row's
            // id; a null anywhere in that chain hides it.
            if(id != null && id == list[position].car_detail_id) holder.ok.visibility = View.VISIBLE else holder.ok.visibility = View.GONE
            holder.rootView.setOnClickListener {
                // Hands the bean at this bound position to whatever listener is set when the row
                // is tapped.
                listener?.invoke(list[position])
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var ok: View = rootView.findViewById(R.id.ok) as View
            var ima: View = rootView.findViewById(R.id.ima) as View
        }
    }

}
