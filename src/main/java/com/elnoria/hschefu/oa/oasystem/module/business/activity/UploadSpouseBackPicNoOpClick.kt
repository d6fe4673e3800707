/*
 * Singleton click listener whose onClick is empty, leaving taps unhandled.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadSpouseBackPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {}
}
