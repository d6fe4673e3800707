/*
 * Works the same way as the guarantor prompt, but for the spouse. Clicking asks about the credit
 * check and sends the answer to EStagesSpouseCreditCallback.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

/**
 * Description: 是否查征信
 */
class EStagesSpouseClick(val activity: CreateBusinessActivity) : (View?) -> Unit {
    override fun invoke(view: View?) {
        BusinessUtil.showYesOrNo(
            activity,
            "是否查征信",
            EStagesSpouseCreditCallback(this)
        )
    }
}
