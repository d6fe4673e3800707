/*
 * Groups a flat list of car details by car_year_year and shows one outer row per year, with a
 * title and a nested MyRecycler. Each nested list is driven by a DetailEList adapter holding only
 * that year's details. A click on an inner row goes to the inner listener, which the outer bind
 * forwards to the outer listener. The row whose car_detail_id matches the detailId held by
 * PullManager gets a visible check view.
 */
package com.elnoria.hschefu.staff.adapter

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
import com.elnoria.hschefu.staff.bean.dict.CarDetailNameBean
import com.elnoria.hschefu.staff.utils.PullManager
import com.elnoria.hschefu.staff.widget.MyRecycler
import org.jetbrains.anko.AnkoLogger

class CarDetailAdapter(val list: List<CarDetailNameBean>) :
    RecyclerView.Adapter<CarDetailAdapter.ContentViewHolder>(), AnkoLogger {
    var listener: ((CarDetailNameBean) -> Unit)? = null
    var context: Activity? = null

    val map = LinkedTreeMap<Int, MutableList<CarDetailNameBean>>()
    /**
     * Distinct years in the order they first appear; adapter position n maps to key[n], which then
     * indexes map.
     */
    val key = mutableListOf<Int>()

    init {
        // Group the details by model year, keeping the years in first-seen order
        for (bean in list) {
            // For years 2018, 2019, 2018 this loop yields key [2018, 2019] and map 2018 to [first,
            // third], 2019 to [second]; a year is added to key only when map has no list for it
            // yet.
            var mutableList = map[bean.car_year_year]
            if (mutableList == null) {
                mutableList = mutableListOf()
                key.add(bean.car_year_year)
            }
            mutableList.add(bean)
            map.put(bean.car_year_year, mutableList)
        }
    }


    fun setOnItemClickListener(listener: (CarDetailNameBean) -> Unit) {
        this.listener = listener
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
        var list: MyRecycler = rootView.findViewById(R.id.content) as MyRecycler

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        if (context == null) {
            // The cast expects the parent's context to be an Activity; it is captured once from
            // the first holder created and reused for every nested layout manager.
            context = parent.context as Activity
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_model_item, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Title is the year followed by the 款 suffix.
        holder.textTitle.text = "${key[position]}款"
        holder.list.layoutManager = LinearLayoutManager(context)

        // Never null, because every entry in key was put into map by the init loop.
        val list = map[key[position]]!!

        val detailAdapter = DetailEList(list)
        holder.list.adapter = detailAdapter

        // The outer listener is read at click time, so setting it after binding still takes
        // effect.
        detailAdapter.setOnItemClickListener {
            listener?.invoke(it)
        }
    }

    override fun getItemCount(): Int {
        // Equal to key.size, since each year enters both collections exactly once.
        return map.size
    }

    class DetailEList(var list: List<CarDetailNameBean>) :
        RecyclerView.Adapter<DetailEList.ContentViewHolder>() {
        var context: Context? = null
        var listener: ((CarDetailNameBean) -> Unit)? = null


        fun setOnItemClickListener(listener: (CarDetailNameBean) -> Unit) {
            this.listener = listener
        }

        class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
            var textTitle: TextView = rootView.findViewById(R.id.title) as TextView
            var ok: View = rootView.findViewById(R.id.ok)
            var ima: View = rootView.findViewById(R.id.ima)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            if (context == null) {
                context = parent.context
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_brand_content, parent, false)
            return ContentViewHolder(view)
        }

        /**
         * Both visibility branches are set explicitly so a recycled row does not keep a check mark
         * from a previous binding.
         */
        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            holder.textTitle.text = list[position].car_detail_name
            holder.ima.visibility = View.GONE
            val manager = PullManager.manager()
            // A missing manager or bean leaves detailId null, which hides the check mark.
            val detailId = manager?.PullBean()?.detailId
            if (detailId != null && detailId == list[position].car_detail_id) {
                holder.ok.visibility = View.VISIBLE
            } else {
                holder.ok.visibility = View.GONE
            }

            holder.rootView.setOnClickListener {
                // Uses the position captured at bind time to pick the detail passed to the
                // listener.
                listener?.invoke(list[position])
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

    }

}
