package com.elnoria.hschefu.oa.oasystem.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the OA screens; "yyyy-MM-dd HH:mm" is the form the time selector takes.
 */
public class DateUtil {

    private static final String SELECTOR_PATTERN = "yyyy-MM-dd HH:mm";

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** date re-written from pattern from into pattern to; "" when it is empty or does not parse. */
    public static String dateFormat(String date, String from, String to) {
        if (date == null || date.isEmpty()) return "";
        try {
            return format(new SimpleDateFormat(from, Locale.getDefault()).parse(date), to);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Now, as "yyyy-MM-dd HH:mm". */
    public static String getCurrentData() {
        return format(new Date(), SELECTOR_PATTERN);
    }

    /** The time amount years from now, as "yyyy-MM-dd HH:mm". */
    public static String getAmountTime(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, amount);
        return format(calendar.getTime(), SELECTOR_PATTERN);
    }
}
