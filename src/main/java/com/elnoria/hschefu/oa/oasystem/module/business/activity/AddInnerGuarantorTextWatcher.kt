/*
 * Copies each edit in one inner guarantor text field into the matching property of its
 * ContactsBVo, chosen by a tag string.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo

class AddInnerGuarantorTextWatcher(private val tag: String, private val vo: ContactsBVo): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Only the tags name, phone and cardNo are handled, and any other tag changes nothing. A
        // null Editable is stored as an empty string.
        when (tag) {
            "name" -> {
                vo.name = s?.toString() ?: ""
            }
            "phone" -> {
                vo.phone = s?.toString() ?: ""
            }
            "cardNo" -> {
                vo.cardNo = s?.toString() ?: ""
            }
        }
    }
}
