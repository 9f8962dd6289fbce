/*
 * Sorts semesters by their begin timestamp, earliest first. Long.compare avoids the overflow that
 * subtracting two longs could cause.
 */
package de.rendavia.mticket.model.manifest;

import java.util.Comparator;

/** Orders semesters by their begin. */
public class SemesterBeginComparator implements Comparator<Semester> {
    @Override
    public int compare(Semester first, Semester second) {
        return Long.compare(first.getBegin(), second.getBegin());
    }
}
