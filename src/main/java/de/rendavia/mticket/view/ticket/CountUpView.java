package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.view.Gravity;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.BaseTicketTemplate;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp;

public class CountUpView extends CountView {
    /**
     * Holds -1 until the first updateCounterValue call.
     */
    private long mCounterValue = -1;
    private long mTimestampStart;
    /**
     * indicates to use WarnTime instead of countup
     */
    private long mUseTime = -1;

    /**
     * Use this constructor for normal cases, means, we start to count from the begin time of the ticket state.
     *
     * @param pContext .
     * @param headerContent .
     * @param pBaseTicket .
     * @param pBaseTicketMeta .
     */
    public CountUpView(final Context pContext, final TicketHeaderContentCountUp headerContent,
            final BaseTicketTemplate pBaseTicket, final BaseTicketMeta pBaseTicketMeta) {

        super(pContext, headerContent);
        if (headerContent.isUseWarnTime()) {
            // use insteadof countup
            mUseTime = pBaseTicket.getContent().getHeader().getWarnTime() * 1000L;
            setBlinking(true);
        }
        // The start is taken from the ticket state's begin even when warn time replaces the count.
        mTimestampStart = pBaseTicketMeta
                .getTicketState(getContext(), pBaseTicket.getContent().getHeader().getWarnTime()).getBegin().getTime();
    }

    /**
     * This constructor allows you to create a counter that starts from a custom time.
     *
     * @param pContext .
     * @param headerContent .
     * @param pWarnTime .
     * @param pTimestamp .
     * @param borderStrategy .
     */
    public CountUpView(final Context pContext, final TicketHeaderContentCountUp headerContent,
            final int pWarnTime, final long pTimestamp, final IBorderStrategy borderStrategy) {
        super(pContext, headerContent, borderStrategy);
        if (headerContent.isUseWarnTime()) {
            // use insteadof countup
            mUseTime = pWarnTime * 1000L;
            setBlinking(true);
        }
        mTimestampStart = pTimestamp;
    }

    /** {@inheritDoc} */
    @Override
    public boolean didCounterFinish() {
        // A count-up never finishes.
        return false;
    }

    @Override
    public String getCounterValue() {
        return fillSchema(getCurrentSchema(), mCounterValue);
    }

    @Override
    public long getRawCounterValue() {
        return mCounterValue;
    }

    public void onAfterStyle() {
        // A value of -1 means warn time is off.
        if (mUseTime > -1) {
            // use warn time, so center content
            setGravity(Gravity.CENTER);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void updateCounterValue() {
        if (mUseTime > -1) {
            // use warn time
            mCounterValue = mUseTime;
        } else {
            // Milliseconds elapsed since the start timestamp.
            mCounterValue = System.currentTimeMillis() - mTimestampStart;
        }
    }
}
