/*
 * Chooses the face-sign route once permissions are granted. A ChannelValues.boc loan with
 * videoCustType 2 and checked custType-4 people hands those people to the activity's action.
 * Otherwise videoChannel 4 or 5 runs launchHrVideo, and any other channel stores the first
 * person's queue name and posts faceValid to FaceValidObserver.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.PermissionUtil
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.ChannelValues
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2

internal class VideoFaceSignPermissionListener(private val parent: VideoFaceSignPermissionLambda): PermissionUtil.OnPermissionListener {
    override fun onSuccess() {
        if(parent.parent.businessDetailVo.loanChannel in ChannelValues.boc){ // 中行渠道
            if(parent.parent.businessDetailVo.videoCustType == 2 // 如果选择的共贷人
                && parent.faces.filter { it.isChecked && it.custType == 4 }.isNotEmpty()){ // 共贷人有选择共贷人的，
                // action is nullable, so if it is unset nothing runs, yet the method still
                // returns.
                parent.faces.filter { it.isChecked && it.custType == 4 }.toMutableList().apply {
                    parent.parent.activity.action?.invoke(this, parent.parent.businessDetailVo)
                }
                return
            }
        }
        // Also reached for boc loans with no checked custType-4 people.
        when(parent.parent.businessDetailVo.videoChannel){
            4, 5 -> parent.parent.activity.launchHrVideo()
            else -> { // 普通在线面签流程
                // Needed because first() and faces[0] below throw on an empty list.
                if(parent.faces.isEmpty()){
                    ToastUtil.showToast("选择面签人员为空~")
                    return
                }

                // Only the first entry counts, e.g. faces [A(q1), B(q2)] stores q1.
                parent.parent.businessDetailVo.videoQueueName = parent.faces.first().queueName
                if(parent.parent.businessDetailVo.videoQueueName.isNullOrEmpty()){
                    ToastUtil.showToast("服务器返回的视频面签队列名为空~")
                    return
                }

                // isMaster is 1 when the first person's custType is 0, otherwise 0.
                RxHttpPost2.getInstance().post("faceValid", mapOf(
                    "lrId" to parent.parent.businessDetailVo.lId,
                    "isMaster" to (if(parent.faces[0].custType == 0) 1 else 0)
                )).subscribe(FaceValidObserver(parent.parent.activity, parent.parent.businessDetailVo, parent.faces))
            }
        }
    }

    /**
     * On denial nothing runs and no message is shown.
     */
    override fun onFailed() {

    }
}
