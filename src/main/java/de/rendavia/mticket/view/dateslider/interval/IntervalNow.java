/*
 * Fixed "immediately" mode: the value cannot be changed, alignment and moving leave calendars
 * untouched, and every date displays as the same resource string.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.dateslider.layouts.DateLayout;
import de.tickeos.mobile.android.R;

import java.util.Calendar;
import java.util.Date;

public class IntervalNow extends SliderInterval {
    public IntervalNow(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public void alignDayEndTime(Calendar calendar) {
    }

    @Override
    public void alignDayStartTime(Calendar calendar) {
    }

    @Override
    public void alignTime(Calendar calendar) {
    }

    @Override
    public String formatDateTime(Context context, Date date) {
        return context.getResources().getString(R.string.eos_ms_validity_immediatelty);
    }

    @Override
    public void initLimits() {
        // Replaces SliderInterval.initLimits without calling it, so the start is the slider's
        // current moment, not clamped to the validity limits.
        setInitialTime(getSlider().getNow());
    }

    @Override
    public View initView(Context context) {
        return new DateLayout(context);
    }

    @Override
    public boolean isChangeable() {
        return false;
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
    }
}
