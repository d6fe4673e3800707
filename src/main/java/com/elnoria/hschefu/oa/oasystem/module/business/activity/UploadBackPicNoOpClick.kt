/*
 * Singleton click listener whose onClick does nothing, so taps are ignored.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadBackPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
