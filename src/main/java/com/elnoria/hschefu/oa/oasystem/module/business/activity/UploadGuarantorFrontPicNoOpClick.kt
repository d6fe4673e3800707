/*
 * Shared click listener object whose onClick performs no action at all.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadGuarantorFrontPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {}
}
