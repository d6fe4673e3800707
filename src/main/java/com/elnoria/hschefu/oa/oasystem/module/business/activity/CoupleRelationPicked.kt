/*
 * Handles a pick from the spouse-relationship list: it shows the chosen label in
 * tv_spouse_relationship and stores that label's code from relationship[1] in
 * mForm.coupleRelation.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

// 配偶与申请人关系选中
internal class CoupleRelationPicked(private val outer:GuarantorRelationClick) : (String, Int) -> Unit {
    override fun invoke(item: String, index: Int) {
        val view: TextView = outer.activity.findViewById(R.id.tv_spouse_relationship)
        view.text = item
        outer.activity.mForm.coupleRelation = outer.activity.relationship[1][item]
    }
}
