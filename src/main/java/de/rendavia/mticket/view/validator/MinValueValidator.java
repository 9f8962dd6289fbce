/*
 * Rule setting a lower bound on the number in a filled-in field; empty or blank values pass.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * A filled-in value must be a whole number of at least the minimum.
 */
public class MinValueValidator extends Validator {

    private final int mMin;

    public MinValueValidator(ViewType viewType, String errorMessage, int min) {
        super(viewType, errorMessage);
        mMin = min;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        try {
            // The value is trimmed, then parsed as an int, and anything else fails; for example,
            // min 0 rejects "abc" while " 5 " passes.
            return value == null || Integer.parseInt(value.trim()) >= mMin;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
