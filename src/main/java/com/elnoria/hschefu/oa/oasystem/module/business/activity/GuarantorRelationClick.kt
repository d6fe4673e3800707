/*
 * Click handler that reads the current text of tv_guarantor_relationship and opens a picker of
 * relationship[1] labels under the spouse title. CoupleRelationPicked writes the choice to
 * tv_spouse_relationship and to the form.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import android.widget.TextView
import com.elnoria.hschefu.oa.R
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

// 配偶与申请人关系
internal class GuarantorRelationClick(val activity: BusinessDetailActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        val view: TextView = activity.findViewById(R.id.tv_guarantor_relationship)
        val world = view.text.toString()
        BusinessUtil.showRelationshipWithMain(activity, "配偶与申请人关系", world,
                ArrayList((activity.relationship[1]).keys),
                CoupleRelationPicked(this))
    }
}
