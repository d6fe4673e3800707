/*
 * Moves OSS upload callbacks onto the UI thread. Success and failure each post a task that clears
 * the activity's uploading flag there, and progress reports are ignored.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil

/**
 * 文件上传回调
 */
class UploadImageCallback(val activity: CreateEOrderActivity, val path: String): OSSUtil.ossUploadCallBack {

    override fun onSuccess(imgPath: String?) {
        activity.runOnUiThread(UploadImageSuccessTask(this, imgPath))
    }

    override fun onFailure(err: String?) {
        // 上传失败
        activity.runOnUiThread(UploadImageFailureTask(this))
    }

    override fun onProgress(progress: Int) {}
}
