/*
 * Handles the response to the credit authorization letter request that UploadSuccessTask starts.
 * On success it hides the loading dialog, stores the returned path as electronicCreditPath, copies
 * peopleInfo into the CreateEOrderFinalActivity slot for the person's type, and then opens that
 * screen. On failure it hides the dialog and shows the exception's message.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

import org.jetbrains.anko.startActivity

/**
 * 合成征信授权书回调
 */
class UploadSuccessObserver(private val task: UploadSuccessTask): TempObserver<String>() {

    override fun onSuccess(data: String?) {
        LoadingDialog.hideLoadingDialog()
        //上传完成
        task.activity.peopleInfo.electronicCreditPath = data
        when {
            task.activity.peopleInfo.type == EOrderPeopleInfo.TYPE_LOANER -> CreateEOrderFinalActivity.loanerInfo = task.activity.peopleInfo
            task.activity.peopleInfo.type == EOrderPeopleInfo.TYPE_SPOUSE -> CreateEOrderFinalActivity.spouseInfo = task.activity.peopleInfo
            task.activity.peopleInfo.type == EOrderPeopleInfo.TYPE_GUARANTOR -> CreateEOrderFinalActivity.guarantorInfo = task.activity.peopleInfo
        }
        task.activity.startActivity<CreateEOrderFinalActivity>()
        // The loaner's screen stays open after the final screen starts, while the spouse and
        // guarantor screens finish.
        if (task.activity.peopleInfo.type != EOrderPeopleInfo.TYPE_LOANER) {
            task.activity.finish()
        }
    }

    override fun onFailure(exception: HttpException) {
        LoadingDialog.hideLoadingDialog()
        ToastUtil.showToast(exception.msg)
    }
}
