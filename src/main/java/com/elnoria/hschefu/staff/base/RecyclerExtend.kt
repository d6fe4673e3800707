/*
 * Brings item n into view with a LinearLayoutManager, picking scrollToPosition or a pixel scroll
 * from the visible range; other layout managers are ignored.
 */
package com.elnoria.hschefu.staff.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

fun RecyclerView.moveToPosition(n: Int) {
        val layoutManager = this.layoutManager
        if(layoutManager is LinearLayoutManager){
                val firstItem = layoutManager.findFirstVisibleItemPosition()
                val lastItem = layoutManager.findLastVisibleItemPosition()

                if (n <= firstItem) {
                        this.scrollToPosition(n)
                } else if (n <= lastItem) {
                        // Item n is on screen, so its child index is n minus the first visible
                        // position, e.g. first 3, n 5 gives child 2; scrolling by its top moves it
                        // to the top.
                        var top : Int = this.getChildAt(n - firstItem).top
                        this.scrollBy(0, top)
                } else {
                        this.scrollToPosition(n)
                }
        }

}
