/*
 * Comparator that sorts calendar periods by begin, earliest first, using the begin values'
 * compareTo; both periods need a non-null begin.
 */
package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Comparator;

/** Orders periods by their begin. */
public class CalendarPeriodBeginComparator implements Comparator<CalendarPeriod> {
    @Override
    public int compare(CalendarPeriod first, CalendarPeriod second) {
        return first.getPeriodBegin().compareTo(second.getPeriodBegin());
    }
}
