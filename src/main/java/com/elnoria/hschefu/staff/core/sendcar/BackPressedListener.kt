/*
 * Button callback for a NormalDialog that only dismisses the dialog it was constructed with.
 */
package com.elnoria.hschefu.staff.core.sendcar

import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL
import com.elnoria.hschefu.staff.widget.dialog.dialog.widget.NormalDialog

class BackPressedListener internal constructor(private val dialog: NormalDialog) : OnBtnClickL {
    override fun onBtnClick() {
        dialog.dismiss()
    }
}
