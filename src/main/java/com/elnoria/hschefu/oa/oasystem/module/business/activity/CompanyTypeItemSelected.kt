/*
 * Shows the chosen company type in its text view and records it in the reconsider bean.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.TextView
import com.elnoria.hschefu.oa.R

/**
 * 企业类型item选中
 */
class CompanyTypeItemSelected(private val activity: ReconsiderActivity) : (String, Int) -> Unit {
    override fun invoke(item: String, position: Int) {
        activity.findViewById<TextView>(R.id.tv_company_type).text =
            item
        // The bean stores a 1-based code, so grid position 0 becomes 1.
        activity.reconsiderBean.companyType = position + 1
    }
}
