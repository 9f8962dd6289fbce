/*
 * Base for the date-choosing modes of a ValidationDateSlider. Each mode keeps a working calendar
 * (mInitialTime), a flag saying whether a time can be chosen, a lazily built view and the dialog
 * that shows it. Subclasses supply the view, the limit setup, the selected time and whether the
 * value can change. The init walks move mInitialTime until the slider's cmpValidity reports zero,
 * meaning inside the validity range, and clear the flag when the range cannot be reached.
 */
package de.rendavia.mticket.view.dateslider.interval;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.helper.DateFormatter;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class Interval {
    private static final String TAG = "Interval";
    /**
     * Working time of the mode, set to the current moment at construction. The init and set
     * methods move it in place, so callers holding the object from getInitialTime see every
     * change.
     */
    protected final Calendar mInitialTime;
    /**
     * Cleared by setInitialTime(null), by unsetInitialTime and when a validity walk runs out of
     * range. Set again by setInitialTime(long) and by the init walks.
     */
    protected boolean mCanSelectTime;
    private final ValidationDateSlider mSlider;
    protected int mDefaultTime;
    private View mView;
    private AlertDialog mDialog;

    public Interval(ValidationDateSlider validationDateSlider) {
        mInitialTime = Calendar.getInstance();
        mCanSelectTime = true;
        mSlider = validationDateSlider;
    }

    /**
     * Moves the given calendar field to the given value, wrapping backwards by default
     * or forwards if {@code forward} is set.
     */
    public static void alignToInterval(Calendar calendar, int field, int value, boolean forward) {
        // Example with DAY_OF_WEEK on a Wednesday (4) and value Friday (6): offset 2 becomes 2 - 7
        // = -5, the Friday before; with forward it returns to +2, this week's Friday. For Monday
        // (2) the offset -2 stays backward, or becomes +5 with forward. A zero offset never moves
        // the calendar, even with forward.
        int offset = value - calendar.get(field);
        if (offset != 0) {
            int actualMinimum = calendar.getActualMinimum(field);
            // Number of values the field can take in this calendar, 7 for DAY_OF_WEEK, so adding
            // it shifts by one full cycle.
            int range = (calendar.getActualMaximum(field) - actualMinimum) + 1;
            if (offset > 0) {
                offset -= range;
            }
            if (forward) {
                offset += range;
            }
            calendar.add(field, offset);
        }
    }

    public void alignDayEndTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    public void alignDayStartTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void alignTime(Calendar calendar) {
        // The hour comes from setDefaultTime.
        calendar.set(Calendar.HOUR_OF_DAY, mDefaultTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public boolean canSelectTime() {
        return mCanSelectTime;
    }

    /**
     * The context is not used here; IntervalNow uses it for its resource string.
     */
    public String formatDateTime(Context context, Date date) {
        return getSimpleDateFormat().format(date);
    }

    public String getDateFormat() {
        return "%td.%tm.%tY";
    }

    public abstract Calendar getSelectedTime();

    public abstract void setSelectedTime(Calendar calendar);

    public AlertDialog getDialog() {
        return mDialog;
    }

    public Calendar getInitialTime() {
        return mInitialTime;
    }

    public SimpleDateFormat getSimpleDateFormat() {
        return DateFormatter.getSimpleDateFormat(getDateFormat(), Locale.getDefault());
    }

    public ValidationDateSlider getSlider() {
        return mSlider;
    }

    public CharSequence getTitle(Calendar calendar) {
        String titleDateFormat = getTitleDateFormat();
        // Each %t conversion consumes one argument and extra arguments are ignored, so formats
        // with up to four conversions work, such as IntervalTime's title.
        return String.format(titleDateFormat, calendar, calendar, calendar, calendar);
    }

    public String getTitleDateFormat() {
        return "%td. %tB %tY";
    }

    public View getView(Context context) {
        // Built on first use and cached, so later calls return the same view and ignore their
        // context.
        if (mView == null) {
            mView = initView(context);
        }
        return mView;
    }

    public abstract void initLimits();

    public void initToNextNonBlacklistedWeekday() {
        // Re-enabling first means the walk ends enabled unless it passes the range's end.
        mCanSelectTime = true;
        // Moves mInitialTime forward a day at a time only while its weekday is
        // blacklisted and it lies within the validity range; passing the range's end disables
        // selection.
        while (getSlider().isWeekdayBlacklisted(mInitialTime.get(Calendar.DAY_OF_WEEK)) && getSlider().cmpValidity(mInitialTime) == 0) {
            mInitialTime.add(Calendar.DAY_OF_MONTH, 1);
            if (getSlider().cmpValidity(mInitialTime) > 0) {
                setCanSelectTime(false);
                return;
            }
        }
    }

    public void initToValidityLimits(int field, int amount) {
        initToValidityLimits(field, amount, false);
    }

    public void onSemesterTypeChanged() {
    }

    public void setCanSelectTime(boolean canSelectTime) {
        mCanSelectTime = canSelectTime;
    }

    public void setDefaultTime(int defaultTime) {
        mDefaultTime = defaultTime;
        mInitialTime.set(Calendar.HOUR_OF_DAY, defaultTime);
    }

    public void setDialog(AlertDialog dialog) {
        mDialog = dialog;
    }

    public void setInitialTime(Calendar calendar) {
        if (calendar != null) {
            // Only the instant is copied into mInitialTime, so later changes to the caller's
            // calendar do not reach it.
            setInitialTime(calendar.getTimeInMillis());
        } else {
            // mInitialTime keeps its previous value; only the flag records that there is no time.
            mCanSelectTime = false;
        }
    }

    public void unsetInitialTime() {
        mCanSelectTime = false;
    }

    public void initToValidityLimits(int field, int amount, boolean towardsValidity) {
        mCanSelectTime = true;
        int cmpValidity = getSlider().cmpValidity(mInitialTime);
        // With towardsValidity the sign of amount is chosen so each step heads into the range:
        // positive if before it, negative if after. Example: three days early with DAY_OF_MONTH and
        // amount -1, it steps +1 three times.
        if (towardsValidity) {
            if (amount < 0) {
                amount = -amount;
            }
            if (cmpValidity > 0) {
                amount = -amount;
            }
        }
        // Steps until cmpValidity is zero. A step that would lead away from the range (negative
        // amount while before it, non-negative while after it) clears the flag and leaves
        // mInitialTime where it stopped. A step too large to land inside overshoots, flips the
        // comparison's sign and so also ends here on the next pass.
        while (cmpValidity != 0) {
            if (amount < 0) {
                if (cmpValidity <= 0) {
                    setCanSelectTime(false);
                    return;
                }
            } else if (cmpValidity >= 0) {
                setCanSelectTime(false);
                return;
            }
            mInitialTime.add(field, amount);
            cmpValidity = getSlider().cmpValidity(mInitialTime);
        }
    }

    public void setInitialTime(long timeInMillis) {
        mCanSelectTime = true;
        mInitialTime.setTimeInMillis(timeInMillis);
    }

    public abstract View initView(Context context);

    public abstract boolean isChangeable();
}
