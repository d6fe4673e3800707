/*
 * Builds the upload form for PSBC materials: each PsbcViewModel becomes a collapsible row with a
 * checkbox title, a required-flag marker and a two-column grid of upload slots. The expanded or
 * collapsed state of each position lives in mCheckedPos. The optional callBack is passed, together
 * with the row's codeName, to each nested PsbcUploadItemAdapter, so photo choosing and deletion
 * reach the caller tagged with the group they belong to.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcViewModel

class PsbcUploadAdapter : BaseQuickAdapter<PsbcViewModel, BaseViewHolder>(R.layout.item_psbc_upload_image) {
    /**
     * True for a position means collapsed; absent keys read false, so every row starts expanded.
     */
    var mCheckedPos = SparseBooleanArray()
    /**
     * Assign this before rows are bound: slots bound while it is null get no click or delete
     * handling.
     */
    var callBack: IPsbcChooseCallBack? = null
    override fun convert(helper: BaseViewHolder, item: PsbcViewModel?) {
        val position = helper.adapterPosition
        val expandImg = R.drawable.ic_follow_up
        val closeImg = R.drawable.ic_follow_down

        //设置内容
        if (item != null) {
            helper.setText(R.id.cbItemName, item.codeName)
            val checkBox = helper.getView<CheckBox>(R.id.cbItemName)
            val ivItem = helper.getView<ImageView>(R.id.ivItem)
            val rvItem = helper.getView<RecyclerView>(R.id.rvItemUpload)
            val tvMustFlag = helper.getView<TextView>(R.id.tvMustFlag)
            // The marker shows only when minCount is above zero. A null or zero value keeps it
            // INVISIBLE, so it still holds its space. For example, minCount 1 shows it, while 0 or
            // null hides it.
            if (item.minCount != null) {
                if (item.minCount!! > 0) {
                    tvMustFlag.visibility = View.VISIBLE
                } else {
                    tvMustFlag.visibility = View.INVISIBLE
                }
            } else {
                tvMustFlag.visibility = View.INVISIBLE
            }

            Log.e("pp", "$position=" + item.codeName)
            checkBox.isChecked = !mCheckedPos.get(position)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rvItem.visibility = View.VISIBLE
                    ivItem.setImageResource(expandImg)
                } else {
                    rvItem.visibility = View.GONE
                    ivItem.setImageResource(closeImg)
                }

                mCheckedPos.put(helper.adapterPosition, !isChecked)
            }

            //单独处理每个item中的数据
            val adapter = PsbcUploadItemAdapter(item.codeName, callBack)
            rvItem.layoutManager = GridLayoutManager(mContext, 2)
            rvItem.adapter = adapter
            adapter.setNewData(item.paths)
        }
    }
}
