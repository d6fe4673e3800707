/*
 * Shows a list of CityBean entries in a RecyclerView: entries with a null pinyin are drawn as
 * header rows, and all others as city cells. The cell whose code matches chooseCity is
 * highlighted. The constructor builds a map from header names to positions once, so
 * getPositionForSection can turn a section key into a scroll position. The context is captured
 * from the first parent seen in onCreateViewHolder, and binding later reads colours from it.
 * Tapping a cell passes its CityBean to the lambda set through setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.core.city.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.dict.CityBean

class CityAdapter(var list: List<CityBean>?, private val chooseCity: CityBean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps section keys to adapter positions. It is filled only in init, so assigning a new list
     * later leaves these positions unchanged.
     */
    private val map: HashMap<String, Int> = HashMap()
    val TYPE_HEAD = 1000
    private val TYPE_CONTENT = 2000
    /**
     * Set on the first onCreateViewHolder call; BindContentView needs it non-null to resolve text
     * colours.
     */
    var context: Context?=null

    var listener: ((cityBean: CityBean) -> Unit)? = null

    init {
        // The "全" key always maps to position 2, whatever the list holds.
        map["全"] = 2
        // This is the last index, or 0 for a null list. For example, 10 entries give 9, so indices
        // 4 through 9 are scanned.
        val size = list?.size?.minus(1) ?: 0
        // Section headers (entries without pinyin) are indexed by name for quick jumps
        if (size > 4) {
            // Indices 0 to 3 are never indexed. Because the guard is size > 4, a 5-entry list
            // skips the scan entirely. A repeated header name keeps its later index.
            for (i in 4..size) {
                if (list!![i].pinyin == null) {
                    map[list!![i].name] = i
                }
            }
        }

    }

    fun setOnItemClickListener(listener: (cityBean: CityBean) -> Unit) {
        this.listener = listener
    }

    /**
     * Every position whose entry has no pinyin becomes a header, so a CityBean's pinyin alone
     * decides its row type.
     */
    override fun getItemViewType(position: Int): Int {
        if (list!![position].pinyin == null) {
            return TYPE_HEAD
        } else {
            return TYPE_CONTENT
        }
    }

    /**
     * Unknown keys give -1 rather than null, so callers must check for -1 before scrolling.
     */
    fun getPositionForSection(string: String): Int? {

        return map[string] ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (context==null){
            context=parent!!.context
        }
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_HEAD) {
            holder = HeadViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.layout_city_title, parent, false))
        } else {
            holder = ContentViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.layout_city_content, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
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
        contentViewHolder.textTitle.text = list!![position].name
        // Highlight the currently chosen city
        if (chooseCity.code ==list!![position].code){
            contentViewHolder.textTitle.setBackgroundResource(R.drawable.city_item_bg_t)
            // Colours come through the cached context. Both branches set both the background and
            // the colour so that recycled holders never keep a previous highlight.
            contentViewHolder.textTitle.setTextColor(context?.resources?.getColor(R.color.app_color)!!)
        } else {
            contentViewHolder.textTitle.setBackgroundResource(R.drawable.city_item_bg)
            contentViewHolder.textTitle.setTextColor(context?.resources?.getColor(R.color.ash_txt)!!)
        }
        // The lambda captures the position passed to this bind, and the item is looked up again in
        // list when it is tapped.
        contentViewHolder.rootView.setOnClickListener {
            if (listener != null) {
                listener!!.invoke(list!![position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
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

        constructor(rootView: View) : super(rootView) {
            this.rootView = rootView
            textTitle = this.rootView.findViewById(R.id.text_title) as TextView

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Headers span the full row of three columns
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Uses the same pinyin rule as getItemViewType. In a 3-column grid, a header takes
                // a full row and each city takes one third.
                override fun getSpanSize(position: Int): Int {
                    if (getItemViewType(position) == TYPE_HEAD)
                        return 3
                    else
                        return 1
                }

            }
        }
    }
}
