/*
 * Runs the chosen photo action once permissions are granted, or shows a failure toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

internal class ChoosePicPermissionListener(
    var listener: ChoosePicClickListener,
    var position: Int
) : PermissionUtil.OnPermissionListener {
    override fun onSuccess() {
        // The target slot is recorded on the activity only after permission succeeds. Positions
        // other than 0 or 1 still record it but start no action.
        listener.activity.currentImageItemData = listener.imageItemData
        when (position){
            0 ->{ PhotoUtil.takePhoto() }
            1 ->{ PhotoUtil.pickPhoto(1) }
        }
    }

    override fun onFailed() {
        ToastUtil.showToast("获取相机权限失败")
    }
}
