/*
 * Reacts to the assess switch. Turning it on first asks for confirmation; only on confirm does it
 * keep the switch on, show user_type_a and set the bean's assess to "Y". Declining turns the
 * is_ass switch back off. Turning it off sets assess to "N" and hides user_type_a at once, with no
 * dialog.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.DialogInterface
import android.view.View
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.widget.SwitchButton
import com.elnoria.hschefu.staff.widget.UserLayout

/**
 * 评估开关
 */
class AssessCheckedListener constructor(private val activity: SendCarActivity) : SwitchButton.OnCheckedChangeListener {

    override fun onCheckedChanged(sbtn: SwitchButton, isChecked: Boolean) {
        if (isChecked) {
            activity.showConfirmCancelDialog(null, "一旦选定需要评估将无法取消，是否确定？",
                    DialogInterface.OnClickListener { dialog, i ->
                        sbtn.isChecked = true
                        activity.findViewById<UserLayout>(R.id.user_type_a).visibility = View.VISIBLE
                        activity.bean?.assess = "Y"
                    }, DialogInterface.OnClickListener { _, _ ->
                val btn = activity.findViewById<SwitchButton>(R.id.is_ass)
                // Cancel turns the switch back off, so it does not stay on while assess keeps its
                // previous value.
                btn.isChecked = false
            })
        } else {
            sbtn.isChecked = false
            activity.bean?.assess = "N"
            activity.findViewById<UserLayout>(R.id.user_type_a).visibility = View.GONE
        }
    }
}
