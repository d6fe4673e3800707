/*
 * Form-field extensions: checkMust shows the field's hint as a toast and returns false when the
 * text is empty, and returns true otherwise; content returns the text as a String, or null.
 */
package com.elnoria.hschefu.oa.oasystem.widget

import android.widget.EditText
import android.widget.TextView
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil

fun EditText.checkMust(): Boolean {
    return if (text.isNullOrEmpty()) {
        ToastUtil.showToast(context, hint);false
    } else true
}


fun TextView.checkMust(): Boolean {
    return if (text.isNullOrEmpty()) {
        ToastUtil.showToast(context, hint);false
    } else true
}

fun EditText.content(): String? {
    return text?.toString()
}


fun TextView.content(): String? {
    return text?.toString()
}
