/*
 * Handles a tap on the photo action sheet. It first requests camera and storage permission. Once
 * permission is granted, it records which image item is being filled and starts a capture chosen
 * by the tapped row and the isVin flag: the VIN camera scanner, the ordinary camera, or the
 * gallery picker. If permission is refused, it shows a toast instead.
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

class BusinessDetailPicOptionClickListener(
        private val activity: BusinessDetailActivity,
        private val imageItemData: CustomImageItem.Data?,
        private val isVin: Boolean,
        private val dialog: ActionSheetDialog
) : OnOperItemClickL {

    override fun onOperItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                // This is set on the activity before any capture is launched, so the activity
                // holds the target item when the capture starts; the value may be null.
                activity.currentImageItemData = imageItemData
                // Row 0 captures with a camera and row 1 picks one image from the gallery; any
                // other position does nothing.
                when (position) {
                    0 -> {
                        //拍照
                        if (isVin) {
                            YmOcr.recognizeVINCamera(activity)
                        } else {
                            PhotoUtil.takePhoto()
                        }
                    }
                    1 -> {
                        //相册选择
                        PhotoUtil.pickPhoto(1)
                    }
                }
            }

            override fun onFailed() {
                ToastUtil.showToast("获取相机权限失败")
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The dialog is dismissed right after the permission request is issued, without waiting
        // for its result.
        dialog.dismiss()
    }
}
