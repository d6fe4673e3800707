/*
 * Loads each image path or URL string into the ivImage view with Glide, using the item view's
 * context; it serves as the inner grid of the approval material rows.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R

class WzImageItemAdapter  :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wz_image_adapter_item) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(helper.itemView.context).load(item).into(helper.itemView.findViewById<ImageView>(R.id.ivImage))
    }

}
