/*
 * Swapping the operands of compareTo on the end values gives descending order, so a period ending
 * in June sorts before one ending in May.
 */
package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Comparator;

/** Orders periods by their end, latest first. */
public class CalendarPeriodReverseEndComparator implements Comparator<CalendarPeriod> {
    @Override
    public int compare(CalendarPeriod first, CalendarPeriod second) {
        return second.getPeriodEnd().compareTo(first.getPeriodEnd());
    }
}
