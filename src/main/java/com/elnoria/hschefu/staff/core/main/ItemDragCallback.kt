/*
 * Connects ItemTouchHelper to MenuAdapter, so that each time a dragged row crosses another, both
 * adapter positions go to itemMove.
 */
package com.elnoria.hschefu.staff.core.main

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/** Lets the visible home menus be reordered by a long-press drag in any direction; no swipe. */
class ItemDragCallback(private val adapter: MenuAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        adapter.itemMove(viewHolder.adapterPosition, target.adapterPosition)
        // True tells ItemTouchHelper the move took place, so the drag goes on from the row's new
        // slot.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = true
}
