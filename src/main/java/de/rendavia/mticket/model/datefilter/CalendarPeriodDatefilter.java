package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

/**
 * The blacklisted calendar periods. The slider moves its limits out of them itself
 * (adjustUpperAndLowerByBlacklist), so this filter adds no limit of its own.
 */
public class CalendarPeriodDatefilter extends Datefilter {

    @Override
    public void limit(final Calendar lower, final Calendar upper) {
        // the slider's blacklist handling already applied the periods
    }
}
