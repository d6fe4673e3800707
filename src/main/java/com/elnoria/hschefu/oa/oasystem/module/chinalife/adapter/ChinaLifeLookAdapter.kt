/*
 * Shows each file group as a row whose checkbox title folds or unfolds a two-column grid of that
 * group's stored paths, with PDF paths drawn as a tap-to-open tile and other paths loaded as
 * images. The outer adapter keeps the fold state per row position in mCheckedPos. It reads that
 * state when a row is bound and writes it from the checkbox listener, so the state is kept when
 * rows are recycled. Each bind builds a fresh inner Adapter and hands it the group's paths.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.adapter

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.chinalife.activity.LookPdfActivity
import com.elnoria.hschefu.oa.oasystem.module.chinalife.bean.FileBeanItem
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog

class ChinaLifeLookAdapter : BaseQuickAdapter<FileBeanItem, BaseViewHolder>(R.layout.item_psbc_upload_image) {
    /**
     * Maps an adapter position to true when that row was folded. Positions never toggled read as
     * false, so rows start unfolded.
     */
    var mCheckedPos = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder, item: FileBeanItem?) {
        val position = helper.adapterPosition
        val on = R.drawable.ic_follow_down
        val up = R.drawable.ic_follow_up
        if (item != null) {
            helper.setText(R.id.cbItemName, item.codeName)
            val cbItem = helper.getView<CheckBox>(R.id.cbItemName)
            val ivItem = helper.getView<ImageView>(R.id.ivItem)
            val rvItem = helper.getView<RecyclerView>(R.id.rvItemUpload)
            // Checked means unfolded, hence the negation: a position stored as true shows an
            // unchecked box.
            cbItem.isChecked = !mCheckedPos.get(position)
            //设置选中状态监听
            cbItem.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rvItem.visibility = View.VISIBLE
                    ivItem.setImageResource(up)
                } else {
                    rvItem.visibility = View.GONE
                    ivItem.setImageResource(on)
                }
                //记录该位置是否收起
                mCheckedPos.put(helper.adapterPosition, !isChecked)
            }
            val adatper = Adapter()
            // Two columns, so three paths lay out as two rows.
            rvItem.layoutManager = GridLayoutManager(mContext, 2)
            rvItem.adapter = adatper
            adatper.setNewData(item.paths)
        }
    }

    class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_psbc_look_image_item) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val imageView = helper.getView<ImageView>(R.id.ivPreview)
            val rlPdf = helper.getView<RelativeLayout>(R.id.rlPdf)
            // A null path throws here. A stored path is the file store's key; its address is made as the upload slots make it.
            val path = StringUtils.checkImgUrl(item!!)
            // Any path containing ".pdf" counts, not only one ending in it. Such items get the PDF
            // tile and skip the Glide load.
            if (path.contains(".pdf")) {
                rlPdf.visibility = View.VISIBLE
                imageView.visibility = View.GONE
            } else {
                rlPdf.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(path)
                        .into(imageView)
            }
            imageView.setOnClickListener {
                ImageDetailDialog(mContext).setImage(path).show()
            }
            rlPdf.setOnClickListener {
                val intent = Intent(mContext, LookPdfActivity::class.java)
                // The address passed is the checked one from checkImgUrl, under the key "pdf".
                intent.putExtra("pdf", path)
                mContext.startActivity(intent)
            }
        }

    }
}
