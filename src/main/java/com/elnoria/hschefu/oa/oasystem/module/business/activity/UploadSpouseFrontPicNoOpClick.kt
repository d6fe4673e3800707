/*
 * Click listener object; onClick has no body, so nothing happens.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.view.View

internal object UploadSpouseFrontPicNoOpClick : View.OnClickListener {
    override fun onClick(v: View) {}
}
