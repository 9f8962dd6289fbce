/*
 * Represents a span between two Calendar instants, with both ends inclusive, and tests whether a
 * time falls inside it. The span is either given directly or built from a start and a day, week or
 * month length. A derived end is placed one millisecond before the next period starts. Equality
 * and hashing use both ends.
 */
package de.rendavia.mticket.model;

import java.util.Calendar;

public class CalendarPeriod {

    private Calendar mPeriodBegin;
    private Calendar mPeriodEnd;

    public enum PeriodTyp {
        DAY, WEEK, MONTH
    }

    /** default constructor without initializations, call setPeriodBegin() and setPeriodEnd() to set values */
    public CalendarPeriod() {
    }

    /**
     * Only the end is cloned; begin is kept by reference, so later changes to the caller's
     * Calendar move the start but not the end. Example: begin 1 March 00:00:00.000 with MONTH
     * gives an end of 31 March 23:59:59.999. In a non-leap year, begin 31 January clamps to 28
     * February, so the end is 27 February 23:59:59.999. A null periodType throws
     * NullPointerException at the switch.
     */
    public CalendarPeriod(Calendar begin, PeriodTyp periodType) {
        mPeriodBegin = begin;
        mPeriodEnd = (Calendar) begin.clone();

        /* add one period of the given type and go back one millisecond */
        switch (periodType) {
            case DAY:
                mPeriodEnd.add(Calendar.DAY_OF_MONTH, 1);
                mPeriodEnd.add(Calendar.MILLISECOND, -1);
                break;
            case WEEK:
                mPeriodEnd.add(Calendar.DAY_OF_MONTH, 7);
                mPeriodEnd.add(Calendar.MILLISECOND, -1);
                break;
            case MONTH:
                mPeriodEnd.add(Calendar.MONTH, 1);
                mPeriodEnd.add(Calendar.MILLISECOND, -1);
                break;
            default:
                // Reached only by a PeriodTyp constant that has no case above; the three current
                // constants all have cases.
                throw new IllegalArgumentException("invalid argument for type: " + periodType);
        }
    }

    public CalendarPeriod(Calendar begin, Calendar end) {
        mPeriodBegin = begin;
        mPeriodEnd = end;
    }

    public boolean contains(Calendar c) {
        return contains(c.getTimeInMillis());
    }

    /**
     * Both bounds are inclusive, so the end instant itself counts; for a derived end, that instant
     * is the period's last millisecond. Throws NullPointerException if either bound is unset.
     */
    public boolean contains(long mills) {
        return mills >= mPeriodBegin.getTimeInMillis() && mills <= mPeriodEnd.getTimeInMillis();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CalendarPeriod other = (CalendarPeriod) obj;
        // Calendar.equals compares the instant together with settings such as the time zone. Two
        // periods covering the same instants in different zones are therefore unequal.
        if (mPeriodBegin == null) {
            if (other.mPeriodBegin != null) {
                return false;
            }
        } else if (!mPeriodBegin.equals(other.mPeriodBegin)) {
            return false;
        }
        if (mPeriodEnd == null) {
            if (other.mPeriodEnd != null) {
                return false;
            }
        } else if (!mPeriodEnd.equals(other.mPeriodEnd)) {
            return false;
        }
        return true;
    }

    public Calendar getPeriodBegin() {
        return mPeriodBegin;
    }

    public Calendar getPeriodEnd() {
        return mPeriodEnd;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mPeriodBegin == null) ? 0 : mPeriodBegin.hashCode());
        result = prime * result + ((mPeriodEnd == null) ? 0 : mPeriodEnd.hashCode());
        return result;
    }

    public void setPeriodBegin(Calendar mPeriodBegin) {
        this.mPeriodBegin = mPeriodBegin;
    }

    public void setPeriodEnd(Calendar mPeriodEnd) {
        this.mPeriodEnd = mPeriodEnd;
    }

    /**
     * Throws NullPointerException when either bound is unset, as it is after the no-argument
     * constructor.
     */
    @Override
    public String toString() {
        return "CalendarPeriod [mPeriodBegin=" + mPeriodBegin.getTime() + ", mPeriodEnd=" + mPeriodEnd.getTime() + "]";
    }

}
