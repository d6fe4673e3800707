/*
 * Shows a loading dialog, then posts the person's ID card, name, phone, signature image path and
 * signature data, with loan channel "2", to synthesizeCreditAuthorizingLetter. The response goes
 * to UploadSuccessObserver.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.LoadingDialog

/**
 * 合成征信授权书
 */
class UploadSuccessTask(val activity: CreateEOrderActivity): Runnable {

    override fun run() {
        LoadingDialog.showLoadingDialog(activity, null, true)
        // realAuthData must be set beforehand because !! throws if it is null, and a null name is
        // sent as "未知".
        RxHttpPost2.getInstance().post("synthesizeCreditAuthorizingLetter", mapOf("idCard" to activity.peopleInfo.realAuthData!!.idCard,
                "customerName" to (activity.peopleInfo.realAuthData!!.name ?: "未知"),
                "customerMobile" to activity.peopleInfo.phone,
                "pic" to activity.peopleInfo.signImgPath,
                "loanChannel" to "2",
                "picSignData" to activity.peopleInfo.signData
        )).subscribe(UploadSuccessObserver(this))
    }

}
