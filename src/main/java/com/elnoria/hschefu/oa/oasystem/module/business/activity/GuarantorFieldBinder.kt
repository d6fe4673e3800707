/*
 * Attaches a GuarantorTextWatcher to a guarantor input, with a tag naming which bean field it
 * fills.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText

/**
 * 担保人输入框监听
 */
class GuarantorFieldBinder(val activity: ReconsiderActivity) : (EditText, String) -> Unit {
    override fun invoke(editText: EditText, tag: String) {
        editText.addTextChangedListener(GuarantorTextWatcher(this, tag))
    }
}
