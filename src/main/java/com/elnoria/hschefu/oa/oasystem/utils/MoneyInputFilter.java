package com.elnoria.hschefu.oa.oasystem.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field take digits with one point, at most decimalLength decimals (two unless set)
 * and a value of at most maxValue (no limit unless set).
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public int getDecimalLength() { return decimalLength; }

    public void setDecimalLength(int decimalLength) { this.decimalLength = decimalLength; }

    public double getMaxValue() { return maxValue; }

    public void setMaxValue(double maxValue) { this.maxValue = maxValue; }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0," + decimalLength + "})?")) return "";
        if (result.isEmpty() || result.equals(".")) return null;
        return Double.parseDouble(result) > maxValue ? "" : null;
    }
}
