/*
 * Binds each upload slot of one PSBC material group to a CustomImageItem. Taps are forwarded to
 * the shared callback tagged with the group name, so the receiver knows which group and slot were
 * touched.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.callback.IPsbcChooseCallBack
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

class PsbcUploadItemAdapter(
    tag: String,
    callBack: IPsbcChooseCallBack?
) :
    BaseQuickAdapter<CustomImageItem.Data, BaseViewHolder>(R.layout.item_psbc_upload_image_item) {
    val tag = tag
    var mCallBack: IPsbcChooseCallBack? = callBack

    override fun convert(helper: BaseViewHolder, item: CustomImageItem.Data?) {
        val civUpload = helper.getView<CustomImageItem>(R.id.civUpload)
        if (item != null) {
            // Stores the bound view back into the item's upload bean, so code that holds the data
            // can reach the slot view.
            item.uploadImageBean.imageItem = civUpload
            civUpload.setData(item)
        }

        //点击上传事件
        if (mCallBack != null) {
            // The slot position is read at click time, so it stays current if rows have shifted
            // since binding.
            civUpload.setOnClickListener {
                mCallBack!!.choosePhoto(
                    tag,
                    civUpload.data,
                    helper.adapterPosition
                )
            }

            //点击删除
            civUpload.setOperateClickListner { if (item != null) mCallBack!!.deleteCallBack(tag, item) }
        }
    }
}
