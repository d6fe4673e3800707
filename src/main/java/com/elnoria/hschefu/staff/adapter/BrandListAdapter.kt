/*
 * Shows a car-brand list in a RecyclerView using three row kinds: section headers, hot-brand cells
 * and plain brand rows. A row is a header when its pinyin field is null. Otherwise it is a hot
 * cell when its position is at or below hot, and a plain row after that. getItemViewType makes
 * this choice, and both onCreateViewHolder and the grid span lookup reuse it. The init block maps
 * header text to positions so getPositionForSection can jump to a section. Taps on hot and plain
 * rows go to the listener set through setOnItemClickListener.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.dict.CarBrandBean

/**
 * hot is the last position drawn as a hot cell. The section map is built once from the starting
 * list, so assigning a new list later leaves its positions stale.
 */
class BrandListAdapter(
        var list: List<CarBrandBean>, private val hot: Int,
        val requestManager: RequestManager
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While this is null, taps do nothing, because click invokes it through a safe call.
     */
    var listener: ((CarBrandBean) -> Unit)? = null

    val TYPE_HEAD = 1000
    val TYPE_HOT_CONTENT = 1500
    private val TYPE_CONTENT = 2000
    var context: Context? = null
    /**
     * Maps header text to its adapter position for section jumps.
     */
    private val map = HashMap<String, Int>()

    init {
        // "全" always maps to position 0, the top of the list.
        map.put("全", 0)
        // Scanning starts at index 4, so it runs only when the list has more than five items. For
        // example, six items give size 5, and only indices 4 and 5 are checked. A repeated header
        // text keeps the later index, because put overwrites the earlier one.
        val size = list.size - 1
        if (size > 4) {
            val filter = (4..size).filter { list.get(it).car_brand_name_pinyin == null }
            for (i in filter) {
                map.put(list.get(i).car_brand_name_cn, i)
            }
        }

    }

    fun setOnItemClickListener(listener: (CarBrandBean) -> Unit) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // The header test comes before the hot test, so a header inside the hot range still gets
        // TYPE_HEAD.
        return if (list.get(position).car_brand_name_pinyin == null) {
            TYPE_HEAD
        } else if (position <= hot) {
            TYPE_HOT_CONTENT
        } else {
            TYPE_CONTENT
        }
    }

    /**
     * Unknown section text yields -1, not null, even though the return type is nullable.
     */
    fun getPositionForSection(string: String): Int? {
        if (map.get(string) != null) {
            return map.get(string)!!
        } else {
            return -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Keeps the context of the first parent it sees.
        if (context == null) {
            context = parent.context
        }
        var view: View
        if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_brand_hot_title, parent, false);
            return HeadViewHolder(view)
        } else if (viewType == TYPE_HOT_CONTENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_brand_hot, parent, false);
            return HotContentViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_brand_content, parent, false);
            return ContentViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding dispatches on the holder's class rather than on the view type.
        if (holder is HeadViewHolder) {
            BindHeadView(holder, position)
        } else if (holder is ContentViewHolder) {
            BindContentView(holder, position)
        } else if (holder is HotContentViewHolder) {
            BindHotView(holder, position)
        }
    }

    private fun BindHeadView(headViewHolder: HeadViewHolder, position: Int) {
        var params = headViewHolder!!.textTitle.layoutParams as LinearLayout.LayoutParams
        // Headers of two or more characters get a light background and a 250-pixel top gap. "*"
        // gets the ash background with the same gap, and any other header gets the ash background
        // with no gap. Every branch sets both the background and the margin, so a recycled view
        // never keeps the previous row's look.
        if (list.get(position).car_brand_name_cn.length >= 2) {
            headViewHolder!!.textTitle.setBackgroundResource(android.R.color.background_light)
            params.topMargin = 250
        } else if (list.get(position).car_brand_name_cn.equals("*")) {
            headViewHolder!!.textTitle.setBackgroundResource(R.color.ash_bg)
            params.topMargin = 250
        } else {
            headViewHolder!!.textTitle.setBackgroundResource(R.color.ash_bg)
            params.topMargin = 0
        }
        headViewHolder!!.textTitle.setLayoutParams(params)
        headViewHolder!!.textTitle.text = list.get(position).car_brand_name_cn
    }

    private fun BindHotView(hotContentViewHolder: HotContentViewHolder, position: Int) {
        hotContentViewHolder.textTitle.text = list.get(position).car_brand_name_cn
        hotContentViewHolder.ima.loadImgUrlWithManager(requestManager, list.get(position).car_brand_img)
        // The lambda captures the position at bind time, and the whole cell is tappable.
        hotContentViewHolder.rootView.setOnClickListener { click(position) }
    }

    private fun click(position: Int) {
        listener?.invoke(list.get(position))
    }

    private fun BindContentView(contentViewHolder: ContentViewHolder, position: Int) {
        contentViewHolder.textTitle.text = list.get(position).car_brand_name_cn
        // The logo is shown and loaded only for rows with pinyin whose name is not "不限品牌".
        // Otherwise it is removed from the layout entirely.
        if (list.get(position).car_brand_name_pinyin != null && !list.get(position).car_brand_name_cn.equals("不限品牌")) {
            contentViewHolder.ima.visibility = View.VISIBLE
            contentViewHolder.ima.loadImgUrlWithManager(requestManager, list.get(position).car_brand_img)
        } else {
            contentViewHolder.ima.visibility = View.GONE
        }
        // Only the title and the logo take taps here, not the whole row as in hot cells.
        contentViewHolder.textTitle.setOnClickListener { click(position) }
        contentViewHolder.ima.setOnClickListener { click(position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView
        var ima: ImageView

        init {
            textTitle = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
            ima = rootView.findViewById(R.id.ima) as ImageView
        }

    }

    class HeadViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView

        init {
            textTitle = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
        }
    }

    class HotContentViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView
        var ima: ImageView

        init {
            textTitle = rootView.findViewById(com.ellezo.sign.R.id.title) as TextView
            ima = rootView.findViewById(R.id.ima) as ImageView
        }
    }

    /**
     * The span lookup is set only for a GridLayoutManager; any other layout manager keeps its own
     * sizing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Hot brands take a single cell; headers and plain rows span the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Sizes are read against the grid's span count, so five hot cells share a row only
                // when that count is 5.
                override fun getSpanSize(position: Int): Int {
                    val itemType = getItemViewType(position)
                    return if (itemType == TYPE_HEAD) {
                        5
                    } else if (itemType == TYPE_HOT_CONTENT) {
                        1
                    } else {
                        5
                    }
                }
            }
        }
    }
}
