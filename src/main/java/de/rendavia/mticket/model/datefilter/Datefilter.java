package de.rendavia.mticket.model.datefilter;

import java.util.Calendar;

/**
 * One rule that narrows the range of dates a ticket's validity may start in.
 */
public abstract class Datefilter {

    /**
     * Moves the given lower and upper limit (changed in place) into the range this filter allows.
     */
    public abstract void limit(Calendar lower, Calendar upper);
}
