/*
 * Receives the outcome of the permission request started by ChoosePicClickListener. On success it
 * marks the target image item on the activity and opens the camera or the gallery according to the
 * sheet row. On failure it shows a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.TextUtils
import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

/**
 * 权限申请回调监听
 */
class ChoosePicPermissionListener(
    private val parent: ChoosePicClickListener,
    private val position: Int
) : PermissionUtil.OnPermissionListener {

    override fun onSuccess() {
        // Set before either launch, so currentImageItemData already points at this item when
        // picking starts.
        parent.activity.currentImageItemData = parent.imageItemData
        when (position) {
            0 -> {//拍照
                PhotoUtil.takePhoto()
            }
            1 -> {//从相册选
                // Multi-select applies only outside ID-card mode and while the item has no local
                // image; the count is capped at 9 (a max of 12 asks for 9), otherwise one photo.
                if (!parent.activity.isIdCard() && TextUtils.isEmpty(parent.imageItemData.uploadImageBean.localImg)) {
                    PhotoUtil.pickPhoto(if (parent.imageItemData.max > 9) 9 else parent.imageItemData.max)
                    return
                } else {
                    PhotoUtil.pickPhoto(1)
                }
            }
        }
    }

    override fun onFailed() {
        ToastUtil.showToast("获取相机权限失败")
    }
}
