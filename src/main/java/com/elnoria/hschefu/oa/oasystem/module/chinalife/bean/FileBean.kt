/*
 * Holds a list of FileBeanItem entries as an ArrayList subclass. Each override passes the call
 * straight to ArrayList, so lookups, size and removals behave as in a plain list.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.util.ArrayList

class FileBean : ArrayList<FileBeanItem>() {
    override fun contains(element: FileBeanItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() {
            return super.size
        }

    override fun indexOf(element: FileBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: FileBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: FileBeanItem): Boolean {
        return super.remove(element)
    }

    /**
     * An index outside 0 until size throws IndexOutOfBoundsException, as ArrayList does.
     */
    override fun removeAt(index: Int): FileBeanItem {
        return super.removeAt(index)
    }

}
