/*
 * Sets up an ItemTouchHelper so list items can be reordered by long-press drag in any of four
 * directions, with swiping turned off. Each drag step, the start of a drag and the end of a drag
 * are passed to the ItemTouchHelperAdapter given to the constructor, which does the actual data
 * work.
 */
package com.elnoria.hschefu.staff.interfaces;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, leave onSwiped
        // with nothing to handle.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source, target);
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking the
        // dragged item at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, the idle state arrives with a null holder, so only the start of a drag
        // reaches onItemSelect.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
            mAdapter.onItemSelect(viewHolder);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Skipped while the RecyclerView is computing a layout, because adapter change
        // notifications made during layout throw.
        if (!recyclerView.isComputingLayout())
            mAdapter.onItemClear(viewHolder);
    }
}
