/*
 * Runs on the UI thread after a failed upload: it clears the activity's uploading flag and shows a
 * retry toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

/**
 * 上传失败
 */
class UploadImageFailureTask(private val callback: UploadImageCallback): Runnable {
    override fun run() {
        callback.activity.isUploading = false
        ToastUtil.showToast("上传失败请重试")
    }
}
