package com.elnoria.hschefu.staff.widget.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date between a start and an end time ("yyyy-MM-dd HH:mm") and hands it to the
 * ResultHandler as "yyyy-MM" (MODE.YM) or "yyyy-MM-dd" (MODE.YMD).
 */
public class TimeSelector {

    public enum MODE {YM, YMD}

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String RANGE_FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMD;
    private boolean loop = true;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.start = parse(startDate, RANGE_FORMAT);
        this.end = parse(endDate, RANGE_FORMAT);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** Whether the wheels wrap around (no wheels here; kept for callers). */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /** Opens the picker at the given time ("yyyy-MM-dd..." text; today when it does not parse). */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        Date d = parse(time, "yyyy-MM-dd");
        if (d != null) c.setTime(d);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day, 0, 0, 0);
            String pattern = mode == MODE.YM ? "yyyy-MM" : "yyyy-MM-dd";
            handler.handle(new SimpleDateFormat(pattern, Locale.CHINA).format(picked.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (start != null) dialog.getDatePicker().setMinDate(start.getTime());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTime());
        dialog.show();
    }

    private static Date parse(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
