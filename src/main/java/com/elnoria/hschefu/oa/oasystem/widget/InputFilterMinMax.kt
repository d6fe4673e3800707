package com.elnoria.hschefu.oa.oasystem.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a number field take only values between min and max (a lone "." or "" while typing too).
 */
class InputFilterMinMax(private val min: Double, private val max: Double) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        if (result.isEmpty() || result == ".") return null
        val value = result.toDoubleOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
