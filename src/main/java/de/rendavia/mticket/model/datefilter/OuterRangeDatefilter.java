package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

/**
 * Allows dates between a start and an end (epoch milliseconds); an unset bound allows everything on
 * its side.
 */
public class OuterRangeDatefilter extends Datefilter {

    private Long mStart;
    private Long mEnd;

    public void setStart(final long start) {
        mStart = start;
    }

    public void setEnd(final long end) {
        mEnd = end;
    }

    @Override
    public void limit(final Calendar lower, final Calendar upper) {
        if (mStart != null && lower.getTimeInMillis() < mStart) {
            lower.setTimeInMillis(mStart);
        }
        if (mEnd != null && upper.getTimeInMillis() > mEnd) {
            upper.setTimeInMillis(mEnd);
        }
    }
}
