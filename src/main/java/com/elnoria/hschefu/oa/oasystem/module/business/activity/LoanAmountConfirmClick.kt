/*
 * Adapts a Kotlin lambda to the dialog click listener, running it on click and ignoring the dialog
 * argument.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import com.elnoria.hschefu.oa.oasystem.widget.CommDialog

class LoanAmountConfirmClick(private val action: () -> Unit) : CommDialog.OnClickListener {

    override fun onClick(dialog: CommDialog) {
        action.invoke()
    }
}
