/*
 * Offsets come from the adapter position alone, so the column is position modulo spanCount, and
 * the grid's layout needs the same span count.
 */
package com.elnoria.hschefu.staff.core.message.modify

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Even gaps (px) between the cells of a grid of spanCount columns; includeEdge adds them at the borders too. */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int,
                                private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
            // right 10, 20, 30, so every cell gives up 40 px and every gap is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With the same numbers, left is 0, 10, 20 and right is 20, 10, 0, so the inner gaps
            // stay 30 and the outer borders are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
