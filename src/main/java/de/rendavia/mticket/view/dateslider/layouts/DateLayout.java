/*
 * Builds the date slider dialog's content in code: a vertical stack with a slider container above
 * a row of two buttons. The subclasses only swap the rows the container gets.
 */
package de.rendavia.mticket.view.dateslider.layouts;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.rendavia.mticket.view.dateslider.interval.SliderInterval;
import de.tickeos.mobile.android.R;

import java.util.Calendar;

/**
 * The content of the date slider dialog: the slider rows of a day and the OK and cancel buttons.
 */
public class DateLayout extends LinearLayout {

    public DateLayout(Context context) {
        // Default rows: days in steps of one, labelled with short weekday, day and month, above
        // months labelled with month name and year.
        this(context, new SliderContainer.Row(Calendar.DAY_OF_MONTH, 1, "%ta %td.%tm."),
                new SliderContainer.Row(Calendar.MONTH, 1, "%tB %tY"));
    }

    protected DateLayout(Context context, SliderContainer.Row... rows) {
        super(context);
        setOrientation(VERTICAL);
        SliderContainer container = new SliderContainer(context, rows);
        // Given the shared id from SliderInterval, so the container can be found by that id within
        // the dialog.
        container.setId(SliderInterval.SLIDER_CONTAINER_ID);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.tickeos_dateSliderCancelButton);
        cancel.setText(R.string.eos_ms_dialog_cancel);
        Button ok = new Button(context);
        ok.setId(R.id.tickeos_dateSliderOkButton);
        ok.setText(R.string.eos_ms_dialog_set);
        // A width of 0 with weight 1 on both buttons splits the row into equal halves; cancel is
        // added first, so it sits before OK.
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
