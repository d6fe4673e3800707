/*
 * Applies a relationship-type pick: it shows the label in tv_guarantor_relationship_type and
 * stores the matching relationship[0] code as mForm.guarantorRelationType. The index is ignored.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

// 送行担保人关系类型选中
internal class GuarantorRelationTypePicked(private val outer: GuarantorRelationTypeClick) : (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
        val view: TextView = outer.activity.findViewById(R.id.tv_guarantor_relationship_type)
        view.text = item
        outer.activity.mForm.guarantorRelationType = outer.activity.relationship[0][item]
    }
}
