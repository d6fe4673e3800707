/*
 * Click listener that dismisses the AlertDialog it was given, whatever view was clicked.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.app.AlertDialog
import android.view.View

private class DismissDialogClickListener(
        private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
