package com.elnoria.hschefu.oa.framework.utils;

/**
 * Checks of amounts typed into fields.
 */
public class DecimalUtil {

    /**
     * Whether the amount text goes beyond what the field takes: more than intDigits digits before
     * the point, or more than max.
     */
    public static boolean textRightOut(String text, int intDigits, double max) {
        String integer = text.contains(".") ? text.substring(0, text.indexOf('.')) : text;
        if (integer.length() > intDigits) return true;
        try {
            return Double.parseDouble(text) > max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
