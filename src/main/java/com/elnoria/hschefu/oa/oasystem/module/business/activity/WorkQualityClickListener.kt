/*
 * Opens a grid dialog with the two choices 否 and 是, so WorkQualitySelected receives index 0 or 1.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View
import com.elnoria.hschefu.oa.oasystem.widget.GridLayoutDialogFramgment

//优质工作点击事件
class WorkQualityClickListener (private val activity: ReconsiderActivity) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        GridLayoutDialogFramgment.newInstance(
            "优质工作",
            2,
            arrayListOf("否", "是")
        ).show(activity.supportFragmentManager, "优质工作", WorkQualitySelected(activity))

    }
}
