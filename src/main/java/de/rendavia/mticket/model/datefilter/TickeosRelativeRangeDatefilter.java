package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

/**
 * Allows dates from a number of days before now until a number of days after now. As in the
 * slider, days count in 31-day months plus the rest in days.
 */
public class TickeosRelativeRangeDatefilter extends Datefilter {

    private long mNow;
    private int mDaysInPast;
    private int mDaysInFuture;

    public void setNow(final long now) {
        mNow = now;
    }

    public void setDaysInPast(final int daysInPast) {
        mDaysInPast = daysInPast;
    }

    public void setDaysInFuture(final int daysInFuture) {
        mDaysInFuture = daysInFuture;
    }

    @Override
    public void limit(final Calendar lower, final Calendar upper) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(mNow);
        from.add(Calendar.MONTH, -(mDaysInPast / 31));
        from.add(Calendar.DAY_OF_MONTH, -(mDaysInPast % 31));
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if (lower.before(from)) {
            lower.setTimeInMillis(from.getTimeInMillis());
        }
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(mNow);
        to.add(Calendar.MONTH, mDaysInFuture / 31);
        to.add(Calendar.DAY_OF_MONTH, mDaysInFuture % 31);
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        to.set(Calendar.MILLISECOND, 999);
        if (upper.after(to)) {
            upper.setTimeInMillis(to.getTimeInMillis());
        }
    }
}
