/*
 * Mirrors the principal amount field into a shared string holder whenever an edit finishes.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.text.Editable
import com.elnoria.hschefu.oa.oasystem.ui.MyTextWatcher
import kotlin.jvm.internal.Ref

class DeratingPrincipalWatcher(
    private val principal: Ref.ObjectRef<String>
) : MyTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // Clearing the field returns here, so the holder keeps its last non-empty value.
        if (s.isNullOrEmpty()) return
        // A trailing decimal point is completed with a zero
        if (s.endsWith(".")) {
            // For example "12." is stored as "12.0".
            principal.element = s.toString() + "0"
        } else {
            principal.element = s.toString()
        }
    }
}
