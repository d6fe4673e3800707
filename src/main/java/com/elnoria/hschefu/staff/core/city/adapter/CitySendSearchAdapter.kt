/*
 * Shows the city search section, where a row's type depends only on its position: row 0 is the
 * location row with a relocate button, row 1 is a header, and every later row is a city row. All
 * three row kinds take their text from cityList at the same index, so the list must hold the
 * location entry at index 0 and the header at index 1. Taps on the location text or on city rows
 * pass the CityBean to the item listener. Taps on the relocate button go to the reposition
 * listener.
 */
package com.elnoria.hschefu.staff.core.city.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.dict.CityBean

class CitySendSearchAdapter(private val cityList: List<CityBean>?, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * These values are only compared with one another; the contents of a CityBean never affect a
     * row's type.
     */
    private val TYPE_HEAD = 1000
    private val TYPE_LOCATION = 1500
    private val TYPE_SEARCH_CITY = 2500

    var listener: ((CityBean) -> Unit)? = null

    /**
     * setOnRepositionListener must be called before the relocate button is tapped. Otherwise
     * reading this lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var repositionListener: View.OnClickListener

    fun setOnItemClickListener(listener: (CityBean) -> Unit) {
        this.listener = listener
    }

    fun setOnRepositionListener(listener: View.OnClickListener) {
        this.repositionListener = listener
    }

    /**
     * For example, a list of five entries gives the types LOCATION, HEAD, SEARCH_CITY,
     * SEARCH_CITY, SEARCH_CITY. A list with one entry shows only the location row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_LOCATION
        } else if (position == 1) {
            TYPE_HEAD
        } else {
            TYPE_SEARCH_CITY
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LOCATION) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_citysend_local, parent, false)
            LocationViewHolder(view)
        } else if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_title, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_city_content, parent, false)
            ContentViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        } else if (holder is LocationViewHolder) {
            BindLocalView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        headViewHolder.textTitle.text = cityList!![position].name
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        // Content rows only occur at position 2 or later, so this check always passes and every
        // city row gets the light background.
        if (position != 1) {
            contentViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
        }
        contentViewHolder.textTitle.text = cityList!![position].name

        // The listener is set again on each bind and captures the position, so a tap reports the
        // city at that index. A null listener ignores taps.
        contentViewHolder.textTitle.setOnClickListener {
            listener?.invoke(cityList[position])
        }
    }

    override fun getItemCount(): Int {
        // The count includes the location and header rows, so it equals the full list size.
        return if (cityList != null) cityList.size else 0
    }

    private fun BindLocalView(contentViewHolder: LocationViewHolder, position: Int) {
        // The location row is always at position 0, so it always receives the light background.
        if (position != 1) {
            contentViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
        }
        contentViewHolder.textTitle.text = cityList!![position].name

        contentViewHolder.textTitle.setOnClickListener {
            listener?.invoke(cityList[position])
        }

        // The tapped button view is forwarded to the reposition listener unchanged.
        contentViewHolder.btn.setOnClickListener {
            repositionListener.onClick(it)
        }
    }

    class LocationViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById<View>(R.id.text_title) as TextView
        var btn: TextView = rootView.findViewById<View>(R.id.to_relocal) as TextView

    }

    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById<View>(com.ellezo.sign.R.id.title) as TextView

    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById<View>(R.id.text_title) as TextView
    }
}
