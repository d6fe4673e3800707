/*
 * Opens a yes/no picker for the credit-check question. It writes the chosen label to the guarantor
 * text view and stores the matching code in the form's guarantorIsQueryCredit.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

class GuarantorCheckCreditClick(private val activity: BusinessDetailActivity) : Function1<View?, Unit> {

    override fun invoke(it: View?) {
        BusinessUtil.showYesOrNo(activity, "是否查征信") { item, code ->
            activity.findViewById<TextView>(R.id.tv_guarantor_check_credit).text = item
            activity.mForm.guarantorIsQueryCredit = code
        }
    }
}
