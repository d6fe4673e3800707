/*
 * Receives the faceValid reply for the people picked in FaceSelectAction. It either opens
 * FaceStartActivity with the business record and those people, or shows a toast.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil
import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople
import com.elnoria.hschefu.oa.oasystem.module.videosign.activity.face.FaceStartActivity
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.HttpException
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.TempObserver

// 视频面签开关
internal class FaceValidObserver(private val activity: BusinessDetailActivity, private val businessDetailVo: BusinessDetailVo, private val faces: List<FacePeople>) : TempObserver<Boolean>() {
    override fun onSuccess(isValid: Boolean?) {
        // Only an explicit true opens the session; false and a null body both count as refused.
        if (isValid == true) {
            FaceStartActivity.start(activity, businessDetailVo, faces)
        } else {
            ToastUtil.showToast("禁止面签，请反馈!!")
        }
    }

    /**
     * Network or server errors show the exception's message, if there is one.
     */
    override fun onFailure(e: HttpException?) {
        ToastUtil.showToast(e?.message)
    }
}
