/*
 * Host callbacks given to the month adapter: year bounds, a single-day pick, and a range pick.
 */
package com.elnoria.hschefu.staff.widget.calendar;

public interface DatePickerController {
    int getMaxYear();

    int getMinYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
