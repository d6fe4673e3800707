package com.elnoria.hschefu.staff.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * This interface defines an adapter to communicate events like a drag or swipe to the adapter.
 *
 */
public interface ItemTouchHelperAdapter {
    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param source The ViewHolder which is being dragged by the user.
     * @param target The ViewHolder over which the currently active item is being dragged.
     */
    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * @param source The ViewHolder which has been swiped by the user.
     */
    void onItemDissmiss(RecyclerView.ViewHolder source);

    /**
     * Called when a drag starts, that is, whenever the selection changes to a non-idle action
     * state.
     */
    void onItemSelect(RecyclerView.ViewHolder source);

    /**
     * Called when the user releases the item, but not while the RecyclerView is computing layout.
     */
    void onItemClear(RecyclerView.ViewHolder source);
}
