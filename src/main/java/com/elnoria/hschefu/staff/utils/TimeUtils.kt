package com.elnoria.hschefu.staff.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date texts and time stamps (milliseconds) of the staff app. */
object TimeUtils {

    /** Re-writes a date text from one pattern to another; a text that does not parse comes back as it was ("" for null). */
    fun dateFormat(date: String?, from: String, to: String): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            val d = SimpleDateFormat(from, Locale.CHINA).parse(date) ?: return date
            SimpleDateFormat(to, Locale.CHINA).format(d)
        } catch (e: ParseException) {
            date
        }
    }

    /** The time stamp of a date text, or 0 when it does not parse. */
    fun dateToStamp(date: String?, pattern: String): Long {
        if (date.isNullOrEmpty()) return 0
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(date)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }

    /** A time stamp (as text) written with the pattern; "" when it is not a number. */
    fun stampToDate(stamp: String?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        val ms = stamp?.trim()?.toLongOrNull() ?: return ""
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(ms))
    }

    /** A time stamp (as text) as "yyyy-MM-dd HH:mm". */
    fun changeTime(stamp: String?): String = stampToDate(stamp, "yyyy-MM-dd HH:mm")
}
