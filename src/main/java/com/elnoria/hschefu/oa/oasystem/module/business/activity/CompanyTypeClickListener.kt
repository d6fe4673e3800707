/*
 * Opens a grid dialog listing the activity's companyTypes and passes the chosen entry to
 * CompanyTypeItemSelected.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment

//企业类型点击监听
class CompanyTypeClickListener (private val activity: ReconsiderActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        GridLayoutDialogFramgment.newInstance(
            "企业类型",
            1,
            activity.companyTypes
        ).show(activity.supportFragmentManager, "企业类型", CompanyTypeItemSelected(activity))
    }
}
