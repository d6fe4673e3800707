/*
 * Shows the options of one filter category as a RecyclerView list and keeps that category's
 * current choice in a FilterData taken from FilterManager. The constructor sorts the incoming
 * dictionary by its runtime type. A LinkedTreeMap becomes code-to-label text rows, and a List
 * becomes color rows or car-type rows depending on the category key in `string`. When a row is
 * bound it is highlighted if its code matches filter.code. Clicking a row toggles the choice,
 * writes it back to FilterManager and reports the label and a selected flag to the listener.
 */
package com.elnoria.hschefu.staff.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.FilterData
import com.elnoria.hschefu.staff.bean.dict.ColorBean
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean
import com.elnoria.hschefu.staff.utils.FilterManager
import org.jetbrains.anko.AnkoLogger

class FilterTypeAdapter(dictObjects: Any?, var string: String, val requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnkoLogger {
    var context: Context? = null
    /**
     * Map keys in iteration order, so a row position indexes straight to its code; text rows read
     * their label through it.
     */
    private var keylist: MutableList<String>? = ArrayList()
    /**
     * View types returned by getItemViewType; onCreateViewHolder turns each one into a layout and
     * holder class.
     */
    private val TYPE_CAR_TYPE: Int = 1000
    private val TYPE_TEXT: Int = 2000
    private val TYPE_COLOR: Int = 3000
    /**
     * Code-to-label dictionary; when non-null, getItemCount uses its size ahead of either list.
     */
    var map: LinkedTreeMap<String, String>? = null
    private var colorList: List<ColorBean>? = null
    private var typeList: List<CarTypeBean>? = null
    /**
     * Called with the chosen label and true on selection, and with a fixed placeholder label and
     * false when a single-select row is deselected.
     */
    var listener: ((String, Boolean) -> Unit)? = null

    class CarTypeHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var box: View = rootView.findViewById(R.id.type_box)
        var title: TextView = rootView.findViewById(R.id.car_type_name) as TextView
        var content: ImageView = rootView.findViewById(R.id.cartype) as ImageView
    }

    fun setOnItemClickListener(listener: (String, Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * The type depends only on the category key, so every row in one adapter shares a layout;
     * unknown keys return -1, which onCreateViewHolder falls through to the text layout.
     */
    override fun getItemViewType(position: Int) = when (string) {
        "car-color" -> TYPE_COLOR
        "car-label", "car-location", "car-nationality", "car-fuel", "car-seat", "cae_standard", "car-gearbox" -> TYPE_TEXT
        "car-type" -> TYPE_CAR_TYPE
        else -> -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CarTypeHolder) {
            bindCarType(holder, position)
        } else if (holder is CarTxtHolder) {
            bindTxtType(holder, position)
        } else if (holder is ColorHolder) {
            bindColorType(holder, position)
        }
    }

    private fun bindCarType(holder: CarTypeHolder, pos: Int) {
        // Requires typeList, which init only fills when the key is "car-type" and the dictionary
        // is a List.
        holder.title.text = typeList!![pos].name
        holder.content.loadImgUrlWithManager(requestManager, typeList!![pos].img)
        bindTypeListener(holder.box, holder.title, pos)
    }

    private fun bindTxtType(holder: CarTxtHolder, pos: Int) {
        holder.title.text = map!![keylist!![pos]].toString()
        // The title view is both the click target and the text that gets recolored.
        bindListener(holder.title, holder.title, pos)
    }

    private fun bindColorType(holder: ColorHolder, position: Int) {
        holder.title.text = colorList!![position].text
        holder.ima.loadImgUrlWithManager(requestManager, colorList!![position].img)
        bindMListener(holder.box, holder.title, position)
    }

    private fun bindMListener(box: View, title: TextView, pos: Int) {
        // Color rows match the selection by ColorBean.code, and the FilterData name stores its
        // display text.
        var key = colorList!![pos].code
        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context!!.resources.getColor(R.color.app_color))
        } else {
            title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
            box.setBackgroundResource(R.drawable.city_item_bg)
        }
        box.setOnClickListener {
            // Creates the FilterData lazily when FilterManager held nothing for this category.
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
                filter?.code = null
                // Deselecting drops the whole category from FilterManager; no rebind is needed
                // because only this row was highlighted.
                FilterManager.removeFilter(string)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context!!.resources.getColor(R.color.app_color))
                filter?.code = key
                filter?.name = colorList!![pos].text
                FilterManager.addFilter(string, filter)
                listener?.invoke(colorList!![pos].text, true)
                // The rebind clears the old highlight. Example: with A selected, tapping B sets
                // filter.code to B, then A's row rebinds, sees code != A and resets to the plain
                // background.
                notifyDataSetChanged()
            }

        }



    }

    private fun bindTypeListener(box: View, title: TextView, pos: Int, singleton: Boolean = true) {

        // Car-type rows match the selection by CarTypeBean.type, while the label comes from name.
        var key = typeList!![pos].type

        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context!!.resources.getColor(R.color.app_color))
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
                filter?.code = null
                FilterManager.removeFilter(string)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context!!.resources.getColor(R.color.app_color))
                if (singleton) filter?.code = null
                filter?.code = key
                filter?.name = typeList!![pos].name
                FilterManager.addFilter(string, filter)
                listener?.invoke(typeList!![pos].name, true)
                notifyDataSetChanged()
            }

        }



    }

    // Multi-select variant: selections are kept in filter.map instead of filter.code
    private fun bindListenerM(box: View, title: TextView, pos: Int) {
        var key = keylist!![pos]
        // In this variant a row counts as selected when its code is present in filter.map, so
        // several rows can be on at once.
        var s = filter?.map?.get(key)
        if (s != null) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context!!.resources.getColor(R.color.app_color))
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            // filter.map is created lazily so the first click can store into it.
            if (filter?.map == null) filter?.map = HashMap()
            var s = filter?.map?.get(key)
            if (s != null) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
                filter?.map?.remove(key)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context!!.resources.getColor(R.color.app_color))
                // Stores the label under the code, so the map carries both the code and its
                // display text.
                filter?.map?.put(key, map!![keylist!![pos]])
                notifyDataSetChanged()
            }
            // The filter is written back after both adding and removing, so FilterManager keeps
            // the category even when the map becomes empty; the listener always gets the code and
            // true.
            FilterManager.addFilter(string, filter)
            listener?.invoke(keylist!![pos], true)
        }


    }


    private fun bindListener(box: View, title: TextView, pos: Int, singleton: Boolean = true) {
        // Text rows use the map key (the code) for matching and the map value as name and label.
        var key = keylist!![pos]
        if (filter?.code == key) {
            box.setBackgroundResource(R.drawable.city_item_bg_t)
            title.setTextColor(context!!.resources.getColor(R.color.app_color))
        } else {
            box.setBackgroundResource(R.drawable.city_item_bg)
            title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
        }
        box.setOnClickListener {
            if (filter == null) filter = FilterData()
            if (filter?.code == key) {
                box.setBackgroundResource(R.drawable.city_item_bg)
                title.setTextColor(context!!.resources.getColor(R.color.txt_black_color))
                filter?.code = null
                FilterManager.removeFilter(string)
                listener?.invoke("不限", false)
            } else {
                box.setBackgroundResource(R.drawable.city_item_bg_t)
                title.setTextColor(context!!.resources.getColor(R.color.app_color))
                if (singleton) filter?.code = null
                filter?.code = key
                // The name comes from map, so it is null if map has no value for the key.
                filter?.name = map!![keylist!![pos]]
                FilterManager.addFilter(string, filter)
                listener?.invoke(map!![keylist!![pos]].toString(), true)
                notifyDataSetChanged()
            }

        }


    }

    class CarTxtHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById(R.id.text_title) as TextView
    }

    class ColorHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: TextView = rootView.findViewById(R.id.title) as TextView
        var ima: ImageView = rootView.findViewById(R.id.ima) as ImageView
        var box: View = rootView.findViewById(R.id.type_box)
    }

    /**
     * Shared selection state for this category: loaded in init, changed in place by every click
     * handler, and handed to FilterManager.addFilter.
     */
    var filter: FilterData? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The bind methods rely on this captured context through context!!; RecyclerView always
        // creates a holder before binding it, so it is set in time.
        context = parent.context
        when (viewType) {
            TYPE_CAR_TYPE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_filter_cartype_item, parent, false)
                return CarTypeHolder(view)
            }
            TYPE_COLOR -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_filter_carcolor_item, parent, false)
                return ColorHolder(view)
            }
            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_city_content, parent, false)
                return CarTxtHolder(view)
            }
        }

    }


    init {
        // This is an unchecked cast, so keys and values are treated as Strings without a check.
        if (dictObjects is LinkedTreeMap<*, *>) {
            map = dictObjects as LinkedTreeMap<String, String>
            var set = map!!.keys

            if (set.size == 0) {

            } else {
                // Copying the keys keeps LinkedTreeMap insertion order, so rows appear in the
                // order the dictionary arrived.
                for (i in set) {
                    keylist!!.add(i)
                }
            }

        } else if (dictObjects is List<*>) {
            // A List under any other key leaves both lists null and map unset, so getItemCount
            // returns 0.
            if (string == "car-color")
                colorList = dictObjects as List<ColorBean>
            if (string == "car-type") {
                typeList = dictObjects as List<CarTypeBean>
            }
        }
        // Restores any earlier choice for this category, so rows render pre-selected on the first
        // bind.
        filter = FilterManager.findFilter(string)
    }

    /**
     * Checks map first, then colorList, then typeList; at most one of them is set by init.
     */
    override fun getItemCount() = when {
        map != null -> map!!.size
        colorList != null -> colorList!!.size
        typeList != null -> typeList!!.size
        else -> 0
    }
}
