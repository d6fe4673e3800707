/*
 * Reacts to a boolean check made before video face signing. True starts FaceStartActivity with the
 * activity and business detail from step's parent and step's faces. False or null shows a refusal
 * toast, and a request failure shows the exception's message.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

private class VideoFaceSignResult(
        private val step: VideoFaceSignPermissionLambda
        ) : TempObserver<Boolean>() {

    override fun onSuccess(data: Boolean?) {
        if(data == true){
            FaceStartActivity.start(step.parent.activity,step.parent.businessDetailVo,step.faces)
        }else{
            ToastUtil.showToast("禁止面签，请反馈!!")
        }
    }

    override fun onFailure(exception: HttpException?) {
        ToastUtil.showToast(exception?.message)
    }

}
