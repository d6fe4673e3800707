/*
 * Shows PSBC image groups as collapsible rows, each with a checkbox header and a nested two-column
 * grid of image paths. The outer adapter keeps a per-position collapsed state in mCheckedPos, so a
 * row keeps its open or closed state when it scrolls away and is rebound. The nested Adapter loads
 * each path into a thumbnail with Glide, and tapping a thumbnail opens it in an ImageDetailDialog.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog

class PsbcImageLookAdapter :
    BaseQuickAdapter<PsbcImageVo, BaseViewHolder>(R.layout.item_psbc_upload_image) {
    /**
     * Maps an adapter position to true when that row is collapsed; a missing key reads false, so
     * rows start expanded.
     */
    var mCheckedPos = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder, item: PsbcImageVo?) {
        val position = helper.adapterPosition
        val expandImg = R.drawable.ic_follow_up
        val closeImg = R.drawable.ic_follow_down

        //设置内容
        if (item != null) {
            helper.setText(R.id.cbItemName, item.codeName)
            val checkBox = helper.getView<CheckBox>(R.id.cbItemName)
            val ivItem = helper.getView<ImageView>(R.id.ivItem)
            val rvItem = helper.getView<RecyclerView>(R.id.rvItemUpload)
            checkBox.isChecked = !mCheckedPos.get(position)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rvItem.visibility = View.VISIBLE
                    ivItem.setImageResource(expandImg)
                } else {
                    rvItem.visibility = View.GONE
                    ivItem.setImageResource(closeImg)
                }

                // The holder's position is read when the click happens rather than at bind time,
                // because the row may have moved since binding. The inverse is stored, so true
                // means collapsed.
                mCheckedPos.put(helper.adapterPosition, !isChecked)
            }

            //单独处理每个item中的数据
            val adapter = Adapter()
            rvItem.layoutManager = GridLayoutManager(mContext, 2)
            rvItem.adapter = adapter
            adapter.setNewData(item.paths)
        }
    }

    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_psbc_look_image_item) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val iv = helper.getView<ImageView>(R.id.ivPreview)
            Glide.with(mContext).load(item).into(iv)
            iv.setOnClickListener {
                ImageDetailDialog(mContext)
                    .setImage(item)
                    .show()
            }
        }
    }
}
