/*
 * Month-and-year mode. The slider shows a month-year layout, values display as two-digit month,
 * slash and four-digit year, and each step moves one month. Its container bounds come from the
 * slider's minimum and maximum dates rather than the validity limits.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.dateslider.layouts.MonthYearLayout;

import java.util.Calendar;

/**
 * Month-by-month mode; moveTime steps MONTH by one.
 */
public class IntervalPayment extends SliderInterval {
    public IntervalPayment(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public String getDateFormat() {
        return "%tm/%tY";
    }

    @Override
    public String getTitleDateFormat() {
        return "%tm/%tY";
    }

    @Override
    public View getView(Context context) {
        return super.getView(context);
    }

    @Override
    public void initContainer(SliderContainer sliderContainer) {
        super.initContainer(sliderContainer);
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.setTime(getSlider().getMinDate());
        max.setTime(getSlider().getMaxDate());
        sliderContainer.setMinTime(min);
        sliderContainer.setMaxTime(max);
        sliderContainer.setTime(mInitialTime);
    }

    @Override
    public View initView(Context context) {
        return new MonthYearLayout(context);
    }

    @Override
    public boolean isChangeable() {
        return true;
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
        if (backwards) {
            // Calendar.add carries into the year and clamps the day to the target month's length,
            // so the 31st becomes the 30th of a 30-day month.
            calendar.add(Calendar.MONTH, -1);
        } else {
            calendar.add(Calendar.MONTH, 1);
        }
    }
}
