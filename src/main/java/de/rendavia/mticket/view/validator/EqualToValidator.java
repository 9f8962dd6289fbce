/*
 * Compares the field's value with the value of a field in the same block, looked up by name on
 * each check.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Objects;

/**
 * The field's value must equal the value of another field of its block (e.g. a repeated
 * password).
 */
public class EqualToValidator extends Validator {

    private final String mOtherFieldName;

    public EqualToValidator(ViewType viewType, String errorMessage, String otherFieldName) {
        super(viewType, errorMessage);
        mOtherFieldName = otherFieldName;
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        LayoutFieldManager other = viewType.getLayoutFieldManager().getBlock().getFieldByName(mOtherFieldName);
        // The other field's current value is used even when this field checks its pending value. A
        // missing other field gives null, so only a null value then passes; empty values are
        // compared, not skipped.
        String otherValue = other == null ? null : other.getViewType().getValueToValidate(false);
        return Objects.equals(viewType.getValueToValidate(withValidateValue), otherValue);
    }
}
