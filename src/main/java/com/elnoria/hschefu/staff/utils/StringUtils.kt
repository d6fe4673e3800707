package com.elnoria.hschefu.staff.utils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.regex.Pattern

/** Text checks and number formats of the staff app. */
object StringUtils {

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    /** True when the text (null read as "") matches the regular expression. */
    @JvmStatic
    fun Regular(s: String?, regex: String): Boolean = Pattern.matches(regex, s ?: "")

    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isPhone(s: String?): Boolean = Regular(s, "^1\\d{10}$")

    /** A password: 8 to 20 characters holding both letters and digits. */
    @JvmStatic
    fun isPassword(s: String?): Boolean = Regular(s, "^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z!@#$%^&*._-]{8,20}$")

    /** A licence plate: province character, letter, then 5 or 6 letters/digits. */
    @JvmStatic
    fun isLpn(s: String?): Boolean = Regular(s, "^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$")

    /** A resident ID card number: 15 digits, or 17 digits and a digit or X. */
    @JvmStatic
    fun isCardId(s: String?): Boolean = Regular(s, "^(\\d{15}|\\d{17}[\\dXx])$")

    /** 1 is male, 2 female; anything else is unknown. */
    @JvmStatic
    fun getSexStr(sex: Int): String = when (sex) {
        1 -> "男"
        2 -> "女"
        else -> "未知"
    }

    /** An ID card number with all but its first 6 and last 4 characters hidden. */
    @JvmStatic
    fun disposeIdentityCardNumber(no: String?): String {
        if (no == null || no.length <= 10) return no ?: ""
        return no.substring(0, 6) + "*".repeat(no.length - 10) + no.substring(no.length - 4)
    }

    /** A mobile number grouped as 3-4-4 digits. */
    @JvmStatic
    fun formatPhone(phone: String?): String {
        if (phone == null || phone.length != 11) return phone ?: ""
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7)
    }

    @JvmStatic
    fun listToString(list: List<String>?): String = list?.joinToString(",") ?: ""

    /** An image path as a full address: paths of the image store get its host in front. */
    @JvmStatic
    fun checkImgUrl(url: String?): String? {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/")) return url
        return PropertyUtils.getPropertiesOss() + url.removePrefix("\\")
    }

    /** Yuan as 万 (ten thousands), up to 2 decimals: 85000 → "8.5". */
    @JvmStatic
    fun formatPrice(yuan: Number?): String = plain(decimal(yuan).divide(BigDecimal(10000)), 2)

    @JvmStatic
    fun formatPrice(yuan: String?): String = formatPrice(yuan?.toBigDecimalOrNull())

    /** Kilometres as 万公里, up to 2 decimals. */
    @JvmStatic
    fun formatMileage(km: Number?): String = plain(decimal(km).divide(BigDecimal(10000)), 2)

    @JvmStatic
    fun formatMileage(km: String?): String = formatMileage(km?.toBigDecimalOrNull())

    /** Millilitres as litres, 1 decimal: 1998 → "2.0". */
    @JvmStatic
    fun formatMl(ml: Number?): String = decimal(ml).divide(BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()

    @JvmStatic
    fun formatMl(ml: String?): String = formatMl(ml?.toBigDecimalOrNull())

    /** Fen (cents) as yuan with thousands separators: 12345600 → "123,456.00". */
    @JvmStatic
    fun formatPriceComma(fen: Number?): String = DecimalFormat("#,##0.00").format(decimal(fen).divide(BigDecimal(100)))

    /** Fen (cents) as yuan with 2 decimals: 12345600 → "123456.00". */
    @JvmStatic
    fun formatPriceReduce(fen: Number?): String = decimal(fen).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

    private fun decimal(n: Number?): BigDecimal = when (n) {
        null -> BigDecimal.ZERO
        is BigDecimal -> n
        is Int, is Long, is Short, is Byte -> BigDecimal(n.toLong())
        else -> BigDecimal(n.toString())
    }

    private fun plain(d: BigDecimal, scale: Int): String {
        val s = d.setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
        return if (s.scale() < 0) s.setScale(0).toPlainString() else s.toPlainString()
    }
}
