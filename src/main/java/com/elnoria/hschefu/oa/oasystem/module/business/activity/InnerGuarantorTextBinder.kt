/*
 * Attaches a TextWatcher that copies every edit of an EditText into one field of a ContactsBVo,
 * chosen by the tag.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo

private object InnerGuarantorTextBinder : (EditText, ContactsBVo, String) -> Unit {

    override fun invoke(editText: EditText, vo: ContactsBVo, tag: String) {
        editText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Only "name", "phone" and "cardNo" map to fields, and any other tag makes the
                // watcher do nothing. A null Editable is stored as an empty string.
                when (tag) {
                    "name" -> vo.name = s?.toString().orEmpty()
                    "phone" -> vo.phone = s?.toString().orEmpty()
                    "cardNo" -> vo.cardNo = s?.toString().orEmpty()
                }
            }

            // Only the settled text is needed, so the before and during callbacks are left empty.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

    }
}
