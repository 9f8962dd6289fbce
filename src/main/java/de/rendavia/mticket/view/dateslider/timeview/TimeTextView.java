package de.rendavia.mticket.view.dateslider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import de.rendavia.mticket.view.dateslider.TimeObject;
import de.tickeos.mobile.android.R;

/**
 * Single-line variant of TimeView that shows the text unsplit, so it needs no space in the text.
 */
public class TimeTextView extends AppCompatTextView implements TimeView {
    protected final boolean isCenterView;
    protected long endTime;
    protected boolean isOutOfBounds = false;
    protected long startTime;

    private int mColorDefault;
    private int mColorCenter;
    private int mColorOutOfBounds;

    /**
     * Default constructor. Setup color values and views using {@link #setupView(boolean, int)}
     * with the given values.
     *
     * @param context {@link Context}.
     * @param isCenterView true, if view is responsible to show the center, false otherwise.
     * @param fontSizeSP font size of the text
     */
    public TimeTextView(Context context, boolean isCenterView, int fontSizeSP) {
        super(context);
        this.isCenterView = isCenterView;
        // A shared TypedValue, so each colour is copied before the next lookup.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        mColorDefault = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_today, typedValue, true);
        mColorCenter = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_past, typedValue, true);
        mColorOutOfBounds = typedValue.data;
        // Runs after the colours are set because setupView applies them.
        setupView(isCenterView, fontSizeSP);
    }

    /**
     * Adjust the color of the views according to the current state of the view.
     * isOutOfBounds -> set {@link #mColorOutOfBounds}.
     * isCenterView -> set {@link #mColorCenter}.
     * if both of them are false, simply set {@link #mColorDefault}.
     */
    private void updateColors() {
        // The out-of-bounds colour overrides the center colour.
        if (isOutOfBounds) {
            setTextColor(mColorOutOfBounds);
        } else if (isCenterView) {
            setTextColor(mColorCenter);
        } else {
            setTextColor(mColorDefault);
        }
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public CharSequence getTimeText() {
        // Returns the displayed text, which is what setVals(TimeView) copies.
        return getText();
    }

    @Override
    public void setOutOfBounds(boolean isOutOfBounds) {
        // Skips recolouring when the state is unchanged.
        if (isOutOfBounds == this.isOutOfBounds) {
            return;
        }

        this.isOutOfBounds = isOutOfBounds;
        updateColors();
    }

    @Override
    public void setVals(TimeObject timeData) {
        this.setText(timeData.text);
        startTime = timeData.startTime;
        endTime = timeData.endTime;
    }

    public void setupView(boolean isCenterView, int fontSizeSP) {
        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeSP);

        //Set special params for the centered view
        if (isCenterView) {
            this.setTypeface(Typeface.DEFAULT_BOLD);
        }
        updateColors();
    }

    @Override
    public void setVals(TimeView timeData) {
        this.setText(timeData.getTimeText());
        startTime = timeData.getStartTime();
        endTime = timeData.getEndTime();
    }
}
