/*
 * Singleton View.OnClickListener with an empty onClick body; clicks do nothing.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadGuarantorBackPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {}
}
