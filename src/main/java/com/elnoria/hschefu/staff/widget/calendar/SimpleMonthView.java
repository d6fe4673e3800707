/*
 * Draws one month as a title row plus up to six week rows in a seven-column grid, and maps a
 * finger lift back to a day of that month. setMonthParams supplies the year, zero-based month and
 * selection that drawing and touch handling share. Both compute the same cell size from the view's
 * current width and height, so a lift lands on the day drawn in that cell. The weekday of the
 * first of the month sets the starting column, with Sunday in column 0.
 */
package com.elnoria.hschefu.staff.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/** One month of the calendar: a title and a 7-column grid of days; a tapped day goes to the listener. */
public class SimpleMonthView extends View {

    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, SimpleMonthAdapter.CalendarDay day);
    }

    private static final int ROWS = 7; // title row + up to 6 weeks
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private int year;
    private int month;
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selected;
    private OnDayClickListener listener;

    public SimpleMonthView(Context context, int selectedColor) {
        super(context);
        this.selectedColor = selectedColor;
        paint.setTextAlign(Paint.Align.CENTER);
        // Fourteen scaled pixels, so the digits follow the user's font-size setting as well as
        // screen density.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMonthParams(int year, int month, SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selected) {
        this.year = year;
        this.month = month;
        this.selected = selected;
        invalidate();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the zero-based
        // column of day 1; a month starting on Wednesday gives column 3.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isSelected(int day) {
        if (selected == null) return false;
        SimpleMonthAdapter.CalendarDay d = new SimpleMonthAdapter.CalendarDay(year, month, day);
        // Only the two end days of the selection match, compared with CalendarDay.equals; days
        // lying between them draw like unselected days.
        return d.equals(selected.getFirst()) || d.equals(selected.getLast());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f;
        float ch = getHeight() / (float) ROWS;
        paint.setColor(Color.DKGRAY);
        canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, ch * 0.7f, paint);
        int col = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            // Cell index counts from the grid's top-left after the title. With col 3, day 5 is
            // cell 7, which is column 0 of week row 1, drawn two rows below the top.
            int cell = col + day - 1;
            float cx = cw * (cell % 7) + cw / 2;
            float cy = ch * (1 + cell / 7) + ch / 2;
            if (isSelected(day)) {
                paint.setColor(selectedColor);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) / 2.5f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.BLACK);
            }
            // Adding a third of the text size lowers the baseline so the digits sit roughly
            // centred on cy and inside the circle.
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the whole gesture keeps arriving here, but only ACTION_UP
        // picks a day.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float cw = getWidth() / 7f;
        float ch = getHeight() / (float) ROWS;
        int row = (int) (event.getY() / ch) - 1;
        int column = (int) (event.getX() / cw);
        // Inverse of the drawing formula: with the first day in column 3, a lift in week row 0,
        // column 5 gives 0*7+5-3+1 = 3. Title-row taps give row -1, and blank cells before or
        // after the month give days outside 1..daysInMonth, so the check below rejects both.
        int day = row * 7 + column - firstColumn() + 1;
        if (row >= 0 && day >= 1 && day <= daysInMonth() && listener != null) {
            listener.onDayClick(this, new SimpleMonthAdapter.CalendarDay(year, month, day));
        }
        return true;
    }
}
