package de.rendavia.mticket.view.dateslider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.view.dateslider.TimeObject;
import de.tickeos.mobile.android.R;

/**
 * Implementation of TimeView based on the normal layout.
 *
 */
public class TimeLayoutView extends LinearLayout implements TimeView {
    protected final boolean isCenterView;
    protected TextView bottomView;
    protected long endTime;
    /**
     * Starts false, so an initial setOutOfBounds(false) changes nothing.
     */
    protected boolean isOutOfBounds = false;
    protected long startTime;
    /**
     * Dynamically set String from {@link de.rendavia.mticket.view.dateslider.TimeObject}
     * Is used to set the values to the views via
     * {@link #setText()}
     */
    protected String text;
    protected TextView topView;
    private int mColorDefault;
    private int mColorCenter;
    private int mColorDefaultBottom;
    private int mColorOutOfBounds;

    /**
     * Default constructor. Setup color values and views using
     * {@link #setupView(Context, boolean, int, int, float)} with the given values.
     *
     * @param context {@link Context}.
     * @param isCenterView true, if view is responsible to show the center, false otherwise.
     * @param topFontSizeSP font size that will be applied to the topView
     * @param bottomFontSizeSP font size that will be applied to the bottomView
     * @param topSpacing line spacing multiplier of the topView
     */
    public TimeLayoutView(Context context, boolean isCenterView, int topFontSizeSP,
                          int bottomFontSizeSP, float topSpacing) {
        super(context);
        this.isCenterView = isCenterView;
        // One TypedValue is reused for every lookup, so each colour is copied out of typedValue.data
        // before the next resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        mColorDefault = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_today, typedValue, true);
        mColorCenter = typedValue.data;
        // The bottom line's default colour resolves the same attribute as the top line's default
        // colour.
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_future, typedValue, true);
        mColorDefaultBottom = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.eos_ms_tickeos_text_color_date_slider_past, typedValue, true);
        mColorOutOfBounds = typedValue.data;

        // This must run after the colours are resolved, because setupView calls updateColors.
        setupView(context, isCenterView, topFontSizeSP, bottomFontSizeSP, topSpacing);
    }

    /**
     * Adjust the color of the views according to the current state of the view.
     * isOutOfBounds -> set {@link #mColorOutOfBounds}.
     * isCenterView -> set {@link #mColorCenter} as {@link #topView}'s and
     * {@link #mColorDefaultBottom} as {@link #bottomView}'s color.
     * if both of them are false, set {@link #mColorDefault} as {@link #topView}'s and
     * {@link #mColorDefaultBottom} as {@link #bottomView}'s color.
     */
    private void updateColors() {
        // Out-of-bounds takes precedence over the center state, so the center view also turns to
        // the out-of-bounds colour.
        if (isOutOfBounds) {
            topView.setTextColor(mColorOutOfBounds);
            bottomView.setTextColor(mColorOutOfBounds);
        } else if (isCenterView) {
            topView.setTextColor(mColorCenter);
            bottomView.setTextColor(mColorDefaultBottom);
        } else {
            topView.setTextColor(mColorDefault);
            bottomView.setTextColor(mColorDefaultBottom);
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
    public void setOutOfBounds(boolean isOutOfBounds) {
        // An unchanged state returns early and skips recolouring.
        if (isOutOfBounds == this.isOutOfBounds) {
            return;
        }

        this.isOutOfBounds = isOutOfBounds;
        updateColors();
    }

    /**
     * Simply splits {@link #text} and set the splits to
     * {@link #topView}'s and {@link #bottomView}'s text
     */
    public void setText() {
        // The text must contain at least one space. The part before the first space goes to the
        // top line and the part after it to the bottom line, and any further parts are dropped.
        // For example, "Mo 12" shows "Mo" above "12", while "Mo" alone fails on parts[1].
        String[] parts = text.split(" ");
        topView.setText(parts[0]);
        bottomView.setText(parts[1]);
    }

    /**
     * Set time {@link de.rendavia.mticket.view.dateslider.TimeObject#text} using
     * {@link #setText()}.
     *
     * @param timeData source of the text and the time range
     */
    @Override
    public void setVals(TimeObject timeData) {
        // The field is stored first because setText() reads it rather than taking a parameter.
        text = timeData.text.toString();
        setText();
        startTime = timeData.startTime;
        endTime = timeData.endTime;
    }

    /**
     * Prepares the view and its children according to the current state to show the correct times.
     *
     * @param context Current {@link Context} required to perform certain operations.
     * @param isCenterView If true, the texts are bold and the top padding is reduced.
     * @param topFontSizeSP font size that will be applied to the topView
     * @param bottomFontSizeSP font size that will be applied to the bottomView
     * @param topSpacing line spacing multiplier of the topView
     */
    public void setupView(Context context, boolean isCenterView, int topFontSizeSP,
                          int bottomFontSizeSP, float topSpacing) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The top text sits on its bottom edge and the bottom text on its top edge, so the two
        // lines meet in the middle of the vertical layout.
        topView = new TextView(context);
        //inverse top gravity
        topView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //set TextSize
        topView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topFontSizeSP);

        bottomView = new TextView(context);
        bottomView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        //set TextSize
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bottomFontSizeSP);

        //spacing between top and bottom
        topView.setLineSpacing(0, topSpacing);

        //Set special params for the centered view
        if (isCenterView) {
            //Bold Text
            topView.setTypeface(Typeface.DEFAULT_BOLD);
            bottomView.setTypeface(Typeface.DEFAULT_BOLD);
            //compensate for larger font
            topView.setPadding(0, 5 - (int) (topFontSizeSP / 15.0), 0, 0);
        } else {
            // Non-center views keep the full 5 px top padding. The center view subtracts
            // topFontSizeSP / 15, so a size of 30 gives 3 px.
            topView.setPadding(0, 5, 0, 0);
        }

        // Both children must exist at this point because updateColors uses them. The colours
        // follow the isCenterView field, not the parameter.
        updateColors();

        // The order of addView sets the vertical order, with the top line first.
        addView(topView);
        addView(bottomView);
    }

    @Override
    public String getTimeText() {
        return text;
    }

    @Override
    public void setVals(TimeView timeData) {
        // The same space rule as in setText() applies to the other view's text.
        text = timeData.getTimeText().toString();
        setText();
        startTime = timeData.getStartTime();
        endTime = timeData.getEndTime();
    }


}
