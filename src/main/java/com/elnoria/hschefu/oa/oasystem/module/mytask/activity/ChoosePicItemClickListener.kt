/*
 * Handles a choice in the photo dialog. Once camera and storage permissions are granted, it
 * records the chosen image item on the activity, then starts a capture or opens the picker.
 * Position 0 picks a capture mode from the item's upload name, falls back to VIN recognition when
 * isVinOcr is set, and otherwise takes a plain photo. Position 1 opens the picker with a count
 * limit. If permission is refused it only shows a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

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

class ChoosePicItemClickListener(private val activity: OnlyImageDataActivity, private val imageItemData: CustomImageItem.Data, private val isVinOcr: Boolean) : OnOperItemClickL {
    override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        PermissionUtil.requestPermission(object : PermissionUtil.OnPermissionListener {
            override fun onSuccess() {
                // This is set for every position before branching, including positions other than
                // 0 and 1, which do nothing else.
                activity.currentImageItemData = imageItemData
                // 0: take a photo with the camera, 1: pick from the gallery
                when (position) {
                    0 -> {
                        val uploadImageBean = imageItemData.uploadImageBean!!
                        val imageName = uploadImageBean.name!!

                        // The name checks run in this order and the first match returns, so a name
                        // holding both the first and third fragments gets code 10001. A null
                        // uploadImageBean or name throws here.
                        if(imageName.contains("车辆正面")) {
                            PhotoUtil.takeCardPhoto(10001)
                            return
                        }

                        if(imageName.contains("车尾正面")) {
                            PhotoUtil.takeCardPhoto(10002)
                            return
                        }

                        if(imageName.contains("45度")) {
                            PhotoUtil.takeCardPhoto(10003)
                            return
                        }

                        if(imageName.contains("中控")) {
                            PhotoUtil.takeCardPhoto(10004)
                            return
                        }

                        if(isVinOcr) {
                            YmOcr.recognizeVINCamera(activity)
                            return
                        }
                        PhotoUtil.takePhoto()
                    }
                    1 -> {
                        val uploadImageBean = imageItemData.uploadImageBean!!
                        // With no local image yet, the picker allows up to max images; once one
                        // exists, only a single image may be picked.
                        if (TextUtils.isEmpty(uploadImageBean.localImg)) {
                            PhotoUtil.pickPhoto(imageItemData.max)
                        } else {
                            PhotoUtil.pickPhoto(1)
                        }
                    }
                }

            }
            override fun onFailed() {
                ToastUtil.showToast("获取相机权限失败")
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The dismiss call sits after the requestPermission call rather than inside either
        // callback, so it runs whether permission is granted or refused.
        activity.dialog?.dismiss()
    }
}
