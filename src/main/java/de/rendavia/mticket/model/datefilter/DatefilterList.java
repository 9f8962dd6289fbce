package de.rendavia.mticket.model.datefilter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The date filters of a validation date slider, applied one after the other.
 */
public class DatefilterList extends ArrayList<Datefilter> {

    /**
     * Narrows the given limits (changed in place) by every filter in list order.
     */
    public void getLimits(final Calendar lower, final Calendar upper) {
        for (Datefilter filter : this) {
            filter.limit(lower, upper);
        }
    }
}
