/*
 * Places every adapter item in rows, like words of text. Each item goes to the right of the
 * previous one until the next would pass the right padding edge. A new row then starts below the
 * tallest item of the row just filled. All items are fetched and laid out in a single pass.
 */
package com.elnoria.hschefu.staff.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays rows out left to right and wraps to the next line when the width is used up (like words of a text). */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // RecyclerView takes its size from the laid-out children, so a wrap_content height grows
        // with the number of rows.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass starts over: all attached views are scrapped and then fetched again by
        // position.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // An item wraps only when it overflows and the row already holds something, so an item
            // wider than the space still gets a row to itself. Example, with width 300 and items
            // 120 wide including margins: the first two go at left 0 and 120, and the third (240 +
            // 120 > 300) starts a new row.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    top + lp.topMargin + getDecoratedMeasuredHeight(child));
            left += w;
            // Row height is the tallest item in the row, margins included, and becomes the step
            // down to the next row.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
