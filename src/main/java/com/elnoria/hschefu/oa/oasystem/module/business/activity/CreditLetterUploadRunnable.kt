/*
 * Posts the person's id card, name, phone and signature data from the hosting
 * ElectronicContractActivity to the synthesizeCreditAuthorizingLetter endpoint while a loading
 * dialog is shown. On success the returned string becomes the person's electronic credit path. The
 * person info is then placed in the CreateEOrderFinalActivity static slot that matches its type,
 * and the activity's sign() runs. On failure the dialog is closed and the error message is shown
 * as a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.form.EOrderPeopleInfo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

class CreditLetterUploadRunnable(private val activity: ElectronicContractActivity) : Runnable {

    override fun run() {
        // Both callbacks close this dialog, so it never outlives the request.
        LoadingDialog.showLoadingDialog(activity, null, true)

        RxHttpPost2.getInstance().post(
                "synthesizeCreditAuthorizingLetter",
                mapOf(
                        "idCard" to activity.idCard,
                        "customerName" to activity.name,
                        "customerMobile" to activity.peopleInfo.phone,
                        "pic" to activity.peopleInfo.signImgPath,
                        "loanChannel" to "2",
                        "picSignData" to activity.peopleInfo.signData
                )
        ).subscribe(object : TempObserver<String>() {
            override fun onSuccess(data: String?) {
                LoadingDialog.hideLoadingDialog()

                // Stored before the type dispatch, so the object put into the static slot already
                // carries the path.
                activity.peopleInfo.electronicCreditPath = data
                val type = activity.peopleInfo.type

                // A type matching none of the three constants leaves every static slot unchanged,
                // but sign() still runs.
                if (type == EOrderPeopleInfo.TYPE_LOANER) {
                    CreateEOrderFinalActivity.loanerInfo = activity.peopleInfo
                } else if (type == EOrderPeopleInfo.TYPE_SPOUSE) {
                    CreateEOrderFinalActivity.spouseInfo = activity.peopleInfo
                } else if (type == EOrderPeopleInfo.TYPE_GUARANTOR) {
                    CreateEOrderFinalActivity.guarantorInfo = activity.peopleInfo
                }

                activity.sign()
            }

            override fun onFailure(exception: HttpException) {
                LoadingDialog.hideLoadingDialog()
                ToastUtil.showToast(exception.msg)
            }
        })
    }
}
