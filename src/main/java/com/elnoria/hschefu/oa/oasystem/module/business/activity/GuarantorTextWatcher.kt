/*
 * Copies each edit of a guarantor input into the matching field of the activity's reconsider bean.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher

class GuarantorTextWatcher(
    private val binder: GuarantorFieldBinder,
    private val tag: String
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as an empty string, and a tag other than cardNo, name or phone
        // is ignored.
        val text = s?.toString() ?: ""
        when (tag) {
            "cardNo" -> binder.activity.reconsiderBean.guarantorCardId = text
            "name" -> binder.activity.reconsiderBean.guarantorName = text
            "phone" -> binder.activity.reconsiderBean.guarantorPhone = text
        }
    }
}
