/*
 * Takes the guarantor credit-check answer. It shows the label in tv_guarantor_check_credit and
 * stores the numeric value in the presenter's form as guarantorIsQueryCredit.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

/**
 * Description: 是否查征信
 */
class EStagesGuarantorCreditCallback(private val observer: EStagesGuarantorClick) : (String, Int) -> Unit {
    override fun invoke(item: String, guarantorIsQueryCredit: Int) {
        observer.activity.findViewById<TextView>(R.id.tv_guarantor_check_credit).text = item
        observer.activity.mPresenter.mForm.guarantorIsQueryCredit = guarantorIsQueryCredit
    }
}
