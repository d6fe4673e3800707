/*
 * Handles a choice in the photo action sheet. It requests camera and storage permission, and once
 * permission is granted it records the target image item on the activity. It then opens the VIN
 * recognition camera, the plain camera or the gallery. The sheet closes as soon as the request is
 * made.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.Manifest
import android.view.View
import android.widget.AdapterView
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget.ActionSheetDialog
import com.tellalix.ocr.YmOcr

/**
 * 拍照/相册选项点击：申请相机与存储权限后执行对应操作
 */
internal class PicOptionClickListener(val activity: CreateBusinessActivity, val imageItemData: CustomImageItem.Data, val isVin: Boolean, val dialog: ActionSheetDialog ) : OnOperItemClickL {
    override fun onOperItemClick(parent: AdapterView<*>, view: View, i: Int, l: Long) {
        PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                // Set before any camera or gallery launch. It stays unchanged when permission is
                // denied.
                activity.currentImageItemData = imageItemData
                // Position 0 means the camera, and position 1 means the gallery. When isVin is
                // true, position 0 opens VIN recognition instead of a plain photo. Any other
                // position does nothing.
                when (i) {
                    0 -> {
                        if (isVin) {
                            YmOcr.recognizeVINCamera(activity)
                        } else {
                            PhotoUtil.takePhoto()
                        }
                    }
                    1 -> PhotoUtil.pickPhoto(1)//相册选取

                    else -> {
                    }
                }
            }

            override fun onFailed() {
                ToastUtil.showToast("获取相机权限失败")
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // This runs right after the permission request is issued, outside the listener, so the
        // sheet closes whether permission is granted or refused.
        dialog.dismiss()
    }
}
