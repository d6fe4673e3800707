/*
 * Singleton click listener; its empty onClick leaves taps without any effect.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadFrontPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
