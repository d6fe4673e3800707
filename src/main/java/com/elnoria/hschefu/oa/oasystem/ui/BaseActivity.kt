package com.elnoria.hschefu.oa.oasystem.ui

import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity
import com.elnoria.hschefu.oa.framework.utils.KeyBordUtil

/**
 * Base of the screens of the OA system.
 */
abstract class BaseActivity : AbstractActivity() {

    fun hideSoftKeyboard() = KeyBordUtil.hideSoftKeyboard(currentFocus ?: window.decorView)
}
