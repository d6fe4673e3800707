package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem

/** Draft items of the image screens. */
object ImageDraftDataUtils {

    /**
     * The uploaded images (isUpdate 200, a stored path) of the other images (null: none) and of
     * the given lists, in that order, as new items of the task (idCard, as the screen marks them).
     */
    fun createItems(otherImages: List<CustomImageItem.Data>?, taskId: String,
                    vararg lists: List<CustomImageItem.Data>): List<UploadImageBean> {
        val items = ArrayList<UploadImageBean>()
        for (data in (otherImages ?: emptyList()) + lists.flatMap { it }) {
            val bean = data.uploadImageBean
            if (bean.isUpdate != 200 || bean.img.isNullOrEmpty()) continue
            items.add(UploadImageBean().apply {
                type = bean.type
                name = bean.name
                img = bean.img
                localImg = bean.localImg
                isUpdate = bean.isUpdate
                idCard = taskId
            })
        }
        return items
    }
}
