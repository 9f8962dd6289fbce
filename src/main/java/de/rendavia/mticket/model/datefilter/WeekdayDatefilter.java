package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

/**
 * The blacklisted weekdays. The slider moves its limits off them itself
 * (checkValidityLimitAgainstWeekdayBlackList), so this filter adds no limit of its own.
 */
public class WeekdayDatefilter extends Datefilter {

    @Override
    public void limit(final Calendar lower, final Calendar upper) {
        // the slider's weekday handling already applied the blacklist
    }
}
