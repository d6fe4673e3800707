/*
 * Shows a menu manager as rows, each row holding its own four-column grid of MenuViewModel entries
 * with a fresh MenuAdapter. TYPE_VISIBLE rows come from MenuVisible, report child clicks through
 * removeClick and get drag-to-reorder. TYPE_INVISIBLE rows come from MenuInvisible and report
 * through addClick. Moving entries between the lists and refreshing is left to the IClickListener
 * implementer.
 */
package com.elnoria.hschefu.staff.core.main

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.bean.MenuViewModel
import com.elnoria.hschefu.staff.core.main.viewmodel.BaseMenuMultiEntity
import com.elnoria.hschefu.staff.core.main.viewmodel.MenuInvisible
import com.elnoria.hschefu.staff.core.main.viewmodel.MenuVisible

class MenuManagerAdapter(data: List<BaseMenuMultiEntity>, val listener: IClickListener) :
        BaseMultiItemQuickAdapter<BaseMenuMultiEntity, BaseViewHolder>(data) {

    /**
     * Each type must be registered with its layout before binding, or the base adapter has no
     * layout to inflate for it.
     */
    init {
        addItemType(BaseMenuMultiEntity.TYPE_VISIBLE, R.layout.item_menu_manager_visible)
        addItemType(BaseMenuMultiEntity.TYPE_INVISIBLE, R.layout.item_menu_manager_invisible)
    }

    /**
     * Runs on every bind, so a new inner adapter and grid manager replace those left on a recycled
     * row.
     */
    override fun convert(helper: BaseViewHolder, item: BaseMenuMultiEntity?) {
        if (helper.itemViewType == BaseMenuMultiEntity.TYPE_VISIBLE) {
            // The cast relies on TYPE_VISIBLE rows always being MenuVisible; anything else throws
            // ClassCastException.
            val visible = item as MenuVisible
            val adapter = MenuAdapter()
            helper.getView<RecyclerView>(R.id.rvMenuVisible).let {
                it.layoutManager = GridLayoutManager(mContext, 4)
                it.adapter = adapter
            }
            adapter.setNewData(visible.list)
            // position indexes visible.list, the same list given to setNewData, so it maps
            // straight to the tapped entry.
            adapter.setOnItemChildClickListener { _, _, position ->
                listener.removeClick(visible.list[position])
            }
            // Visible items can be reordered by dragging
            val callback = ItemDragCallback(adapter)
            // A recycled row may still carry the previous bind's ItemTouchHelper in its tag;
            // detaching it first leaves one helper, tied to the current adapter.
            val rvVisible = helper.getView<RecyclerView>(R.id.rvMenuVisible)
            (rvVisible.getTag(R.id.rvMenuVisible) as? ItemTouchHelper)?.attachToRecyclerView(null)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(rvVisible)
            // Keyed by the RecyclerView's own id so the next bind can find and detach it.
            rvVisible.setTag(R.id.rvMenuVisible, touchHelper)
        } else {
            val invisible = item as MenuInvisible
            val adapter = MenuAdapter()
            helper.getView<RecyclerView>(R.id.rvMenuInvisible).let {
                it.layoutManager = GridLayoutManager(mContext, 4)
                it.adapter = adapter
            }
            adapter.setNewData(invisible.list)
            adapter.setOnItemChildClickListener { _, _, position ->
                listener.addClick(invisible.list[position])
            }
        }
    }

    interface IClickListener {
        fun addClick(bean: MenuViewModel)
        fun removeClick(bean: MenuViewModel)
    }
}
