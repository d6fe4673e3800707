package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity

/**
 * The first-trial opinion page of a business: shows the page at the "url" extra its caller puts.
 */
class WebWDActivity : WebActivity() {

    override fun getWebTitle(): String = "初审意见"

    override fun getUrl(): String = intent.getStringExtra("url") ?: ""
}
