/*
 * Handles a tap in the choose-picture dialog by asking for camera and storage permission, then
 * recording the tapped image slot on the activity and starting a capture or the gallery picker.
 * Position 0 captures, position 1 picks, and any other position does nothing. A refused permission
 * only shows a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.activity

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.widget.CustomImageItem
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL
import com.tellalix.ocr.YmOcr

/**
 * @ClassName ChoosePicItemClickListener
 * @Description 选择图片对话框点击事件
 */
internal class ChoosePicItemClickListener(private val activity: EvaluateActivity, private val imageItemData: CustomImageItem.Data, private val isVinOcr: Boolean) : OnOperItemClickL {

    override fun onOperItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                // Set before capture or picking starts, so the activity can match the returned
                // photo to this slot.
                activity.currentImageItemData = imageItemData
                when (position) {
                    // Names are tested in this order and the first match picks its own request
                    // code for takeCardPhoto; any other name goes to VIN camera recognition or to
                    // a plain photo.
                    0 -> if (imageItemData.uploadImageBean.name.contains("车辆正面")) {
                        PhotoUtil.takeCardPhoto(10001)
                    } else if (imageItemData.uploadImageBean.name.contains("车尾正面")) {
                        PhotoUtil.takeCardPhoto(10002)
                    } else if (imageItemData.uploadImageBean.name.contains("45度")) {
                        PhotoUtil.takeCardPhoto(10003)
                    } else if (imageItemData.uploadImageBean.name.contains("中控")) {
                        PhotoUtil.takeCardPhoto(10004)
                    } else {
                        if (isVinOcr) {
                            YmOcr.recognizeVINCamera(activity)
                        } else {
                            PhotoUtil.takePhoto()
                        }
                    }
                    1 -> {
                        val uploadImageBean = imageItemData.uploadImageBean
                        // An empty slot may pick up to getMax() images, while one that already
                        // holds a local image picks just one.
                        if (TextUtils.isEmpty(uploadImageBean.localImg)) {
                            PhotoUtil.pickPhoto(imageItemData.getMax())
                        } else {
                            PhotoUtil.pickPhoto(1)
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onFailed() {
                ToastUtil.showToast("获取相机权限失败")
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Runs right after the request, outside both callbacks, so the dialog closes whether or
        // not permission is granted.
        activity.dialog?.dismiss()
    }

}
