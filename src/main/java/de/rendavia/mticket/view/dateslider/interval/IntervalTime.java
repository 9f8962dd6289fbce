/*
 * Date-and-time mode that steps by mMinuteInterval minutes (1 unless a subclass changes it).
 * Alignment floors the minute to a multiple of the interval, and formats add the 24-hour time.
 * initLimits starts from the slider's current moment, moved past blacklisted weekdays.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.dateslider.layouts.DateTimeLayout;

import java.util.Calendar;

public class IntervalTime extends SliderInterval {
    protected int mMinuteInterval = 1;

    public IntervalTime(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    /**
     * Rounds to the nearest multiple; interval / -2 truncates toward zero. Example with 15: minute
     * 38 gives offset -8, which is below -7, so 7 is added and the minute becomes 45; minute 37
     * gives -7, which stays, so the minute becomes 30.
     */
    public static void alignToNearestInterval(Calendar calendar, int field, int interval) {
        if (interval > 1) {
            int offset = -(calendar.get(field) % interval);
            if (offset < interval / -2) {
                offset += interval;
            }
            calendar.add(field, offset);
        }
    }

    @Override
    public void alignDayEndTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        // Largest interval multiple not above the last minute: with interval 15, 59 - 59 % 15 =
        // 45, giving 23:45.
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE) - (calendar.getActualMaximum(Calendar.MINUTE) % this.mMinuteInterval));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void alignTime(Calendar calendar) {
        int minuteInterval = this.mMinuteInterval;
        if (minuteInterval > 1) {
            // Floors rather than rounds and keeps the hour, unlike the base version: minute 38
            // with interval 15 becomes 30.
            int remainder = calendar.get(Calendar.MINUTE) % minuteInterval;
            if (remainder != 0) {
                calendar.add(Calendar.MINUTE, -remainder);
            }
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public String getDateFormat() {
        return super.getDateFormat() + "  %tR";
    }

    @Override
    public String getTitleDateFormat() {
        return super.getTitleDateFormat() + "  %tR";
    }

    @Override
    public void initLimits() {
        super.initLimits();
        setCanSelectTime(true);
        setInitialTime(getSlider().getNow());
        int minuteInterval = this.mMinuteInterval;
        if (minuteInterval > 1) {
            // With interval 15, minute 38 has remainder 8 and moves up 7 to 45; minute 50 moves up
            // 10 into the next hour.
            int remainder = mInitialTime.get(Calendar.MINUTE) % minuteInterval;
            if (remainder != 0) {
                mInitialTime.add(Calendar.MINUTE, 15 - remainder);
            }
        }
        initToNextNonBlacklistedWeekday();
    }

    @Override
    public View initView(Context context) {
        return new DateTimeLayout(context, mMinuteInterval);
    }

    @Override
    public void moveTime(Calendar calendar, boolean backwards) {
        int amount;
        if (backwards) {
            amount = -this.mMinuteInterval;
        } else {
            amount = this.mMinuteInterval;
        }
        // Calendar.add carries into hour and day.
        calendar.add(Calendar.MINUTE, amount);
    }
}
