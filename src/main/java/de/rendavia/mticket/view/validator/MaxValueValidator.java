/*
 * Rule capping the number in a filled-in field; empty or blank values pass.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * A filled-in value must be a whole number of at most the maximum.
 */
public class MaxValueValidator extends Validator {

    private final int mMax;

    public MaxValueValidator(ViewType viewType, String errorMessage, int max) {
        super(viewType, errorMessage);
        mMax = max;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        try {
            // Surrounding spaces are trimmed before parsing, and any value that is not an int,
            // such as "1.5" or one beyond the int range, fails. For example, with max 10, " 12 "
            // parses to 12 and fails.
            return value == null || Integer.parseInt(value.trim()) <= mMax;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
