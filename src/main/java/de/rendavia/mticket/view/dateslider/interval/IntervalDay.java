package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.dateslider.layouts.DateLayout;

import java.util.Calendar;

/**
 * Day-by-day mode: the ticket starts on the chosen day at the default hour.
 */
public class IntervalDay extends SliderInterval {
    public IntervalDay(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public void initLimits() {
        // Clamped into the validity range first, then moved off blacklisted weekdays.
        super.initLimits();
        initToNextNonBlacklistedWeekday();
    }

    @Override
    public View initView(Context context) {
        return new DateLayout(context);
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
        calendar.add(Calendar.DAY_OF_MONTH, backwards ? -1 : 1);
    }
}
