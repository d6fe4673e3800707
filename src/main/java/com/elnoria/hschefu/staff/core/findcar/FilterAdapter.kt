/*
 * Binds a mixed list of filter entries to a RecyclerView, picking a layout from each item's type
 * code and filling a section title, an image-and-name car type cell or a plain text cell. The type
 * code chooses both the layout registered in init and the branch in convert. When the adapter is
 * attached to a grid, titles stretch across the row and other cells take one column.
 */
package com.elnoria.hschefu.staff.core.findcar

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.loadImgUrlWithManager
import com.elnoria.hschefu.staff.bean.filter.CarStrBean
import com.elnoria.hschefu.staff.bean.filter.CarTypeBean
import com.elnoria.hschefu.staff.bean.filter.FilterItem

class FilterAdapter(data: List<MultiItemEntity>, val requestManager: RequestManager) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {


    /**
     * Each item's type code must be one of these three, since the base adapter inflates the layout
     * registered for that code.
     */
    init {
        // 100: section title, 200: car type cell, 300: text cell
        addItemType(100, R.layout.layout_filter_title)
        addItemType(200, R.layout.layout_filter_cartype_item)
        addItemType(300, R.layout.layout_city_content)
    }

    /**
     * The class check inside each branch means an item of the wrong class leaves the recycled view
     * showing its old content.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        Log.e("filter", "=======type ==========" + holder.itemViewType)
        val position = holder.adapterPosition
        when (holder.itemViewType) {

            100 -> {
                if (item is FilterItem) {
                    holder.setText(com.ellezo.sign.R.id.title, item.filterName)
                    // Both branches set visibility because holders are reused, so only the title
                    // at position 0 hides its divider line.
                    if (position == 0) {
                        holder.setVisible(R.id.line, false)
                    } else {
                        holder.setVisible(R.id.line, true)
                    }
                }
            }
            200 -> {
                if (item is CarTypeBean) {
                    Log.e("filter", item.name)
                    holder.setText(R.id.car_type_name, item.name)
                    holder.getView<ImageView>(R.id.cartype).loadImgUrlWithManager(requestManager, item.img)
                }
            }
            300 -> {
                if (item is CarStrBean) {
                    holder.setText(R.id.text_title, item.name)
                }
            }

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // section titles take the full row of three spans
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A title returns 3 and fills its own row, while other cells return 1, so
                    // three car type cells share one row.
                    return if (getItemViewType(position) == 100) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
    }


}
