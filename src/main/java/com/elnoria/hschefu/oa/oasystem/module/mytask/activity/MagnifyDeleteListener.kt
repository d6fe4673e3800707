/*
 * Reacts to a delete in ImageDetailDialog by resetting one slot's data and redrawing its row.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.ImagesAdapter
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog

internal class MagnifyDeleteListener(
    private val imageItemData: CustomImageItem.Data,
    private val adapter: ImagesAdapter,
    private val position:Int
) :
        ImageDetailDialog.OnDeleteListener {
    override fun onDelete(index: Int) {
        // restore runs before the notify so the rebound row shows the reset data.
        imageItemData.restore()
        adapter.notifyItemChanged(position)
    }
}
