/*
 * Converts between Date and String with a given pattern in the default locale, and returns the
 * current time moved by a number of whole years as text. Empty input and parse failures give null,
 * and a null date formats as an empty string.
 */
package com.elnoria.hschefu.staff.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static Date parse(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        try {
            // A new SimpleDateFormat on each call means no instance is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(date);
        }
        return "";
    }
    // Current time shifted by the given number of years
    public static  String getAmountTime(int year){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        // Negative values move back in time. The result is written as yyyy-MM-dd HH:mm, without
        // seconds.
        c.add(Calendar.YEAR, year);
        Date d = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(d);
    }
}
