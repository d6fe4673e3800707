/*
 * Finishes a post-audit submit. On success it records the save time, hides the loading dialog,
 * returns RESULT_OK with a "success" extra set to true and leaves the screen. On failure it shows
 * the server message and keeps the user on the screen.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

internal class CommitAuditObserver(val listener: CommitAuditClickListener) :
        TempObserver<Any>() {
    override fun onSuccess(data: Any?) {
        ToastUtil.showToast("提交成功")
        listener.activity.lastSaveTime = System.currentTimeMillis()
        LoadingDialog.hideLoadingDialog()
        val intent = Intent().apply { putExtra("success", true) }
        listener.activity.setResult(Activity.RESULT_OK, intent)
        listener.activity.onBackPressed()
    }

    override fun onFailure(e: HttpException) {
        ToastUtil.showToast(e.msg)
        LoadingDialog.hideLoadingDialog()
    }
}
