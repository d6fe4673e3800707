/*
 * Handles taps on OnlyImageDataActivity's image items. Scene 1 items open a viewer over all
 * non-header images. The OTHER item named "其他资料" asks for a name and then adds a new item. Other
 * items either start picking an image or cancel a pending one.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.text.TextUtils
import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.mytask.adapter.NewImagesAdapter
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.ImageDetailDialog
import com.elnoria.hschefu.oa.oasystem.widget.RenamePhotoDialog

/**
 * 图片item点击事件
 */
internal class ImageItemClickListener(val activity: OnlyImageDataActivity) : NewImagesAdapter.OnRecyclerViewItemClickListener {
	override fun onItemClick(view: View, position: Int) {
		val imageSection = activity.adapter.data[position]
		var data = imageSection.t as CustomImageItem.Data
		if (1 == data.scene) {//图片查看
			val urls: MutableList<String> = ArrayList()
			val photoNames: MutableList<String> = ArrayList()
			activity.imagesList.filter { o -> !o.isHeader }.forEach { o ->
				photoNames.add((o.t as CustomImageItem.Data).uploadImageBean.getName())
				urls.add(StringUtils.checkImgUrl((o.t as CustomImageItem.Data).uploadImageBean.getImg()))
			}
			// The viewer starts at the first entry whose checked URL matches the tapped image's.
			ImageDetailDialog(activity).setImages(urls, urls.indexOf(StringUtils.checkImgUrl(data.uploadImageBean.getImg())), photoNames)?.show()
		} else {
			val bean = data.uploadImageBean
			// 其他资料:先重命名再新增一项
			if (bean != null && TextUtils.equals(bean.getName(), "其他资料") && TextUtils.equals("OTHER", bean.getType())) {
				RenamePhotoDialog.showRenamePhotoDialog(activity, PhotoRenameResultListener(bean, this, position))
				return
			}
			// Items whose isUpdate is 0 ignore the tap.
			if (0 == data.uploadImageBean.isUpdate) {
				return
			}
			// p records the clicked position before choosePic starts picking an image for this
			// item.
			if (1 != data.operation) {
				activity.p = position
				activity.choosePic(data)
			} else {
				/**
				 * 取消图片上传
				 */
				data.operation = 0
				// An operation of 1 is set back to 0, and only this row is redrawn.
				activity.adapter.notifyItemChanged(position)
			}
		}
	}
}
