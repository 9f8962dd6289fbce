package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * One rule a form field's value must keep, with the message shown when it doesn't.
 */
public abstract class Validator {

    private final ViewType mViewType;
    private String mErrorMessage;

    public Validator(ViewType viewType, String errorMessage) {
        mViewType = viewType;
        mErrorMessage = errorMessage;
    }

    public ViewType getViewType() {
        return mViewType;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * @param withValidateValue true to check the value that is about to be set instead of the
     *                          current one (see {@link ViewType#getValueToValidate(boolean)})
     * @return true when the value keeps the rule
     */
    public abstract boolean onValidate(ViewType viewType, boolean withValidateValue);

    /**
     * The value to check, or null when it is empty: rules other than the required ones leave an
     * empty field alone.
     */
    protected static String getNonEmptyValue(ViewType viewType, boolean withValidateValue) {
        String value = viewType.getValueToValidate(withValidateValue);
        return value == null || value.trim().isEmpty() ? null : value;
    }
}
