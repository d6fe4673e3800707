/*
 * Attaches a new tag-driven watcher to an edit field. Calling it twice on one field adds two
 * watchers that write the same value.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.widget.EditText
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo

internal object AddInnerGuarantorWatcherBinder : (EditText, ContactsBVo, String) -> Unit {
    override fun invoke(et: EditText, vo: ContactsBVo, tag: String) {
        et.addTextChangedListener(AddInnerGuarantorTextWatcher(tag, vo))
    }
}
