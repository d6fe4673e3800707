/*
 * Displays approval materials as collapsible rows. Each MaterialBean's display name labels a
 * checkbox header, a required marker appears when its minCount is positive, and its paths fill a
 * nested two-column WzImageItemAdapter grid. mCheckedPos remembers which positions the user
 * collapsed, so rebinding after a scroll restores that state. Views are looked up with
 * findViewById on the item view at each use rather than being held in locals.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.weizhong.bean.MaterialBean

/**
 * 审批资料
 */
class WzApprovalInformationAdapter  :
    BaseQuickAdapter<MaterialBean, BaseViewHolder>(R.layout.item_psbc_upload_image) {

    /**
     * Maps a position to a collapsed flag; an absent key reads false, so rows open expanded by
     * default.
     */
    var mCheckedPos = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder, item: MaterialBean) {
        val position = helper.adapterPosition
        val expandImg = R.drawable.ic_follow_up
        val closeImg = R.drawable.ic_follow_down

        //设置内容
        helper.itemView.findViewById<CheckBox>(R.id.cbItemName).text = item.displayName

        //判断是否必传项
        if (item.minCount!! > 0){
            helper.itemView.findViewById<TextView>(R.id.tvMustFlag).visibility = View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(R.id.tvMustFlag).visibility = View.INVISIBLE
        }

        // Checked is the inverse of the stored flag. For example, if position 3 was collapsed it
        // stored true, so its box rebinds unchecked.
        helper.itemView.findViewById<CheckBox>(R.id.cbItemName).isChecked =
            !mCheckedPos.get(position)
        helper.itemView.findViewById<CheckBox>(R.id.cbItemName).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                helper.itemView.findViewById<RecyclerView>(R.id.rvItemUpload).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.ivItem).setImageResource(expandImg)
            } else {
                helper.itemView.findViewById<RecyclerView>(R.id.rvItemUpload).visibility = View.GONE
                helper.itemView.findViewById<ImageView>(R.id.ivItem).setImageResource(closeImg)
            }

            // Reads the holder's current position when clicked and stores the inverse of
            // isChecked, keeping true as collapsed.
            mCheckedPos.put(helper.adapterPosition, !isChecked)
        }

        //单独处理每个item中的数据
        val adapter = WzImageItemAdapter()
        helper.itemView.findViewById<RecyclerView>(R.id.rvItemUpload).layoutManager = GridLayoutManager(mContext, 2)
        helper.itemView.findViewById<RecyclerView>(R.id.rvItemUpload).adapter = adapter
        adapter.setNewData(item.paths)
    }

}
