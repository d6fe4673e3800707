/*
 * Places every adapter item in one pass on each layout, and has no scrolling because the scroll
 * methods are not overridden. Auto-measure lets a wrap_content RecyclerView take the height of all
 * the rows.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.support.v7.widget.RecyclerView

/**
 * Lays items out left to right, starting a new row when the next item does not fit the width.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping the views first lets the loop below reuse them instead of adding duplicates.
        detachAndScrapAttachedViews(recycler)
        val width = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            // A new row starts only when something is already in this one, so an item wider than
            // the row sits alone instead of wrapping forever. With a width of 300, items of 120
            // fit at x 0 and 120, and the third moves down by the row height.
            if (x + w > width && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecorated(view, x, y, x + w, y + h)
            x += w
            // A row is as tall as its tallest item.
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
