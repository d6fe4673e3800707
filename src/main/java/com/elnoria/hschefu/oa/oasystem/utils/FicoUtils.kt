package com.elnoria.hschefu.oa.oasystem.utils

import android.content.Context

import com.elnoria.hschefu.oa.framework.ui.activity.WebActivity
import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil
import com.elnoria.hschefu.oa.oasystem.remote.helper.EnvironmentHelper

/**
 * Opens the web functions of the home menu: the page at "<webUrl><path><token>" of the current
 * environment and the signed-in user.
 */
object FicoUtils {

    /** Opens the page at path (e.g. "oa/fico/") under title. */
    @JvmStatic
    fun startFico(context: Context, path: String, title: String) {
        WebActivity.startWithUrl(context, title, EnvironmentHelper.webUrl + path + SharedPreferenceUtil.loadToken())
    }

    /** The loan calculator. */
    @JvmStatic
    fun startCalculator(context: Context) {
        startFico(context, "oa/calculator/", "贷款计算")
    }

    /** The BI market. */
    @JvmStatic
    fun startBiMarket(context: Context) {
        startFico(context, "oa/bi-market/", "BI市场")
    }
}
