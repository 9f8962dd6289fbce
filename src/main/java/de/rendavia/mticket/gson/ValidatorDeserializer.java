/*
 * Turns a list of ValidatorRule entries into Validator objects bound to one ViewType, picking the
 * class from each rule's type string. Rules are handled in order and the output keeps that order,
 * with one validator per rule. Each type reads only the rule fields it needs. Patterns pass
 * through RegexFormatter.createPatternFromPHP, numeric bounds come from the min/max strings or
 * from integer getters, and absolute dates are parsed with DateValidator.SERVER_DATE_FORMAT. An
 * unknown type or a date parse failure aborts the whole call with JsonParseException, so no
 * partial list is returned.
 */
package de.rendavia.mticket.gson;

import de.rendavia.mticket.helper.RegexFormatter;
import de.rendavia.mticket.view.validator.AbsoluteDateValidator;
import de.rendavia.mticket.view.validator.DateValidator;
import de.rendavia.mticket.view.validator.EqualToValidator;
import de.rendavia.mticket.view.validator.MaxLengthValidator;
import de.rendavia.mticket.view.validator.MaxValueValidator;
import de.rendavia.mticket.view.validator.MinLengthValidator;
import de.rendavia.mticket.view.validator.MinValueValidator;
import de.rendavia.mticket.view.validator.RegexValidator;
import de.rendavia.mticket.view.validator.RelativeDateValidator;
import de.rendavia.mticket.view.validator.RequiredForOthersValidator;
import de.rendavia.mticket.view.validator.RequiredIfValidator;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.viewtypes.ViewType;

import com.google.gson.JsonParseException;
import haf.ValidatorRule;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ValidatorDeserializer {

    public static final String TAG = "ValidatorDeserializer";

    /**
     * These strings are the exact type values accepted in rules; the switch in createValidators
     * matches them case-sensitively.
     */
    public static final String TYPE_REQUIRED = "required";
    public static final String TYPE_REQUIRED_FOR_OTHERS = "required_for_others";
    public static final String TYPE_REQUIRED_IF = "required_if";
    public static final String TYPE_MIN_LENGTH = "min_length";
    public static final String TYPE_MAX_LENGTH = "max_length";
    public static final String TYPE_REGEXP = "regexp";
    public static final String TYPE_MIN = "min";
    public static final String TYPE_MAX = "max";
    public static final String TYPE_MIN_DATE = "min_date";
    public static final String TYPE_MAX_DATE = "max_date";
    public static final String TYPE_MIN_RELATIVE_DATE = "min_relative_date";
    public static final String TYPE_MAX_RELATIVE_DATE = "max_relative_date";
    public static final String TYPE_EQUAL_TO_FIELD = "equal_to_field";

    public static List<Validator> createValidators(ViewType viewType, List<ValidatorRule> rules) {
        List<Validator> validators = new ArrayList<>();
        // An empty rules list gives an empty list, not null.
        for (ValidatorRule rule : rules) {
            final String type = rule.getType();
            final String fieldId = rule.getField();
            Validator validator;
            try {
                // A switch on a null type throws NullPointerException, so every rule must carry a
                // type.
                switch (type) {
                    case TYPE_REQUIRED:
                        validator = new RequiredValidator(viewType, fieldId);
                        break;
                    case TYPE_REQUIRED_FOR_OTHERS:
                        validator = new RequiredForOthersValidator(viewType, fieldId);
                        break;
                    case TYPE_REQUIRED_IF:
                        // required_if needs both pattern and other. The pattern is converted the
                        // same way as for regexp and passed on together with the other field id.
                        String p = rule.getPattern();
                        String targetFieldId = rule.getOther();
                        Pattern pattern = RegexFormatter.createPatternFromPHP(p);
                        validator = new RequiredIfValidator(viewType, fieldId, pattern, targetFieldId);
                        break;
                    case TYPE_REGEXP:
                        String regex = rule.getPattern();
                        Pattern regexPattern = RegexFormatter.createPatternFromPHP(regex);
                        validator = new RegexValidator(viewType, fieldId, regexPattern);
                        break;
                    case TYPE_MIN_LENGTH:
                        int minLength = rule.getMinLength();
                        validator = new MinLengthValidator(viewType, fieldId, minLength);
                        break;
                    case TYPE_MAX_LENGTH:
                        int maxLength = rule.getMaxLength();
                        validator = new MaxLengthValidator(viewType, fieldId, maxLength);
                        break;
                    case TYPE_MIN:
                        String minString = rule.getMin();
                        // The bound arrives as text and is parsed as a base-10 int. Text such as
                        // "5.5" or an empty string throws NumberFormatException, which is not
                        // caught here and is not turned into JsonParseException.
                        int min = Integer.parseInt(minString);
                        validator = new MinValueValidator(viewType, fieldId, min);
                        break;
                    case TYPE_MAX:
                        String maxString = rule.getMax();
                        int max = Integer.parseInt(maxString);
                        validator = new MaxValueValidator(viewType, fieldId, max);
                        break;
                    case TYPE_MIN_DATE:
                        String minDate = rule.getMin();
                        // For date rules the min and max fields carry date text. It must match
                        // SERVER_DATE_FORMAT, or parsing fails and is rethrown as
                        // JsonParseException.
                        Date minDateObject = DateValidator.SERVER_DATE_FORMAT.parse(minDate);
                        // The same AbsoluteDateValidator class serves min_date and max_date; the
                        // type string passed in is the only argument that differs between the two
                        // cases.
                        validator = new AbsoluteDateValidator(viewType, type, fieldId, minDateObject);
                        break;
                    case TYPE_MAX_DATE:
                        // max_date reads its text from getMax, the same field that the max rule
                        // parses as an integer.
                        String maxDate = rule.getMax().toString();
                        Date maxDateObject = DateValidator.SERVER_DATE_FORMAT.parse(maxDate);
                        validator = new AbsoluteDateValidator(viewType, type, fieldId, maxDateObject);
                        break;
                    case TYPE_MIN_RELATIVE_DATE:
                        // Relative bounds are taken as ints straight from the rule, with no text
                        // parsing. They share RelativeDateValidator the same way the absolute
                        // dates share their class.
                        int minRelativeDate = rule.getMinRelativeDate();
                        validator = new RelativeDateValidator(viewType, type, fieldId, minRelativeDate);
                        break;
                    case TYPE_MAX_RELATIVE_DATE:
                        int maxRelativeDate = rule.getMaxRelativeDate();
                        validator = new RelativeDateValidator(viewType, type, fieldId, maxRelativeDate);
                        break;
                    case TYPE_EQUAL_TO_FIELD:
                        String otherFieldId = rule.getOther();
                        // equal_to_field pairs this field with the field named by other.
                        validator = new EqualToValidator(viewType, fieldId, otherFieldId);
                        break;
                    default:
                        // An unknown type ends the loop at once, and validators already built for
                        // earlier rules are discarded along with the exception.
                        throw new JsonParseException("unknown Validator type: " + type);
                }
                validators.add(validator);

            } catch (ParseException e) {
                // Wrapping the checked ParseException gives callers the same JsonParseException
                // they get for an unknown type.
                throw new JsonParseException(e);
            }

        }
        return validators;
    }

}
