package com.elnoria.hschefu.oa.oasystem.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field take digits with one point, at most decimalLength decimals and no more than maxValue.
 */
public class MoneyInputFilter implements InputFilter {

    public int decimalLength = 2;
    public double maxValue = Double.MAX_VALUE;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0," + decimalLength + "})?")) return "";
        return result.matches("\\.?") || Double.parseDouble(result) <= maxValue ? null : "";
    }
}
