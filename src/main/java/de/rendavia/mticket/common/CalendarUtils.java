package de.rendavia.mticket.common;

import java.util.Calendar;

/**
 * Helper class to handle {@link Calendar} objects.
 *
 */
public class CalendarUtils
{
    /**
     * Ordered from largest to smallest unit. The methods below rely on this order: a day's maximum
     * is read only after the month above it has been set.
     */
    private static final int[] CAL_FIELDS = {
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE,
            Calendar.SECOND,
            Calendar.MILLISECOND
    };

    private CalendarUtils()
    {

    }

    /**
     * Sets all time components of a {@link Calendar} below a given time
     * component to the (rounded) middle of their possible range.
     *
     * @param cal                       calendar to set
     * @param exclusiveLowestDefinedBy the {@link Calendar} time component where the
     *                                  modification shall start
     */
    public static void setToHalfBelow(Calendar cal, int exclusiveLowestDefinedBy)
    {
        // Fields down to and including exclusiveLowestDefinedBy are kept; only smaller ones
        // change. A field not listed here, or MILLISECOND, changes nothing.
        boolean pastThreshold = false;
        boolean roundUp = true;
        for (int field : CAL_FIELDS)
        {
            if (!pastThreshold)
            {
                if (field == exclusiveLowestDefinedBy)
                {
                    pastThreshold = true;
                }
                continue;
            }
            // Once a field has an even number of values, (max + min) / 2 rounds down and every
            // smaller field takes its minimum. E.g. below DAY_OF_MONTH, hour 0..23 becomes 11,
            // then the time is 11:00:00.000.
            if (roundUp)
            {
                int min = cal.getActualMinimum(field);
                int max = cal.getActualMaximum(field);
                cal.set(field, (max + min) / 2);
                if ((max - min + 1) % 2 == 0)
                {
                    roundUp = false;
                }
            }
            else
            {
                cal.set(field, cal.getActualMinimum(field));
            }
        }
    }

    /**
     * Sets all time components of a {@link Calendar} below a given time
     * component to the maximum of their possible range.
     *
     * @param cal                       calendar to set
     * @param exclusiveLowestDefinedBy the {@link Calendar} time component where the
     *                                  modification shall start
     */
    public static void setToMaxBelow(Calendar cal, int exclusiveLowestDefinedBy)
    {
        boolean pastThreshold = false;
        for (int field : CAL_FIELDS)
        {
            if (!pastThreshold)
            {
                if (field == exclusiveLowestDefinedBy)
                {
                    pastThreshold = true;
                }
                continue;
            }
            cal.set(field, cal.getActualMaximum(field));
        }
    }

    /**
     * Sets all time components of a {@link Calendar} below a given time
     * component to the minimum of their possible range.
     *
     * @param cal                       calendar to set
     * @param exclusiveLowestDefinedBy the {@link Calendar} time component where the
     *                                  modification shall start
     */
    public static void setToMinBelow(Calendar cal, int exclusiveLowestDefinedBy)
    {
        boolean pastThreshold = false;
        for (int field : CAL_FIELDS)
        {
            if (!pastThreshold)
            {
                if (field == exclusiveLowestDefinedBy)
                {
                    pastThreshold = true;
                }
                continue;
            }
            cal.set(field, cal.getActualMinimum(field));
        }
    }
}
