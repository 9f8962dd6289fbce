/*
 * Date rule whose bound is the date given at construction; whether it is a lower or an upper bound
 * comes from the type passed to DateValidator.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Date;

/**
 * A date rule with a fixed date.
 */
public class AbsoluteDateValidator extends DateValidator {

    private final Date mDate;

    public AbsoluteDateValidator(ViewType viewType, String type, String errorMessage, Date date) {
        super(viewType, type, errorMessage);
        mDate = date;
    }

    @Override
    public Date getValidationDate() {
        return mDate;
    }
}
