/*
 * Reacts to the test switch in the same way as the assess switch. Turning it on shows a
 * confirmation dialog. Confirming sets the bean's test to "Y" and shows user_type_d, while
 * cancelling puts the is_check switch back off. Turning it off sets test to "N" and hides
 * user_type_d without asking.
 */
package com.elnoria.hschefu.staff.core.sendcar

import android.content.DialogInterface
import android.view.View
import com.elnoria.hschefu.staff.R
import com.elnoria.hschefu.staff.base.showConfirmCancelDialog
import com.elnoria.hschefu.staff.widget.SwitchButton
import com.elnoria.hschefu.staff.widget.UserLayout

class TestCheckedListener constructor(private val activity: SendCarActivity) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(sbtn: SwitchButton, isChecked: Boolean) {
        if (isChecked) {
            activity.showConfirmCancelDialog(null, "一旦选定需要检测将无法取消，是否确定？",
                    DialogInterface.OnClickListener { dialog, _ ->
                        activity.bean?.test = "Y"
                        val type = activity.findViewById<UserLayout>(R.id.user_type_d)
                        type.visibility = View.VISIBLE
                    }, DialogInterface.OnClickListener { _, _ ->
                val btn = activity.findViewById<SwitchButton>(R.id.is_check)
                btn.isChecked = false
            })
        } else {
            // The off path needs no confirmation. If the bean is null, the safe call skips the
            // assignment and only the views change.
            sbtn.isChecked = false
            activity.bean?.test = "N"
            val typeD = activity.findViewById<UserLayout>(R.id.user_type_d)
            typeD.visibility = View.GONE
        }
    }

}
