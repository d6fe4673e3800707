/*
 * Starts the video face-sign chain for the selected people, and can be passed wherever a
 * (List<FacePeople>) -> Unit callback is expected.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.module.business.vo.BusinessDetailVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.FacePeople

internal class VideoFaceSignLambda(val activity: BusinessDetailActivity,
                                                  val businessDetailVo: BusinessDetailVo): (List<FacePeople>) -> Unit {
    /**
     * Passes this so later steps can reach activity and businessDetailVo through parent.
     */
    override fun invoke(it: List<FacePeople>) {
        // 先校验贷款金额，通过后再申请面签所需权限
        activity.checkLoanAmount(businessDetailVo, VideoFaceSignPermissionLambda(this, it))
    }
}
