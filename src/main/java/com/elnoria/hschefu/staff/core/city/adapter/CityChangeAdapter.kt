/*
 * Lists CityBean entries in a RecyclerView where position 0 is always a location row and entries
 * without pinyin are section headers. Every other entry is a tappable city label. Position 1's
 * label keeps the background from its own layout, while other labels get a light background. The
 * constructor indexes header names by position, and getPositionForSection uses that index to
 * return a scroll target. Taps on a label pass that entry to the lambda set through
 * setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.core.city.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.drawable.Drawable

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.dict.CityBean

class CityChangeAdapter(var list: List<CityBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val map: HashMap<String, Int> = HashMap()
    private val TYPE_LOCATION = 1500
    private val TYPE_HEAD = 1000
    private val TYPE_CONTENT = 2000

    var listener: ((cityBean: CityBean) -> Unit)? = null

    init {
        // The "全" key is fixed at position 2 regardless of the list contents.
        map["全"] = 2
        val size = list?.size?.minus(1) ?: 0
        // Section headers (entries without pinyin) are indexed by name for quick jumps
        for (i in 4..size) {
            if (list!![i].pinyin == null) {
                map[list!![i].name] = i
            }
        }

    }

    fun setOnItemClickListener(listener: (cityBean: CityBean) -> Unit) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the location row, even if its entry has no pinyin.
        return when (position) {
            0 -> TYPE_LOCATION
            else -> if (list!![position].pinyin == null) {
                TYPE_HEAD
            } else {
                TYPE_CONTENT
            }
        }
    }

    fun getPositionForSection(string: String): Int? {

        // Returns -1 for keys that are not in the map and never returns null.
        return map[string] ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_LOCATION) {
            holder = LocationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_title_1, parent, false))
        } else if (viewType == TYPE_HEAD) {
            holder = HeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_title, parent, false))
        } else {
            holder = ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_citychange_content, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A LocationViewHolder matches neither branch, so its row shows its layout unchanged.
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {

        headViewHolder.textTitle.text = list!![position].name
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        // Each bind sets the background explicitly because holders are recycled. Without this, a
        // holder reused at another position could keep position 1's background, or the reverse.
        if (position != 1) {
            contentViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
        } else {
            contentViewHolder.textTitle.background = contentViewHolder.layoutBackground
        }
        contentViewHolder.textTitle.text = list!![position].name
        // The listener sits on the label rather than the row, and uses the position captured at
        // bind time.
        contentViewHolder.textTitle.setOnClickListener {
            if (listener != null) {
                listener!!.invoke(list!![position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    class LocationViewHolder : RecyclerView.ViewHolder {

        constructor(rootView: View) : super(rootView) {
        }
    }

    class HeadViewHolder : RecyclerView.ViewHolder {

        var textTitle: TextView

        constructor(rootView: View) : super(rootView) {
            textTitle = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
        }
    }

    class ContentViewHolder : RecyclerView.ViewHolder {
        var textTitle: TextView
        val rootView: View
        /**
         * Captured at creation before any bind replaces it, so position 1 can restore the layout's
         * own background on any recycled holder.
         */
        val layoutBackground: Drawable?

        constructor(rootView: View) : super(rootView) {
            this.rootView = rootView
            textTitle = this.rootView.findViewById(R.id.text_title) as TextView
            layoutBackground = textTitle.background

        }
    }
}
