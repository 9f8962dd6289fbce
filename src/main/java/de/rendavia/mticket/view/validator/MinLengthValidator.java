/*
 * Rule that a filled-in value has at least the given number of characters.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class MinLengthValidator extends Validator {

    private final int mMinLength;

    public MinLengthValidator(ViewType viewType, String errorMessage, int minLength) {
        super(viewType, errorMessage);
        mMinLength = minLength;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        // Empty or blank values pass even when the minimum is above zero. The length counts
        // spaces, so min 3 passes "a  ".
        return value == null || value.length() >= mMinLength;
    }
}
