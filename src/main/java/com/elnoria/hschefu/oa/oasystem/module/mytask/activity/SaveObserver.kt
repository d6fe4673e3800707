/*
 * Handles the response to a commit request made through CommitClickListener. On success it records
 * the save time, closes the loading dialog and finishes the activity. On failure it shows the
 * server message and leaves the activity open so the user can retry.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

internal class SaveObserver(
        private val holder: CommitClickListener
) : TempObserver<Any?>() {

    override fun onSuccess(baseResponse: Any?) {
        ToastUtil.showToast("提交成功")
        holder.activity.lastSaveTime = System.currentTimeMillis()
        LoadingDialog.hideLoadingDialog()
        // Only these three steps report RESULT_OK with a success extra; for any other step the
        // activity finishes without a result being set here.
        if (TextUtils.equals(holder.activity.step, "PHONE_AUDIT") || TextUtils.equals(holder.activity.step, "AFTER_FINISH")
                || TextUtils.equals(holder.activity.step, "AFTER_AUDIT")) {
            val i = Intent()
            i.putExtra("success", true)
            holder.activity.setResult(Activity.RESULT_OK, i)
        }
        holder.activity.finish()
    }

    override fun onFailure(e: HttpException) {
        ToastUtil.showToast(e.msg)
        LoadingDialog.hideLoadingDialog()
    }

}
