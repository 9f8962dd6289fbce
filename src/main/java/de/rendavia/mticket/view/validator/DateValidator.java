package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.gson.ValidatorDeserializer;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date field's day must not be before (a min rule) or after (a max rule) the validation date.
 */
public abstract class DateValidator extends Validator {

    public static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private final boolean mMin;

    /**
     * @param type the rule type; the min_ types give a lower bound, the max_ types an upper one
     */
    public DateValidator(ViewType viewType, String type, String errorMessage) {
        super(viewType, errorMessage);
        mMin = ValidatorDeserializer.TYPE_MIN_DATE.equals(type) || ValidatorDeserializer.TYPE_MIN_RELATIVE_DATE.equals(type);
    }

    public boolean isMin() {
        return mMin;
    }

    public abstract Date getValidationDate();

    @Override
    public boolean onValidate(ViewType viewType, boolean withValidateValue) {
        String value = getNonEmptyValue(viewType, withValidateValue);
        Date date = value == null ? null : ViewTypeDate.parseDate(value);
        if (date == null) {
            return true;
        }
        int day = dayOf(date);
        int limit = dayOf(getValidationDate());
        return mMin ? day >= limit : day <= limit;
    }

    private static int dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
