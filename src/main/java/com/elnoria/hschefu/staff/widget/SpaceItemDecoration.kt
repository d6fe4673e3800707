/*
 * Adds blank margins around RecyclerView items. A constructor stores spacing in up to four side
 * fields, chosen by a type code, and getItemOffsets copies those fields into each item's offset
 * rectangle using the same code. The vertical and all-sides modes give the top margin only to the
 * item at adapter position 0. The gap between neighbours is therefore one bottom margin, not top
 * plus bottom.
 */
package com.elnoria.hschefu.staff.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration : RecyclerView.ItemDecoration {
    companion object {
        const val TYPE_RIGHT = 0
        const val TYPE_LEFT = 1
        const val TYPE_TOP = 2
        const val TYPE_BOTTOM = 3
        const val TYPE_VERTICAL = 4
        const val TYPE_HORIZONTAL = 5
        const val TYPE_ALL = 6
    }
    /**
     * Selects which sides getItemOffsets fills. A value outside 0..6 matches no branch in either
     * constructor or getItemOffsets, so items get no added offset.
     */
    internal var type = 0
    private var leftSpace = 0
    private var rightSpace = 0
    private var topSpace = 0
    private var bottomSpace = 0

    constructor(space: Int, type: Int) {
        this.type = type
        when (type) {
            TYPE_RIGHT -> rightSpace = space
            TYPE_LEFT -> leftSpace = space
            TYPE_TOP -> topSpace = space
            TYPE_BOTTOM -> bottomSpace = space
            TYPE_VERTICAL -> {
                topSpace = space
                bottomSpace = space
            }
            TYPE_HORIZONTAL -> {
                rightSpace = space
                leftSpace = space
            }
            TYPE_ALL->{
                rightSpace = space
                leftSpace = space
                topSpace = space
                bottomSpace = space
            }
        }
    }

    /**
     * Sets each side on its own and forces TYPE_ALL so all four values are used. For example, (8,
     * 4, 8, 4) gives every item 8 left and right and 4 bottom, and gives 4 top only to the first
     * item.
     */
    constructor(leftSpace:Int,topSpace:Int,rightSpace:Int,bottomSpace:Int){
        this.leftSpace = leftSpace
        this.rightSpace = rightSpace
        this.topSpace = topSpace
        this.bottomSpace = bottomSpace
        type = TYPE_ALL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        when (type) {
            TYPE_RIGHT -> outRect.right = rightSpace
            TYPE_LEFT -> outRect.left = leftSpace
            TYPE_TOP -> outRect.top = topSpace
            TYPE_BOTTOM -> outRect.bottom = bottomSpace
            TYPE_VERTICAL -> {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = topSpace
                }
                outRect.bottom = bottomSpace
            }
            TYPE_HORIZONTAL -> {
                outRect.right = rightSpace
                outRect.left = leftSpace
            }
            TYPE_ALL -> {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = topSpace
                }
                outRect.bottom = bottomSpace
                outRect.right = rightSpace
                outRect.left = leftSpace
            }
        }
    }
}
