package com.elnoria.hschefu.oa.oasystem.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity

/**
 * Base of the screens of the OA system.
 */
abstract class BaseActivity : AbstractActivity() {

    /** Hides the soft keyboard of the focused view, if any. */
    fun hideSoftKeyboard() {
        val focused = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
