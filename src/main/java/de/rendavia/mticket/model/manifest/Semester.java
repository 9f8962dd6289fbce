/*
 * Holds one semester as fixed values and turns its begin and end, in epoch milliseconds, into a
 * CalendarPeriod when asked.
 */
package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Calendar;

/**
 * A semester of the manifest: its type, name and period (epoch milliseconds).
 */
public class Semester {
    private final int id;
    private final int semesterType;
    private final String name;
    private final long begin;
    private final long end;

    public Semester(int id, int semesterType, String name, long begin, long end) {
        this.id = id;
        this.semesterType = semesterType;
        this.name = name;
        this.begin = begin;
        this.end = end;
    }

    public int getId() {
        return id;
    }

    public int getSemesterType() {
        return semesterType;
    }

    public String getName() {
        return name;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Each call builds two new Calendars in the device's default time zone and locale, so the
     * period's fields depend on both. For example, a begin of 0 reads as 01:00 rather than 00:00
     * in a zone one hour ahead of UTC.
     */
    public CalendarPeriod getCalendarPeriod() {
        Calendar periodBegin = Calendar.getInstance();
        periodBegin.setTimeInMillis(begin);
        Calendar periodEnd = Calendar.getInstance();
        periodEnd.setTimeInMillis(end);
        return new CalendarPeriod(periodBegin, periodEnd);
    }
}
