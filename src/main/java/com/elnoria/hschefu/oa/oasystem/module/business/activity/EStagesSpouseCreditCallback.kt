/*
 * Writes the spouse credit-check answer. The label goes to tv_spouse_check_credit and the numeric
 * value to coupleIsQueryCredit on the presenter's form.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

/**
 * Description: 是否查征信
 */
class EStagesSpouseCreditCallback(private val observer: EStagesSpouseClick) : (String, Int) -> Unit {
    override fun invoke(item: String, coupleIsQueryCredit: Int) {
        observer.activity.findViewById<TextView>(R.id.tv_spouse_check_credit).text = item
        observer.activity.mPresenter.mForm.coupleIsQueryCredit = coupleIsQueryCredit
    }
}
