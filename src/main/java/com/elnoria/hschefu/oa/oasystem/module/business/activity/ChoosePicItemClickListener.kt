/*
 * Handles a tap in the photo-source action sheet. Position 0 requests camera and storage
 * permissions with a listener that takes a photo, and position 1 requests the same permissions
 * with a listener that picks a photo. The sheet is dismissed for every position, including any
 * other position.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.view.View
import android.widget.AdapterView

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog

/**
 * 底部弹窗点击处理（封装外部选取照片弹窗的点击监听）
 */
class ChoosePicItemClickListener(private val dialog: ActionSheetDialog): OnOperItemClickL {

    override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when(position) {
            0 -> //拍照
                PermissionUtil.requestPermission(ChoosePicTakePhotoListener(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            1 -> //相册
                PermissionUtil.requestPermission(ChoosePicPickPhotoListener(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Dismissal happens after the permission request is issued, whatever position was tapped.
        dialog.dismiss()
    }

}
