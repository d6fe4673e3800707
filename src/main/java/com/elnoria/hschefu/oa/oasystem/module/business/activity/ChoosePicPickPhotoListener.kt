/*
 * Permission callback for the picking path: when permission succeeds it starts photo picking with
 * request code 1, and a refusal does nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.PhotoUtil

/**
 * 权限回调
 */
class ChoosePicPickPhotoListener: PermissionUtil.OnPermissionListener {

    override fun onSuccess() {
        // 进入相册
        val requestCode = 1
        PhotoUtil.pickPhoto(requestCode)
    }

    override fun onFailed() {

    }

}
