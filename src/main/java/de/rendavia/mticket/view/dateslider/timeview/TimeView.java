package de.rendavia.mticket.view.dateslider.timeview;

import de.rendavia.mticket.view.dateslider.TimeObject;

/**
 * A view that shows one label of the date slider and knows the time span behind it.
 */
public interface TimeView {

    void setVals(TimeObject timeData);

    void setVals(TimeView timeData);

    CharSequence getTimeText();

    long getStartTime();

    long getEndTime();

    void setOutOfBounds(boolean outOfBounds);
}
