/*
 * Permission callback for the camera path: when permission succeeds it starts taking a photo
 * through PhotoUtil, and a refusal does nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil

/**
 * 权限回调
 */
class ChoosePicTakePhotoListener: PermissionUtil.OnPermissionListener {

    override fun onSuccess() {
        //拍照
        PhotoUtil.takePhoto()
    }

    override fun onFailed() {

    }

}
