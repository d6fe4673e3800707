/*
 * Feeds a RecyclerView one SimpleMonthView per month, from January of the controller's minimum
 * year through December of its maximum year. It also holds the picked range that every month view
 * draws. A tap goes to the controller as a single day, then updates the range. The first tap after
 * an empty or finished range starts a new range, and the next tap closes it. The controller hears
 * the updated range before all months are redrawn.
 */
package com.elnoria.hschefu.staff.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elnoria.hschefu.staff.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One page per month from January of the controller's minimum year to December of its maximum
 * year. The first tapped day starts a range and the second ends it (a third starts a new one);
 * each tap goes to the controller.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {

    private final Context context;
    private final DatePickerController controller;
    private final int selectedColor;
    /**
     * The list is filled once, in the constructor. A month's index is (year − minYear) × 12 +
     * month, so month 2 of the year after minYear sits at 12 + 2 = 14.
     */
    private final List<CustomDate> dateList = new ArrayList<>();
    /**
     * This object is passed to every bound month view, which draws from it. It is replaced rather
     * than cleared when a new range starts, so the rebind after each tap is what hands the views
     * the new object.
     */
    private SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller, TypedArray typedArray) {
        this.context = context;
        this.controller = controller;
        // Without a typed array, the selected-day colour falls back to the same blue used as the
        // attribute default.
        this.selectedColor = typedArray == null ? Color.rgb(25, 121, 240)
                : typedArray.getColor(R.styleable.DayPickerView_colorSelectedDay, Color.rgb(25, 121, 240));
        Calendar now = Calendar.getInstance();
        for (int y = controller.getMinYear(); y <= controller.getMaxYear(); y++) {
            for (int m = 0; m < 12; m++) {
                // Marks the month the device clock is in at construction time.
                dateList.add(new CustomDate(y, m, y == now.get(Calendar.YEAR) && m == now.get(Calendar.MONTH)));
            }
        }
    }

    public List<CustomDate> getDateList() {
        return dateList;
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return selectedDays;
    }

    /**
     * Views bound earlier keep drawing the old object until they are bound again.
     */
    public void resetSelectedDays() {
        selectedDays = new SelectedDays<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SimpleMonthView(context, selectedColor));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CustomDate d = dateList.get(position);
        holder.view.setMonthParams(d.year, d.month, selectedDays);
        holder.view.setOnDayClickListener(this);
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    @Override
    public void onDayClick(SimpleMonthView view, CalendarDay day) {
        // The controller hears the single day before the range changes.
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        // Example: with an empty range, tap A sets first; tap B sets last, giving A to B; tap C
        // finds last set and starts over with first = C. B is stored as last even when it lies
        // before A.
        if (selectedDays.getFirst() == null || selectedDays.getLast() != null) {
            selectedDays = new SelectedDays<>();
            selectedDays.setFirst(day);
        } else {
            selectedDays.setLast(day);
        }
        controller.onDateRangeSelected(selectedDays);
        // Every month is rebound, since a range can span several pages and each view needs the
        // current selection object.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleMonthView view;

        ViewHolder(SimpleMonthView view) {
            super(view);
            this.view = view;
        }
    }

    /** A month of the calendar (month 0–11). */
    public static class CustomDate {
        private final int year;
        private final int month;
        private final boolean currentMonth;

        CustomDate(int year, int month, boolean currentMonth) {
            this.year = year;
            this.month = month;
            this.currentMonth = currentMonth;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public boolean isCurrentMonth() {
            return currentMonth;
        }
    }

    /** A day (month 0–11). */
    public static class CalendarDay implements Serializable {
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public Date getDate() {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time fields, so the Date is midnight of that day in the
            // default time zone.
            c.clear();
            c.set(year, month, day);
            return c.getTime();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CalendarDay)) return false;
            CalendarDay d = (CalendarDay) o;
            return d.year == year && d.month == month && d.day == day;
        }

        @Override
        public int hashCode() {
            // Equal days give equal codes, which keeps this consistent with equals. Example: year
            // 1, month 0, day 5 gives (12 + 0) × 31 + 5 = 377.
            return (year * 12 + month) * 31 + day;
        }
    }

    /** The first and the last day of a picked range (either may be null). */
    public static class SelectedDays<K> implements Serializable {
        /**
         * first holds the start tap and last the end tap; both are null in a new instance.
         */
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
