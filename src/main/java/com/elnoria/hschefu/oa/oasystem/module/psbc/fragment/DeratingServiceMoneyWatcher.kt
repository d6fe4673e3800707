/*
 * Mirrors the service money field into a shared string holder whenever an edit finishes.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.fragment

import android.text.Editable
import com.elnoria.hschefu.oa.oasystem.ui.MyTextWatcher
import kotlin.jvm.internal.Ref

class DeratingServiceMoneyWatcher(
    private val serviceMoney: Ref.ObjectRef<String>
) : MyTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // Clearing the field returns here, so the holder keeps its last non-empty value.
        if (s.isNullOrEmpty()) return
        // A trailing decimal point is completed with a zero
        if (s.endsWith(".")) {
            // For example "8." is stored as "8.0".
            serviceMoney.element = s.toString() + "0"
        } else {
            serviceMoney.element = s.toString()
        }
    }
}
