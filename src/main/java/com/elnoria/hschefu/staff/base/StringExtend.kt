/*
 * String helpers: a date prefix becomes Chinese year/month text, numeric input in an Editable is
 * trimmed in place, and regex matches are removed.
 */
package com.elnoria.hschefu.staff.base

import android.text.Editable
import java.util.regex.Pattern

fun String.formatTime(): String {
        // This throws if the string is shorter than 7 characters; "yyyy-MM..." ends up as
        // "yyyy年MM".
        val first = substring(0, 7)
        return first.replaceFirst("-", "年").replaceFirst("-", "月")
}

// Trims the input so it has at most intNum integer digits, one dot and decimalNum decimals
fun Editable?.judgeNumber(intNum: Int, decimalNum: Int): String? {
        this ?: return null
        val value = this.toString()
        // The Editable is left unchanged; only the return value becomes "0".
        if (this.startsWith("0") && !this.startsWith("0.")) {
                return "0"
        }
        val positionDot = value.indexOf(".", 0)
        if (positionDot <= 0) {
                if (value.length <= intNum) {
                        return this.toString()
                }
                // Removes one character at intNum, e.g. intNum 3 turns "1234" into "123"; this
                // expects one keystroke at a time.
                this.delete(intNum, intNum + 1)
                return this.toString()

        }
        val lastPoint = value.indexOf(".", positionDot + 1)
        if (lastPoint != -1) {
                // A second dot is deleted.
                this.delete(lastPoint, lastPoint + 1)
                return this.toString()
        }
        // For example, decimalNum 2 and "1.234" give a dot at 1 and 3 decimals, so index 4 is
        // deleted, leaving "1.23".
        if ((value.length - positionDot - 1) > decimalNum) {
                this.delete(positionDot + decimalNum + 1, positionDot + decimalNum + 2)
                return this.toString()
        }
        return this.toString()
}

fun CharSequence?.judgeNumber(intNum: Int, decimalNum: Int): String? {
        // The cast makes edits land in the same buffer; a CharSequence that is not an Editable
        // fails the cast.
        return (this as Editable).judgeNumber(intNum, decimalNum)
}

fun String?.stringFilter(regEx: String): String? {
        this ?: return null
        val m = Pattern.compile(regEx).matcher(this)
        // Every match of regEx is removed, then the result is trimmed.
        return m.replaceAll("")?.trim()?.toString()
}
