/*
 * Makes the field required only while a named field of the same block holds a value in which the
 * pattern is found.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

/**
 * The field must not be empty while the value of another field of its block matches a pattern.
 */
public class RequiredIfValidator extends Validator {

    private final Pattern mPattern;
    private final String mOtherFieldName;

    public RequiredIfValidator(ViewType viewType, String errorMessage, Pattern pattern, String otherFieldName) {
        super(viewType, errorMessage);
        mPattern = pattern;
        mOtherFieldName = otherFieldName;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        LayoutFieldManager other = viewType.getLayoutFieldManager().getBlock().getFieldByName(mOtherFieldName);
        // The other field's current value is read, never its pending one; a missing field or a
        // null value means the rule does not apply.
        String otherValue = other == null ? null : other.getViewType().getValueToValidate(false);
        if (otherValue == null || !mPattern.matcher(otherValue).find()) {
            return true;
        }
        // Unlike the plain required rule, visibility is not checked here, so a hidden field can
        // fail.
        return !viewType.isEmpty(withValidateValue);
    }
}
