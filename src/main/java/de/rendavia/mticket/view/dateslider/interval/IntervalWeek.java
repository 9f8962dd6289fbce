package de.rendavia.mticket.view.dateslider.interval;

import java.util.Calendar;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;

/**
 * Week mode: chosen like a day, stepping by whole weeks.
 */
public class IntervalWeek extends IntervalDay {
    public IntervalWeek(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
        calendar.add(Calendar.WEEK_OF_YEAR, backwards ? -1 : 1);
    }
}
