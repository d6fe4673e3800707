package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2
import com.elnoria.hschefu.oa.oasystem.widget.ForbidVideoSignTipDialog

// 开始面签
internal class StartFaceClick(val activity: BusinessDetailActivity, val businessDetailVo: BusinessDetailVo) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        // The tip dialog appears only when isVideo is 0 and qualerexVideoStatus is -1. A null
        // isVideo goes straight to startFace.
        if (businessDetailVo.isVideo != null && businessDetailVo.isVideo == 0 && -1 == businessDetailVo.qualerexVideoStatus) {
            // 禁止视频面签时弹出提示框
            ForbidVideoSignTipDialog(activity, businessDetailVo.isVideoTips).show()
        } else {
            // The loading dialog appears on subscription. StartFaceObserver hides it on success or
            // failure.
            RxHttpPost2.getInstance().post("startFace", mapOf("lrId" to businessDetailVo.lId))
                    .doOnSubscribe(StartFaceLoadingConsumer(this))
                    .subscribe(StartFaceObserver(this))
        }

    }
}
