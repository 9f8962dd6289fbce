package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.SliderContainer;

import java.util.Calendar;

/**
 * The date slider of a day and a time of day, the time in steps of the given minutes.
 */
public class DateTimeLayout extends DateLayout {

    public DateTimeLayout(Context context, int minuteInterval) {
        super(context, new SliderContainer.Row(Calendar.DAY_OF_MONTH, 1, "%ta %td.%tm."),
                new SliderContainer.Row(Calendar.MINUTE, minuteInterval, "%tR"));
    }
}
