/*
 * Checks the chosen interview people, then asks the server through faceValid whether the video
 * interview may go ahead. FaceValidObserver handles the reply.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

// 视频面签开关
internal class FaceSelectAction constructor(private val activity: BusinessDetailActivity) : (List<FacePeople>, BusinessDetailVo) -> Unit {
    override fun invoke(faces: List<FacePeople>, businessDetailVo: BusinessDetailVo) {

        // An empty list stops here with a toast, so faces.first() below never throws.
        if (faces.isEmpty()) {
            ToastUtil.showToast("选择面签人员为空~")
        } else {
            businessDetailVo.videoQueueName = faces.first().queueName
            if (businessDetailVo.videoQueueName.isNullOrEmpty()) {
                ToastUtil.showToast("服务器返回的视频面签队列名为空~")
            } else {
                // isMaster follows the first person: custType 0 sends 1, and any other custType
                // sends 0.
                RxHttpPost2.getInstance().post("faceValid",
                        mapOf("lrId" to businessDetailVo.lId,
                                "isMaster" to if (faces[0].custType == 0) 1 else 0))
                        .subscribe(FaceValidObserver(activity, businessDetailVo, faces))
            }
        }

    }
}
