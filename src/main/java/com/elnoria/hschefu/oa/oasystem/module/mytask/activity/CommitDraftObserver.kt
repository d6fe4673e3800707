/*
 * Completes a draft save from NecessaryCommitClickListener. Success records lastSaveTime, hides
 * the loading dialog and leaves the screen without setting an activity result. Failure only shows
 * the error message and hides the dialog.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

internal class CommitDraftObserver(val listener: NecessaryCommitClickListener) :
        TempObserver<Any>() {
    override fun onSuccess(data: Any?) {
        ToastUtil.showToast("保存草稿成功")
        listener.activity.lastSaveTime = System.currentTimeMillis()
        LoadingDialog.hideLoadingDialog()
        listener.activity.onBackPressed()
    }

    override fun onFailure(e: HttpException) {
        ToastUtil.showToast(e.msg)
        LoadingDialog.hideLoadingDialog()
    }
}
