/*
 * Receives the name typed in the rename dialog and inserts a new dynamic, optional image item of
 * the template's type at the tapped position.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.RenamePhotoDialog

/**
 * 自定义图片命名回调
 */
class RenamePhotoResultListener(
    private val bean: UploadImageBean,
    private val parent: ImageItemClickListener,
    private val position: Int
) : RenamePhotoDialog.Result {
    override fun onResult(photoName: String) {
        val data = CustomImageItem.Data()
        data.uploadImageBean.apply {
            this.type = bean.type
            name = photoName
            // The new item takes the activity's requestId, not the template's idCard.
            idCard = parent.activity.requestId
        }
        // The added item allows from 0 up to 50 photos.
        data.max = 50
        data.min = 0
        data.isOptional = true
        data.isDynamic = true
        parent.activity.imagesList.add(position, ImageSection(data))
        parent.activity.adapter.notifyItemInserted(position)
    }
}
