/*
 * Once the permissions are granted, it records the target image item on the activity and then
 * opens the camera for position 0 or picks one photo for position 1. Any other position does
 * nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.weizhong

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

internal class ChoosePicPermissionListener(private val listener: ChoosePicItemClickListener, private val position: Int) : PermissionUtil.OnPermissionListener {
    override fun onSuccess() {
        // The target item is stored before the camera or picker opens.
        listener.activity.currentImageItemData = listener.imageItemData
        when (position) {
            0 -> PhotoUtil.takePhoto()
            1 -> PhotoUtil.pickPhoto(1)
        }
    }

    override fun onFailed() {
        // The toast appears for any failure in the request, including one for the storage
        // permission.
        ToastUtil.showToast("获取相机权限失败")
    }
}
