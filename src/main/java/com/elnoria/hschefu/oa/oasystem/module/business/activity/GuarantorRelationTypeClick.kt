/*
 * Opens the relationship-type picker, which lists the keys of relationship[0].
 * GuarantorRelationTypePicked gets this handler so it can reach the activity and apply the choice.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.module.business.util.BusinessUtil

// 送行担保人关系类型
internal class GuarantorRelationTypeClick(val activity: BusinessDetailActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        BusinessUtil.showRelationshipType(activity, "关系类型", ArrayList((activity.relationship[0]).keys),
                GuarantorRelationTypePicked(this))
    }
}
