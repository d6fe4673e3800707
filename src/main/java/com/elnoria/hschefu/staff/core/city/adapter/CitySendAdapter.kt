/*
 * Shows a city list as one section of a vlayout DelegateAdapter, where entries with a null pinyin
 * are drawn as section headers and all other entries are drawn as clickable city rows.
 * getItemViewType and onCreateViewHolder use that null check to pick the header or content layout,
 * and onBindViewHolder sends each holder to its matching bind method. getPositionForSection builds
 * a header-name-to-index map the first time it is called, so a caller can jump to a section.
 * Tapping a city row passes that row's CityBean to the listener set through
 * setOnItemClickListener.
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

class CitySendAdapter(private val cityList: List<CityBean>?, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The enclosing DelegateAdapter lays out this section with the helper passed in at
     * construction.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Header rows report 1800 and city rows report 0, and onCreateViewHolder checks only for the
     * header value.
     */
    private val TYPE_HEAD = 1800
    private var TYPE_CONTENT = 0

    /**
     * Stays empty until getPositionForSection first calls initMap, so later changes to cityList
     * are not picked up once the map is filled.
     */
    private val map = HashMap<String, Int>()

    // Maps each section header (entry without pinyin) to its position in the list.
    private fun initMap() {
        // If two headers share a name, the later index overwrites the earlier one; a null list
        // leaves the map empty.
        cityList?.forEachIndexed { i, cityBean -> if (cityBean.pinyin == null) map[cityBean.name] = i }
    }

    var listener: ((CityBean) -> Unit)? = null

    fun setOnItemClickListener(listener: (CityBean) -> Unit) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return if (cityList!![position].pinyin == null) TYPE_HEAD else TYPE_CONTENT
    }

    fun getPositionForSection(string: String): Int {
        if (map.size == 0) initMap()
        // Unknown section names return -1. For example, asking for "Z" when no header is named "Z"
        // returns -1.
        return if (map[string] != null) map[string]!! else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_title, parent, false)
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_content, parent, false)
            ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        headViewHolder.textTitle.text = cityList!![position].name
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        // Every row except position 1 gets the light background. Row 1 gets back the drawable
        // captured when its holder was created, so a recycled holder does not carry the light
        // colour into that row.
        if (position != 1) {
            contentViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
        } else {
            contentViewHolder.textTitle.background = contentViewHolder.layoutBackground
        }
        contentViewHolder.textTitle.text = cityList!![position].name

        // The click listener is set again on every bind and captures the bound position, so a tap
        // reports the city at that index. If listener is null, taps do nothing.
        contentViewHolder.textTitle.setOnClickListener {
            listener?.invoke(cityList[position])
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so the !! reads in the bind methods are only reached when
        // the list exists.
        return if (cityList != null) cityList.size else 0
    }

    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById<View>(com.ellezo.sign.R.id.title) as TextView

    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById<View>(R.id.text_title) as TextView
        /**
         * The background is read before any bind changes it, so BindContentView can restore the
         * layout's own drawable at position 1.
         */
        val layoutBackground = textTitle.background
    }
}
