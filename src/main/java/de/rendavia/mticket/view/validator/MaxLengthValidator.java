/*
 * Rule that a filled-in value has at most the given number of characters; empty or blank values
 * pass.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class MaxLengthValidator extends Validator {

    private final int mMaxLength;

    public MaxLengthValidator(ViewType viewType, String errorMessage, int maxLength) {
        super(viewType, errorMessage);
        mMaxLength = maxLength;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        // The length counts the untrimmed value, spaces included; for example, a limit of 5 fails
        // "abcdef".
        return value == null || value.length() <= mMaxLength;
    }
}
