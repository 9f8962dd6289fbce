package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

/**
 * A filled-in value must match the pattern (found anywhere in it, as PHP's preg_match does).
 */
public class RegexValidator extends Validator {

    private final Pattern mPattern;

    public RegexValidator(ViewType viewType, String errorMessage, Pattern pattern) {
        super(viewType, errorMessage);
        mPattern = pattern;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        return value == null || mPattern.matcher(value).find();
    }
}
