/*
 * Counts down the milliseconds left until a fixed end timestamp and formats them with the current
 * schema. The value is refreshed only by updateCounterValue. Whether the counter has finished is
 * checked against the clock directly.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;

import de.rendavia.mticket.model.ticket.TicketHeaderContentCountDown;

public class CountDownView extends CountView {
    /**
     * Holds -1 until the first updateCounterValue call.
     */
    private long mCounterValue = -1;
    private long mTimestampEnd;

    public CountDownView(final Context pContext, final TicketHeaderContentCountDown headerContent,
            final long pTimestampEnd) {
        super(pContext, headerContent);
        mTimestampEnd = pTimestampEnd;
    }

    /**
     * Counter Window Implementierung (Strategy), kann vorgegeben oder alternativ genutzt werden!
     *
     * @param pContext .
     * @param headerContent .
     * @param pTimestampEnd .
     * @param borderStrategy .
     */
    public CountDownView(final Context pContext, final TicketHeaderContentCountDown headerContent,
            final long pTimestampEnd, final IBorderStrategy borderStrategy) {
        super(pContext, headerContent, borderStrategy);
        mTimestampEnd = pTimestampEnd;
    }

    /** {@inheritDoc} */
    @Override
    public boolean didCounterFinish() {
        // Judged from the clock, not from the stored value, so it can be true before an update has
        // run.
        return mTimestampEnd <= System.currentTimeMillis();
    }

    @Override
    public String getCounterValue() {
        return fillSchema(getCurrentSchema(), mCounterValue);
    }

    @Override
    public long getRawCounterValue() {
        return mCounterValue;
    }

    @Override
    public void updateCounterValue() {
        // Example: an end time 90000 ms from now gives 90000; after the end time the value becomes
        // negative.
        mCounterValue = mTimestampEnd - System.currentTimeMillis();
    }
}
