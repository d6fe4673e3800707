/*
 * Once the user names an extra photo, builds a new optional, dynamic image item with the clicked
 * bean's type and taskId as its idCard. It inserts the item into imagesList at the clicked
 * position and tells the adapter about the insert.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.oasystem.model.vo.UploadImageBean
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ImageSection
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.RenamePhotoDialog

/**
 * **描述:** 其他资料重命名对话框回调
 */
internal class PhotoRenameResultListener(val bean: UploadImageBean, val handler: ImageItemClickListener, val position: Int) : RenamePhotoDialog.Result {
	/**
	 * 重命名后回调
	 * @param photoName
	 */
	override fun onResult(photoName: String) {
		val data = CustomImageItem.Data()
		data.uploadImageBean.type = bean.type
		data.uploadImageBean.name = photoName
		data.uploadImageBean.idCard = handler.activity.taskId
		data.max = 50
		data.min = 0
		data.setOptional(true)
		data.setDynamic(true)
		handler.activity.imagesList.add(position, ImageSection(data))
		handler.activity.adapter.notifyItemInserted(position)
	}
}
