/*
 * Applies a pick from the guarantor-relationship list: it shows the label in
 * tv_guarantor_relationship and stores its relationship[1] code as mForm.guarantorRelation.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

// 送行担保人与申请人关系选中
internal class GuarantorRelationPicked(private val outer: SpouseRelationClick) : (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
        val view: TextView = outer.activity.findViewById(R.id.tv_guarantor_relationship)
        view.text = item
        outer.activity.mForm.guarantorRelation = outer.activity.relationship[1][item]
    }
}
