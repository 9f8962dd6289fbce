package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Calendar;
import java.util.Date;

/**
 * A date rule with a date a number of days from today (negative: before today).
 */
public class RelativeDateValidator extends DateValidator {

    private final int mDays;

    public RelativeDateValidator(ViewType viewType, String type, String errorMessage, int days) {
        super(viewType, type, errorMessage);
        mDays = days;
    }

    @Override
    public Date getValidationDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, mDays);
        return calendar.getTime();
    }
}
