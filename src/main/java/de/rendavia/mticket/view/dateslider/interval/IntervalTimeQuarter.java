/*
 * Time mode that steps by fifteen minutes.
 */
package de.rendavia.mticket.view.dateslider.interval;

import de.rendavia.mticket.view.dateslider.ValidationDateSlider;

/**
 * Time mode on the quarter hour.
 */
public class IntervalTimeQuarter extends IntervalTime {
    public IntervalTimeQuarter(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
        // Set after the superclass constructor has run, so that constructor still sees the
        // inherited default value.
        mMinuteInterval = 15;
    }
}
