package de.rendavia.mticket.common;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Callers take the current time from here, corrected by the network offset, instead of the raw
 * system clock.
 */
public interface NetworkTimeUtils {

    /**
     * Returns the system time corrected by current time offset.
     *
     * @return Accurate time.
     */
    Date getCurrentDate();

    /**
     * Returns accurate time in milliseconds offset
     *
     * @return the time in milliseconds
     */
    long getNetworkTime();

    /**
     * Returns milliseconds offset
     *
     * @return the time offset milliseconds
     */
    long getNetworkTimeOffset();

    Calendar getCurrentCalendar();

    /**
     * Like getCurrentCalendar, but in the given time zone.
     */
    Calendar getCurrentCalendar(TimeZone timeZone);
}
