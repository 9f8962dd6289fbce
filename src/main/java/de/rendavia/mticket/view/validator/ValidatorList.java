package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A form field's validators, and which of them failed in the last check.
 */
public class ValidatorList extends ArrayList<Validator> {

    private final List<Validator> mFailed = new ArrayList<>();

    /**
     * Runs every validator. Returns true when all pass.
     */
    public boolean validateInput(ViewType viewType, boolean withValidateValue) {
        mFailed.clear();
        for (Validator validator : this) {
            if (!validator.onValidate(viewType, withValidateValue)) {
                mFailed.add(validator);
            }
        }
        return mFailed.isEmpty();
    }

    /**
     * The messages of the validators that failed in the last check, one a line.
     */
    public String getValidatorErrorMessage(ViewType viewType) {
        StringBuilder message = new StringBuilder();
        for (Validator validator : mFailed) {
            String text = validator.getErrorMessage();
            if (text != null && !text.trim().isEmpty()) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(text);
            }
        }
        return message.toString();
    }

    public boolean hasValidationError() {
        return !mFailed.isEmpty();
    }

    public void reset() {
        mFailed.clear();
    }

    /**
     * @return the index of the first validator of this class (or a subclass), or -1
     */
    public int getValidatorIndexByClass(Class<? extends Validator> validatorClass) {
        for (int i = 0; i < size(); i++) {
            if (validatorClass.isInstance(get(i))) {
                return i;
            }
        }
        return -1;
    }

    public Validator getValidatorByClass(Class<? extends Validator> validatorClass) {
        int index = getValidatorIndexByClass(validatorClass);
        return index < 0 ? null : get(index);
    }

    public List<Validator> getValidatorListByClass(Class<? extends Validator> validatorClass) {
        List<Validator> validators = new ArrayList<>();
        for (Validator validator : this) {
            if (validatorClass.isInstance(validator)) {
                validators.add(validator);
            }
        }
        return validators;
    }

    /**
     * The date validators giving a lower bound (min true) or an upper bound (min false), earliest
     * date first.
     */
    public static List<DateValidator> filterAndOrderDateValidators(List<? extends Validator> validators, boolean min) {
        List<DateValidator> dateValidators = new ArrayList<>();
        for (Validator validator : validators) {
            if (validator instanceof DateValidator && ((DateValidator) validator).isMin() == min) {
                dateValidators.add((DateValidator) validator);
            }
        }
        Collections.sort(dateValidators, (a, b) -> a.getValidationDate().compareTo(b.getValidationDate()));
        return dateValidators;
    }
}
