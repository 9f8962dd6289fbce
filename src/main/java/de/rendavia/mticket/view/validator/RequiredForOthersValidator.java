package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * A shown field must be filled in when the ticket is bought for someone else; the form asks for
 * it only then, so a shown field must not be empty.
 */
public class RequiredForOthersValidator extends Validator {

    public RequiredForOthersValidator(ViewType viewType, String errorMessage) {
        super(viewType, errorMessage);
    }

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        return !viewType.isVisible() || !viewType.isEmpty(withValidateValue);
    }
}
