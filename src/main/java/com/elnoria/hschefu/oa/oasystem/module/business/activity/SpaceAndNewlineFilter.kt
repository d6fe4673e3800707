/*
 * Input filter that rejects an insertion made of only one space or one newline by replacing it
 * with empty text.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filter that drops a typed space or newline.
 */
internal object SpaceAndNewlineFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Multi-character insertions containing spaces pass unchanged.
        if (source.toString() == " " || source.toString().contentEquals("\n")) {
            return ""
        }
        return source
    }
}
