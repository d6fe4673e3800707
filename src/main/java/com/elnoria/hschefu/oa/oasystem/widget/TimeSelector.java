/*
 * Parses start and end into Calendars holding only year, month and day. show clamps the requested
 * date into that range, then sets year, month and day in turn, running limit between the steps so
 * each picker's range matches the pickers above it. Changing the year or month re-runs limit,
 * which narrows months at the range's edge years and days at its edge months and to the month's
 * length. Confirm formats the picker values, skipping the day in YM mode.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog for picking a date between a start and an end time ("yyyy-MM-dd HH:mm"): year and month
 * (MODE.YM, result "yyyy-MM") or year, month and day (MODE.YMD, result "yyyy-MM-dd"). The result
 * goes to the ResultHandler on confirm; the left button cancels, or runs the left listener.
 */
public class TimeSelector {

    public enum MODE {
        YM, YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Dialog dialog;
    private final ResultHandler handler;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final TextView titleView;
    private final TextView leftView;
    private final Calendar start;
    /**
     * Not final, because setEndTime replaces it.
     */
    private Calendar end;
    private MODE mode = MODE.YMD;
    private String title;
    private int showLong;
    private View.OnClickListener leftListener;

    public TimeSelector(Context context, ResultHandler resultHandler, String startTime, String endTime) {
        handler = resultHandler;
        start = parse(startTime);
        end = parse(endTime);
        dialog = new Dialog(context, R.style.OaDialog);
        dialog.setContentView(R.layout.dialog_time_selector);
        titleView = dialog.findViewById(R.id.tv_time_title);
        leftView = dialog.findViewById(R.id.tv_time_left);
        year = dialog.findViewById(R.id.np_year);
        month = dialog.findViewById(R.id.np_month);
        day = dialog.findViewById(R.id.np_day);
        // Only year and month change the other pickers' ranges, so the day picker has no listener.
        NumberPicker.OnValueChangeListener relimit = (picker, oldVal, newVal) -> limit();
        year.setOnValueChangedListener(relimit);
        month.setOnValueChangedListener(relimit);
        leftView.setOnClickListener(v -> {
            dialog.dismiss();
            if (leftListener != null) leftListener.onClick(v);
        });
        dialog.findViewById(R.id.tv_time_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            handler.handle(result());
        });
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The text is split on '-', ' ' and ':', and only the first three parts are used, so any
        // time of day is dropped. Since clear() zeroes the rest, comparisons in show are by date
        // alone. Text with fewer than three numbers throws.
        String[] p = time.trim().split("[- :]");
        // Calendar months count from 0, so a month part of 05 is stored as 4.
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }

    /** Keeps the pickers inside start..end and the day inside its month. */
    private void limit() {
        // Year bounds are reset each time so an end changed by setEndTime takes effect.
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        int y = year.getValue();
        // If the start falls in month 3 of its year, that year offers months 3 to 12, and the
        // years between start and end offer 1 to 12.
        month.setMinValue(y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        // Read only after the bounds are set, because NumberPicker moves its value into a new
        // min..max.
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        // Set to the first of the month so getActualMaximum gives that month's length, such as 29
        // for February of a leap year.
        c.set(y, m - 1, 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private String result() {
        if (mode == MODE.YM) {
            return String.format(Locale.US, "%04d-%02d", year.getValue(), month.getValue());
        }
        return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }

    /** Shows the selector set on the given time ("yyyy-MM-dd…"), kept inside start..end. */
    public void show(String time) {
        Calendar c = parse(time);
        if (c.before(start)) c = (Calendar) start.clone();
        if (c.after(end)) c = (Calendar) end.clone();
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        // The order matters: the month picker's range depends on the year value, and the day's
        // range on the month. Setting month 2 of the year after a start in month 5, without the
        // first limit, would clamp the month to 5.
        year.setValue(c.get(Calendar.YEAR));
        limit();
        month.setValue(c.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        // YM mode hides the day, and result() ignores it.
        day.setVisibility(mode == MODE.YMD ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        dialog.show();
    }

    /** Sets the month picker (month counted from 0, as java.util.Date does). */
    public void setSelectedMonth(int month) {
        // The picker works in months 1 to 12, so the 0-based month is shifted; limit then refits
        // the day range.
        this.month.setValue(month + 1);
        limit();
    }

    public void setEndTime(String endTime) {
        // The pickers pick up the new end only at the next limit() or show().
        end = parse(endTime);
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {
        // Used by the next show() to hide or show the day, and by result().
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Applied at once, and again by show().
        titleView.setText(title);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    /** Kept for the caller (8 for a start date, 0 otherwise); the dialog shows dates only. */
    public void setShowLong(int showLong) {
        this.showLong = showLong;
    }
}
