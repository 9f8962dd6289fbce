/*
 * Month-by-month mode of the date slider: each time is pinned to the first of its month before the
 * shared alignment runs, steps move by whole months, and the month-and-year layout is shown.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.dateslider.layouts.MonthYearLayout;

import java.util.Calendar;

/**
 * Calendar month mode: the ticket starts on the first day of the chosen month.
 */
public class IntervalMonth extends SliderInterval {
    public IntervalMonth(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public void alignTime(Calendar calendar) {
        // Pinning day 1 also keeps moveTime from clamping, since a day 31 plus one month would
        // land on the shorter month's last day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        super.alignTime(calendar);
    }

    @Override
    public String getDateFormat() {
        return "%tm/%tY";
    }

    @Override
    public String getTitleDateFormat() {
        return "%tB %tY";
    }

    @Override
    public View initView(Context context) {
        return new MonthYearLayout(context);
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
        calendar.add(Calendar.MONTH, backwards ? -1 : 1);
    }
}
