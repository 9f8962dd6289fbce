/*
 * Fails only a visible field whose value is empty; a hidden field always passes, whatever its
 * value.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * A shown field must not be empty.
 */
public class RequiredValidator extends Validator {

    public RequiredValidator(ViewType viewType, String errorMessage) {
        super(viewType, errorMessage);
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        return !viewType.isVisible() || !viewType.isEmpty(withValidateValue);
    }
}
