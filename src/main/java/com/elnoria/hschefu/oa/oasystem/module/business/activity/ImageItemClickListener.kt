/*
 * Handles taps on the image grid of ReconsiderActivity. In view mode it opens a viewer over all
 * non-header images; a tap on the OTHER-type placeholder opens a rename dialog; otherwise it
 * starts picking a photo or clears the item's operation flag.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextUtils
import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.RenamePhotoDialog

class ImageItemClickListener(val activity: ReconsiderActivity) :
    NewImagesAdapter.OnRecyclerViewItemClickListener {
    override fun onItemClick(view: View, i: Int) {
        // Expects the tapped adapter item to be an ImageSection wrapping CustomImageItem.Data.
        val s = activity.adapter.data[i] as ImageSection
        val data = s.t as CustomImageItem.Data
        if (data.scene == 1) { // 查看模式固化
            val images = ArrayList<String>()
            val names = ArrayList<String>()
            val imageSections = ArrayList<ImageSection>()
            activity.imagesList.forEach {
                if (!it.isHeader)
                    imageSections.add(it)
            }
            imageSections.forEach {
                val it = (it.t as CustomImageItem.Data)
                names.add(it.uploadImageBean.name)
                // Names and URLs are added in step, so index k of both lists describes the same
                // image.
                images.add(StringUtils.checkImgUrl(it.uploadImageBean.img))
                // 传图片地址
            }
            val tempPop = ImageDetailDialog(activity).setImages(
                images,
                images.indexOf(StringUtils.checkImgUrl(data.uploadImageBean.img)),
                names
            )
            tempPop?.show()
            return
        } else {
            if (data.uploadImageBean != null &&TextUtils.equals(
                    data.uploadImageBean.name,
                    "其他资料1"
                )
                && TextUtils.equals("OTHER", data.uploadImageBean.type)
            ) {
                RenamePhotoDialog.showRenamePhotoDialog(
                    activity,
                    RenamePhotoResultListener(data.uploadImageBean, this, i)
                )
                return
            }
        }
        // Reached only outside view mode and for items other than the rename placeholder; isUpdate
        // 0 locks the item against changes.
        if (data.uploadImageBean.isUpdate == 0) { //不可编辑
            return
        }
        // When operation is 1, a tap resets it to 0 and redraws only that cell; any other value
        // stores the position in p and starts choosePic.
        if (1 != data.operation) {
            activity.p = i
            activity.choosePic(data)
        } else {
            data.operation = 0
            activity.adapter.notifyItemChanged(i)
        }
    }
}
