/*
 * Shows a flat list of car brands in a RecyclerView as three kinds of rows: section headers
 * (entries whose pinyin is null), hot brands (positions up to hot) and ordinary brands.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder sends each holder to its own bind method. The map built at construction lets a
 * caller jump to a section header through getPositionForSection. Taps on brand rows go to the
 * listener set with setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.core.oaneed.carname

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager

class BrandListAdapter(
        var list: List<CarBrandBean>, private val hot: Int, val requestManager: RequestManager)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType; they only need to differ from each other, and
     * the span lookup also matches on them.
     */
    val TYPE_HEAD = 1000
    val TYPE_HOT_CONTENT = 1500
    private val TYPE_CONTENT = 2000
    var context: Context? = null
    var listener: ((CarBrandBean) -> Unit)? = null
    /**
     * Maps a section name to the adapter position of its header; filled once in init from the list
     * passed at construction, then read by getPositionForSection.
     */
    private val map = HashMap<String, Int>()

    fun setOnItemClickListener(listener: ((CarBrandBean) -> Unit)) {
        this.listener = listener
    }

    /**
     * The "全" key always points to position 0. Other headers are scanned from index 4, and only
     * when the list has at least six entries: with 10 entries end is 9, so indices 4 through 9 are
     * checked. A repeated header name keeps the later index.
     */
    init {
        map["全"] = 0
        val end = list.size - 1
        // Section headers (entries without pinyin) are indexed by their name
        if (end > 4)
            (4..end)
                    .filter { list[it].car_brand_name_pinyin==null }
                    .forEach { map[list[it].car_brand_name_cn] = it }
    }

    /**
     * The header test comes first, so an entry without pinyin is a header even inside the hot
     * range; with hot = 3, non-header entries at positions 0 to 3 are hot and later ones are plain
     * content.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            list[position].car_brand_name_pinyin==null -> TYPE_HEAD
            position <= hot -> TYPE_HOT_CONTENT
            else -> TYPE_CONTENT
        }
    }

    /**
     * Gives -1 rather than null for a name with no recorded header, so callers must test for -1.
     */
    fun getPositionForSection(string: String): Int? {
        return map[string] ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Keeps the context of the first parent seen.
        if (context == null) {
            context = parent.context
        }
        return if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_hot_title, parent, false)
            HeadViewHolder(view)
        } else if (viewType == TYPE_HOT_CONTENT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_hot, parent, false)
            HotContentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_brand_content_new, parent, false)
            ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadViewHolder -> BindHeadView(holder, position)
            is ContentViewHolder -> BindContentView(holder, position)
            is HotContentViewHolder -> BindHotView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        val params = headViewHolder.textTitle.layoutParams as LinearLayout.LayoutParams

        // Every branch sets both background and margin because recycled holders keep whatever the
        // previous binding set. Names of two or more characters get the light background, and
        // one-character names get the gray one; the 250-pixel top margin is used for long names
        // and for "*", but not for other single characters.
        when {
            list[position].car_brand_name_cn.length >= 2 -> {
                headViewHolder.textTitle.setBackgroundResource(android.R.color.background_light)
                params.topMargin = 250
            }
            list[position].car_brand_name_cn == "*" -> {
                headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
                params.topMargin = 250
            }
            else -> {
                headViewHolder.textTitle.setBackgroundResource(R.color.ash_bg)
                params.topMargin = 0
            }
        }
        // Assigning the changed params back makes the view apply the new margin.
        headViewHolder.textTitle.layoutParams = params
        headViewHolder.textTitle.text = list[position].car_brand_name_cn
    }

    private fun BindHotView(hotContentViewHolder: HotContentViewHolder, position: Int) {
        hotContentViewHolder.textTitle.text = list[position].car_brand_name_cn
        // Clearing through Glide when there is no image keeps a recycled holder from showing the
        // previous brand's logo.
        if (!TextUtils.isEmpty(list[position].car_brand_img)) {
            hotContentViewHolder.ima.loadImgUrlWithManager(requestManager, list[position].car_brand_img)
        } else {
            requestManager.clear(hotContentViewHolder.ima)
        }
        // The lambda keeps the position from bind time and reads the list entry at that index when
        // tapped.
        hotContentViewHolder.rootView.setOnClickListener { click(position) }
    }

    /**
     * Does nothing while no listener has been set.
     */
    private fun click(position: Int) {
        listener?.invoke(list[position])

    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        contentViewHolder.textTitle.text = list[position].car_brand_name_cn
        // Visibility is set in both branches so a recycled holder does not carry over the previous
        // row's state.
        if ((list[position].car_brand_name_pinyin == null) || list[position].car_brand_name_cn == "不限品牌") {
            contentViewHolder.ima.visibility = View.GONE
        } else {
            contentViewHolder.ima.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(list[position].car_brand_img)) {
                contentViewHolder.ima.loadImgUrlWithManager(requestManager, list[position].car_brand_img)
            } else {
                requestManager.clear(contentViewHolder.ima)
            }
        }
        contentViewHolder.textTitle.setOnClickListener { click(position) }
        contentViewHolder.ima.setOnClickListener { click(position) }
    }

    override fun getItemCount(): Int = list.size
    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
    }

    class HotContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Span sizes apply only under a GridLayoutManager: headers and plain content take 5 spans,
        // while each hot item takes 1, so hot brands share rows.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return when (type) {
                        TYPE_HEAD -> 5
                        TYPE_HOT_CONTENT -> 1
                        else -> 5
                    }
                }

            }
        }
    }
}
