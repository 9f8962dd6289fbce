/*
 * Handles a click on a year entry. It builds a CalendarMonth from this year and the month read
 * from the adapter calendar's q, clamps it to the range bounded by the constraint months b and f,
 * then hands it to k and calls l with 1.
 */
package talnolor;

import android.view.View;

import java.util.Calendar;

public final class DateSelectionListener implements View.OnClickListener {

    public final int year;
    public final YearAdapter adapter;

    public DateSelectionListener(final YearAdapter adapter, final int year) {
        this.adapter = adapter;
        this.year = year;
    }

    @Override
    public final void onClick(final View view) {
        CalendarMonth month = CalendarMonth.create(this.year, this.adapter.calendar.q.month);
        final com.google.android.material.datepicker.a constraints = this.adapter.calendar.o;
        final CalendarMonth start = constraints.b;
        // Example: if start is March 2020 and the click yields January 2020, start is used
        // instead; a month later than end is replaced by end.
        Calendar calendar = start.firstOfMonth;
        // Keep the chosen month within the allowed range
        if (month.firstOfMonth.compareTo(calendar) < 0) {
            month = start;
        } else {
            final CalendarMonth end = constraints.f;
            if (month.firstOfMonth.compareTo(end.firstOfMonth) > 0) {
                month = end;
            }
        }
        final com.google.android.material.datepicker.c calendarView = this.adapter.calendar;
        calendarView.k(month);
        calendarView.l(1);
    }
}
