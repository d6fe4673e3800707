package com.elnoria.hschefu.oa.oasystem.module.mytask.activity

import android.widget.Toast
import com.elnoria.hschefu.oa.framework.context.ContextHandler

/**
 * Toasts of the after-audit screen on the application context; each gives the Toast for the
 * caller to show (normal: a plain message; custom: a message alone, with no icon or colours).
 */
object RxToast {
    fun normal(message: String): Toast = Toast.makeText(ContextHandler.getApplication(), message, Toast.LENGTH_SHORT)

    fun custom(message: String): Toast = normal(message)
}
