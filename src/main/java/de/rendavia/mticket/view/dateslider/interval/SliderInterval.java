/*
 * Base for the modes driven by a SliderContainer. getView finds the container in the cached
 * layout, feeds it the slider's validity limits, weekday blacklist and mInitialTime, lets the
 * subclass adjust it through initContainer and wires the OK and Cancel buttons. The container then
 * holds the live value: getSelectedTime reads it back and applies the mode's alignTime, so getView
 * must have run before any read. Subclasses supply the layout and moveTime, which moves a calendar
 * one step.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import de.rendavia.mticket.view.dateslider.SliderContainer;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.tickeos.mobile.android.R;

import java.util.Calendar;

public abstract class SliderInterval extends Interval implements View.OnClickListener, SliderContainer.OnTimeChangeListener {
    /**
     * View id that the layout from initView must give its SliderContainer; getView looks it up and
     * casts it.
     */
    public static final int SLIDER_CONTAINER_ID = 167;
    private static final String TAG = "SliderInterval";
    private SliderContainer mContainer;

    public SliderInterval(ValidationDateSlider validationDateSlider) {
        super(validationDateSlider);
    }

    @Override
    public Calendar getSelectedTime() {
        return getSelectedTime(true);
    }

    @Override
    public View getView(Context context) {
        // Each call reruns this setup on the same cached layout, resetting the container's limits,
        // blacklist and time to the current state.
        View inflate = super.getView(context);
        mContainer = (SliderContainer) inflate.findViewById(SLIDER_CONTAINER_ID);
        Calendar lowerValidityLimit = getSlider().getLowerValidityLimit();
        // A null limit leaves that bound of the container as it was.
        if (lowerValidityLimit != null) {
            mContainer.setMinTime(lowerValidityLimit);
        }
        Calendar upperValidityLimit = getSlider().getUpperValidityLimit();
        if (upperValidityLimit != null) {
            mContainer.setMaxTime(upperValidityLimit);
        }
        mContainer.setBlackList(getSlider().getBlacklist());
        mContainer.setTime(mInitialTime);
        // Runs after the generic setup, so a subclass can replace the limits or time, as
        // IntervalPayment does.
        initContainer(mContainer);
        mContainer.updateLabels();
        inflate.findViewById(R.id.tickeos_dateSliderOkButton).setOnClickListener(this);
        inflate.findViewById(R.id.tickeos_dateSliderCancelButton).setOnClickListener(this);
        mContainer.setOnTimeChangeListener(this);
        return inflate;
    }

    public void initContainer(SliderContainer sliderContainer) {
    }

    @Override
    public void initLimits() {
        // Clamps mInitialTime into the validity limits by copying the limit's instant, not the
        // limit object.
        if (mInitialTime.before(getSlider().getLowerValidityLimit())) {
            setInitialTime(getSlider().getLowerValidityLimit());
        }
        if (mInitialTime.after(getSlider().getUpperValidityLimit())) {
            setInitialTime(getSlider().getUpperValidityLimit());
        }
    }

    @Override
    public boolean isChangeable() {
        Calendar lowerValidityLimit = getSlider().getLowerValidityLimit();
        Calendar upperValidityLimit = getSlider().getUpperValidityLimit();
        // Both limits on the same calendar day leave nothing to choose.
        if (lowerValidityLimit != null && upperValidityLimit != null && lowerValidityLimit.get(Calendar.DAY_OF_MONTH) == upperValidityLimit.get(Calendar.DAY_OF_MONTH) && lowerValidityLimit.get(Calendar.MONTH) == upperValidityLimit.get(Calendar.MONTH) && lowerValidityLimit.get(Calendar.YEAR) == upperValidityLimit.get(Calendar.YEAR)) {
            return false;
        }
        // The value is also fixed when selection is disabled, or when the slider allows zero days
        // both in the past and in the future.
        if (!mCanSelectTime || (getSlider().getDaysInPast() == 0 && getSlider().getDaysInFuture() == 0)) {
            return false;
        }
        return true;
    }

    @Override
    public abstract View initView(Context context);

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tickeos_dateSliderCancelButton) {
            getSlider().resetToChosenTime();
            getDialog().dismiss();
        } else if (id == R.id.tickeos_dateSliderOkButton) {
            getSlider().notifyDateSet(getSelectedTime());
            getDialog().dismiss();
        }
    }

    @Override
    public void onTimeChange(Calendar calendar) {
        // Only the title follows live changes; the chosen time is read from the container when
        // needed.
        getSlider().updateTitle();
    }

    public abstract void moveTime(Calendar calendar, boolean backwards);

    @Override
    public void setSelectedTime(Calendar calendar) {
        SliderContainer sliderContainer = mContainer;
        // Before getView there is no container, so only mInitialTime takes the value, and getView
        // later passes it on. The calendar must be non-null.
        if (sliderContainer != null) {
            sliderContainer.setTime(calendar);
        }
        mCanSelectTime = true;
        mInitialTime.setTimeInMillis(calendar.getTimeInMillis());
    }

    public Calendar getSelectedTime(boolean align) {
        // Requires getView to have run, since mContainer is set only there.
        Calendar time = mContainer.getTime();
        if (align) {
            alignTime(time);
        }
        return time;
    }
}
