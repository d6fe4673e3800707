package com.elnoria.hschefu.oa.framework.utils;

import java.util.regex.Pattern;

/**
 * Checks of the form of phone numbers and identity card numbers.
 */
public class StringVerificationUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$|^\\d{15}$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** An identity card number: 18 characters (the last may be X) or the old 15 digits. */
    public static boolean isIdentityCard(String s) {
        return s != null && ID_CARD.matcher(s).matches();
    }
}
