/*
 * Lets the user enter a date as separate day, month and year number fields in an alert dialog,
 * checks it and stores it as a server-format string. buildDialog inflates the fields and calls
 * setupValidators and setupNumberFieldListener; the text watchers pad, clear or trim digits and
 * move focus between fields as the user types. On the positive button, onClick reads the three
 * numbers, isValidDate rejects impossible or out-of-range dates, and setValueCalendar hands the
 * result to setValue. That method normalises the value into mRawValue, which getDialogResult
 * returns. forceSetValue keeps mCalendar, which feeds the summary text and the JSON request value.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.validator.DateValidator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiTextInput;

import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ViewTypeDateNumberField extends ViewTypeAlertDialog {

    private static final int MAX_LENGTH_YEAR = 4;
    private static final int MAX_LENGTH_MONTH = 2;
    private static final int MAX_LENGTH_DAY = 2;

    /**
     * Represents the format string to display the date.
     */
    private String mFormat;

    /**
     * Set by forceSetValue and read by setupValidators, getSummaryValue and putJsonValue; it stays
     * null until a non-null value is forced in.
     */
    private Calendar mCalendar;

    /**
     * Normalised server-format value written by setValue and returned as the dialog result.
     */
    private String mRawValue;

    private EditText mEditTextDay;
    private EditText mEditTextMonth;
    private EditText mEditTextYear;

    private TextView mErrorText;

    /**
     * Limits filled by setupValidators and checked by isValidDate; a null limit means no check on
     * that side.
     */
    private Date minDate;
    private String minDateErrorMessage;
    private Date maxDate;
    private String maxDateErrorMessage;

    private static final String TAG = "ViewTypeDateNumberField";

    public ViewTypeDateNumberField(LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager, "");
    }

    /**
     * Date-only pattern when hour and minute are both zero, otherwise date and time; seconds are
     * not looked at, so 00:00:30 still yields the date-only form.
     */
    private static DateFormat getServerDateFormat(Calendar calendar) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.HOUR_OF_DAY) == 0) {
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }
        return df;
    }

    /**
     * Picks the pattern from the separators: "." means day-first German style and "-" means
     * year-first; a ":" adds the time part. A null string returns false before the calendar is
     * touched, so callers may pass a null calendar with a null string. On a parse failure the
     * calendar is left unchanged.
     */
    private static boolean fillCalendarObject(Calendar calendar, String dateString) {
        if (dateString == null) {
            return false;
        }

        DateFormat df;
        // XXX see if there is a library method to parse dateStrings without knowing the locale
        if (dateString.contains(".")) {
            if (dateString.contains(":")) {
                // Date and time
                df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
            } else {
                // Only date
                df = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            }
        } else if (dateString.contains("-")) {
            if (dateString.contains(":")) {
                // Date and time
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            } else {
                // Only date
                df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            }

        } else {
            // default to english date format
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        }

        try {
            calendar.setTime(df.parse(dateString));
        } catch (ParseException e) {
            LogCat.stackTrace(TAG, dateString, e);
            return false;
        }

        return true;
    }

    /**
     * month is 1-based as typed by the user; Calendar months are 0-based, hence month - 1. The
     * time is cleared to midnight so getServerDateFormat later picks the date-only pattern.
     */
    private static void fillCalendarObject(Calendar calendar, int day, int month, int year) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Used with 0 in the watchers and with -1 where an empty or non-numeric field must count as
     * invalid.
     */
    private int parseInt(Editable text, int defaultValue) {
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    /**
     * Relies on the lenient default Calendar rolling over impossible values and on comparing the
     * fields back. Example: day 31, month 2 rolls into March, so DAY_OF_MONTH no longer equals 31
     * and the day field gets focus. An empty field read as -1 also rolls over and fails. Each
     * failure shows an error dialog and returns false, so onClick keeps the dialog open.
     */
    private boolean isValidDate(int day, int month, int year) {
        boolean isValid = true;

        Calendar calendar = Calendar.getInstance();
        fillCalendarObject(calendar, day, month, year);
        boolean isDayValid = calendar.get(Calendar.DAY_OF_MONTH) == day;
        boolean isMonthValid = calendar.get(Calendar.MONTH) == month - 1;
        boolean isYearValid = calendar.get(Calendar.YEAR) == year;

        if (!isDayValid || !isMonthValid || !isYearValid) {
            isValid = false;
        }

        if (!isValid) {
            CustomErrorDialog.build(getContext(), R.string.eos_ms_dialog_birthday_date_not_valid).show();

            if (!isDayValid) {
                mEditTextDay.requestFocus();
            } else if (!isMonthValid) {
                mEditTextMonth.requestFocus();
            } else {
                mEditTextYear.requestFocus();
            }

            return false;
        }

        Date dateTime = calendar.getTime();

        // The date is compared at midnight, so a limit with a later time on the same day rejects
        // that day.
        if (minDate != null && dateTime.before(minDate)) {
            CustomErrorDialog.build(getContext(), minDateErrorMessage).show();

            return false;
        }

        if (maxDate != null && dateTime.after(maxDate)) {
            CustomErrorDialog.build(getContext(), maxDateErrorMessage).show();

            return false;
        }

        return true;
    }

    /**
     * this handles both buttons, so onClick below decides whether the dialog closes. Validators
     * are read here and the field listeners set up once per dialog build.
     */
    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {

        View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.eos_ms_tickeos_dialog_date_numberpad, null, false);

        mErrorText = (TextView) dialogContent.findViewById(R.id.tickeos_text_error);

        EosUiTextInput textInputLayoutDay = dialogContent.findViewById(R.id.input_layout_day);
        EosUiTextInput textInputLayoutMonth = dialogContent.findViewById(R.id.input_layout_month);
        EosUiTextInput textInputLayoutYear = dialogContent.findViewById(R.id.input_layout_year);

        mEditTextDay = textInputLayoutDay.getEditText();
        mEditTextMonth = textInputLayoutMonth.getEditText();
        mEditTextYear = textInputLayoutYear.getEditText();

        setupValidators();
        setupNumberFieldListener();

        builder.setNegativeButton(R.string.eos_ms_dialog_cancel, this);
        builder.setPositiveButton(R.string.eos_ms_dialog_set, this);
        builder.setView(dialogContent);

        return builder;
    }

    /**
     * Takes the last start validator as the lower limit and the first end validator as the upper
     * limit, in the order ValidatorList.filterAndOrderDateValidators returns them, with their
     * error messages for isValidDate.
     */
    private void setupValidators() {
        long time = System.currentTimeMillis();

        if (mCalendar != null) {
            time = mCalendar.getTimeInMillis();
        }

        List rawDateValidators = getValidators().getValidatorListByClass(DateValidator.class);
        List<DateValidator> startDateValidators = ValidatorList.filterAndOrderDateValidators(rawDateValidators, true);

        List<DateValidator> endDateValidators = ValidatorList.filterAndOrderDateValidators(rawDateValidators, false);

        // determine the actual minimum and maximum date so that today's date is on the lower limit if both dates are after today and on the upper limit if both dates are before today
        if (!startDateValidators.isEmpty()) {
            minDate = startDateValidators.get(startDateValidators.size() - 1).getValidationDate();
            minDateErrorMessage = startDateValidators.get(startDateValidators.size() - 1).getErrorMessage();

            if (minDate.getTime() > time) {
                time = minDate.getTime();
            }
        }

        if (!endDateValidators.isEmpty()) {
            maxDate = endDateValidators.get(0).getValidationDate();
            maxDateErrorMessage = endDateValidators.get(0).getErrorMessage();

            if (maxDate.getTime() < time) {
                time = maxDate.getTime();
            }
        }

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
    }

    private int getCurrentYear() {
        Calendar birthdayValidatorCalendar = new GregorianCalendar();
        birthdayValidatorCalendar.setTimeInMillis(System.currentTimeMillis());
        return birthdayValidatorCalendar.get(Calendar.YEAR);
    }

    private void setupNumberFieldListener() {
        // The IME done action on the year field acts like the positive button.
        mEditTextYear.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                super.getPositiveButton().performClick();
                focusNextView();
                return true; // consume event
            }

            return false;
        });

        mEditTextDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-digit text is left for the user to correct and is not reformatted.
                if (!TextUtils.isDigitsOnly(editable.toString())) {
                    return;
                }

                // No day starts with a tens digit of 4 or more, so typing 5 becomes "05" at once
                // and focus moves on. The insert re-enters this watcher with length 2, and the
                // second focusNext does nothing because the field has already lost focus.
                if (editable.length() == 1 && parseInt(editable, 0) >= 4) {
                    editable.insert(0, "0");
                    focusNext(mEditTextDay);
                } else if (editable.length() == MAX_LENGTH_DAY) {
                    int day = parseInt(editable, 0);
                    if (day == 0 || day > 31) { // 31 is the highest day of any month
                        // reset e.g. 00 to ""
                        editable.delete(0, editable.length());
                        mEditTextDay.setText("");
                    } else {
                        focusNext(mEditTextDay);
                    }
                } else if (editable.length() > MAX_LENGTH_DAY) {
                    editable.delete(editable.length() - 1, editable.length());
                    focusNext(mEditTextDay);
                }
            }
        });

        mEditTextMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isDigitsOnly(editable.toString())) {
                    return;
                }

                // Months 2 to 9 cannot take a second digit, so typing 3 becomes "03"; typing 1
                // waits for the next digit to allow 10 to 12.
                if (editable.length() == 1 && parseInt(editable, 0) >= 2) {
                    editable.insert(0, "0");
                    focusNext(mEditTextMonth);
                } else if (editable.length() == MAX_LENGTH_MONTH) {
                    if (parseInt(editable, 0) == 0 || parseInt(editable, 0) > 12) {
                        // reset e.g. 00 to ""
                        editable.delete(0, editable.length());
                        mEditTextMonth.setText("");
                    } else {
                        focusNext(mEditTextMonth);
                    }
                } else if (editable.length() > MAX_LENGTH_MONTH) {
                    editable.delete(editable.length() - 1, editable.length());
                    focusNext(mEditTextMonth);
                }

                // A final guard that empties the field whenever the text still reads above 12
                // after the steps above.
                if (parseInt(editable, 0) > 12) {
                    editable.delete(0, editable.length());
                }
            }
        });

        mEditTextYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isDigitsOnly(editable.toString())) {
                    return;
                }

                // Two digits other than 19 or 20 are expanded to a full year. Example: "85" gives
                // 2085, later than the current year, so "19" is prefixed to make 1985; if 2000
                // plus the digits is not later than the current year, "20" is prefixed. "19" and
                // "20" are kept as the start of a four-digit year.
                int year = parseInt(editable, 0);
                int currentYear = getCurrentYear();

                if (editable.length() == 2) {
                    if (year != 19 && year != 20) {
                        year = year + 2000;
                        if (year > currentYear) {
                            editable.insert(0, "19");
                        } else {
                            editable.insert(0, "20");
                        }
                        focusNext(mEditTextYear);
                    }
                } else if (editable.length() == MAX_LENGTH_YEAR) {
                    // only move on for a year within the last hundred years
                    if (year < currentYear && year > currentYear - 100) {
                        focusNext(mEditTextYear);
                    }
                } else if (editable.length() > MAX_LENGTH_YEAR) {
                    editable.delete(editable.length() - 1, editable.length());
                    focusNext(mEditTextYear);
                }
            }
        });

        // Backspace in an empty month or year field moves focus back to the previous field;
        // returning false still lets the key reach the field.
        mEditTextMonth.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                Editable editable = mEditTextMonth.getText();

                if (editable.length() == 0) {
                    focusPrevious(v);
                }
            }

            return false;
        });

        mEditTextYear.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                Editable editable = mEditTextYear.getText();

                if (editable.length() == 0) {
                    focusPrevious(v);
                }
            }

            return false;
        });

        // On leaving the day or month field a single digit 1 to 9 is padded, e.g. "1" becomes
        // "01"; -1 as the default keeps non-numbers untouched.
        mEditTextDay.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Editable editable = mEditTextDay.getEditableText();

                if (editable.length() == 1) {
                    int day = parseInt(editable, -1);

                    if (day >= 1 && day <= 9) {
                        editable.insert(0, "0");
                    }
                }
            }
        });

        mEditTextMonth.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Editable editable = mEditTextMonth.getEditableText();

                if (editable.length() == 1) {
                    int month = parseInt(editable, -1);

                    if (month >= 1 && month <= 9) {
                        editable.insert(0, "0");
                    }
                }
            }
        });
    }

    /**
     * Only acts while the view has focus, so repeated calls from re-entered watchers move focus
     * just once.
     */
    private void focusNext(View view) {
        if (view.isFocused()) {
            View next = view.focusSearch(View.FOCUS_RIGHT);

            if (next != null) {
                next.requestFocus();
            }
        }
    }

    private void focusPrevious(View view) {
        if (view.isFocused()) {
            View previous = view.focusSearch(View.FOCUS_LEFT);

            if (previous != null) {
                previous.requestFocus();
            }
        }
    }

    @Override
    public void forceSetValue(String value, boolean setChanged) {

        // The calendar is created only for a non-null value; a null value with no calendar is
        // harmless because fillCalendarObject returns early on null.
        if (value != null && mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        fillCalendarObject(mCalendar, value);

        super.forceSetValue(value, setChanged);
    }

    @Override
    public AlertDialog getDialog() {

        AlertDialog dialog = super.getDialog();
        // Every showing starts with empty fields and the day field focused; the keyboard request
        // is posted 50 ms later instead of running inside the show callback.
        dialog.setOnShowListener(dialog1 -> {

            clearNumberFields();

            mEditTextDay.requestFocus();

            mEditTextDay.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditTextDay, InputMethodManager.SHOW_IMPLICIT);
            }, 50);
        });

        return dialog;
    }

    @Override
    public String getDialogResult() {
        return mRawValue;
    }


    /**
     * Returns the input unchanged when it cannot be parsed, the locale's medium date style when no
     * format is set, and the same fallback when mFormat is not a valid pattern. mFormat is only
     * known after onCreateView has run.
     */
    public String getReadableDateString(String value) {

        Calendar calendar = Calendar.getInstance();

        if (!fillCalendarObject(calendar, value)) {
            return value;
        }

        if (mFormat == null || mFormat.isEmpty()) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(calendar.getTime());
        }

        DateFormat df;

        try {
            df = new SimpleDateFormat(mFormat, Locale.ENGLISH);
        } catch (IllegalArgumentException e) {
            // fall back to a system specific medium format date
            LogCat.w(TAG, "getReadableDateString() IllegalArgumentException mFormat=" + mFormat);
            df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        }

        return df.format(calendar.getTime());
    }


    /**
     * Returns null when no value has been forced in; otherwise day-first German style, e.g.
     * 05.03.1990.
     */
    @Override
    public String getSummaryValue() {
        String result = null;

        if (mCalendar != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
            result = format.format(mCalendar.getTime());
        }

        return result;
    }

    /**
     * On the positive button (or which == -5) the dialog is dismissed only after a valid date is
     * stored; all other buttons go to the parent handler.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE || which == -5) {
            int day = -1;
            int month = -1;
            int year = -1;

            if (mEditTextDay != null) {
                day = parseInt(mEditTextDay.getText(), -1);
            }

            if (mEditTextMonth != null) {
                month = parseInt(mEditTextMonth.getText(), -1);
            }

            if (mEditTextYear != null) {
                year = parseInt(mEditTextYear.getText(), -1);
            }

            if (!isValidDate(day, month, year)) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            fillCalendarObject(calendar, day, month, year);
            setValueCalendar(calendar);
            dialog.dismiss();
            return;
        }

        super.onClick(dialog, which);
    }

    /**
     * Unlike setValue, this always sends date and time, so a midnight date goes out with 00:00:00;
     * nothing is added while mCalendar is null.
     */
    @Override
    public void putJsonValue(JsonObject block, boolean stripHtml, boolean skipEmptyValues) {
        if (mCalendar != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            addPropertyToRequestBlock(block, format.format(mCalendar.getTime()));
        }
    }

    @Override
    public void resetError() {
        super.resetError();
        setLocalValidationError(null);
    }

    /**
     * mErrorText exists only after buildDialog, so before that only the parent receives the
     * message.
     */
    @Override
    public void setLocalValidationError(String message) {
        super.setLocalValidationError(message);

        if (mErrorText != null) {
            if (message != null) {
                mErrorText.setText(message);
                mErrorText.setVisibility(View.VISIBLE);
            } else {
                mErrorText.setVisibility(View.GONE);
            }
        }
    }

    private void setValueCalendar(Calendar calendar) {
        // save the date in English format
        DateFormat format = getServerDateFormat(calendar);
        setValue(format.format(calendar.getTime()));
    }

    /**
     * Re-renders any accepted input in server format, e.g. "05.03.1990" becomes "1990-03-05". If
     * parsing fails the calendar keeps the time of this call.
     */
    @Override
    public void setValue(String value) {
        Calendar calendar = Calendar.getInstance();
        fillCalendarObject(calendar, value);
        mRawValue = getServerDateFormat(calendar).format(calendar.getTime());
        super.setValue(mRawValue);
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public void updateView(EosUiViewHolder viewHolder, String textOrLabel, int viewType) {
        // Only view type 1 gets the readable date; other types show the stored text as it is.
        if (viewType == 1) {
            // show the date in a readable format
            textOrLabel = getReadableDateString(textOrLabel);
        }

        super.updateView(viewHolder, textOrLabel, viewType);
    }

    @Override
    public EosUiViewHolderListItem onCreateView(LayoutInflater layoutInflater, final BaseLayoutField field) {
        EosUiViewHolderListItem viewHolder = super.onCreateView(layoutInflater, field);
        viewHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_calendar_day);

        // mFormat contains the format string for the date to be displayed
        mFormat = field.getContent().getFormat();

        return viewHolder;
    }

    /**
     * Each field is null-checked because these can be called before buildDialog has created the
     * fields.
     */
    private void clearNumberFields() {
        if (mEditTextDay != null) {
            mEditTextDay.setText("");
        }

        if (mEditTextMonth != null) {
            mEditTextMonth.setText("");
        }

        if (mEditTextYear != null) {
            mEditTextYear.setText("");
        }
    }
}
