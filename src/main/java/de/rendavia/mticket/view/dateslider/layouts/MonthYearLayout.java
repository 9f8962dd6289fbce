package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;

import de.rendavia.mticket.view.dateslider.SliderContainer;

import java.util.Calendar;

/**
 * The date slider of a month and a year.
 */
public class MonthYearLayout extends DateLayout {

    public MonthYearLayout(Context context) {
        super(context, new SliderContainer.Row(Calendar.MONTH, 1, "%tB"),
                new SliderContainer.Row(Calendar.YEAR, 1, "%tY"));
    }
}
