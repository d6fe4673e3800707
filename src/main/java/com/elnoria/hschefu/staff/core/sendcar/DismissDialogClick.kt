/*
 * Button listener that dismisses the NormalDialog it was constructed with, reusable for any dialog
 * button.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

class DismissDialogClick(private val dialog: NormalDialog) : OnBtnClickL {
    override fun onBtnClick() {
        dialog.dismiss()
    }
}
