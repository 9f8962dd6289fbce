/*
 * Abstract form field for dates: it keeps the picked date as a Calendar and converts between
 * server strings ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") and user strings ("dd.MM.yyyy" forms). A
 * subclass supplies the ValidationDateSlider, which is shown in a dialog built once. setValue
 * parses incoming strings into mCalendar. When the slider reports a pick, onDateSet stores the
 * calendar and pushes its server string into the base value and mRawValue, which is the dialog
 * result. Display paths reformat through the slider, and putJsonValue sends the long server
 * format.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.dateslider.ValidationDateSlider;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.validator.DateValidator;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public abstract class ViewTypeDate extends ViewTypeDialog implements ValidationDateSlider.OnDateSetListener, ValidationDateSlider.TitleProvider {
	/**
	 * log tag
	 */
	private static final String TAG = "ViewTypeDate";

	/**
	 * The server formats are used for values sent out and stored; parseDate also accepts the user
	 * formats.
	 */
	static final String SERVER_DATE_FORMAT_SHORT = "yyyy-MM-dd";
	static final String SERVER_DATE_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

	public static final String USER_DATE_FORMAT_SHORT = "dd.MM.yyyy";
	public static final String USER_DATE_FORMAT_LONG = "dd.MM.yyyy HH:mm:ss";

	/**
	 * The picked or parsed date, or null when none is set; setValue clears and rebuilds it, and
	 * onDateSet replaces it.
	 */
	protected Calendar mCalendar;
	private AlertDialog mDialog;
	/**
	 * The last server-format string built by setValueCalendar, returned as the dialog result.
	 */
	private String mRawValue;
	private ValidationDateSlider mSlider;

	public ViewTypeDate(LayoutFieldManager manager) {
		super(manager, "");
		this.setViewEnabled(true);

		// set date specific error message on an existing required validator
		addDateValidator();
	}

	/**
	 * Only a RequiredValidator already in the list is changed: an index below 0 means nothing
	 * happens, and a message that StringUtils.isGraphic accepts is kept.
	 */
	private void addDateValidator() {
		int pos = getValidators().getValidatorIndexByClass(RequiredValidator.class);
		if (pos >= 0) {
			RequiredValidator validator = (RequiredValidator) getValidators().get(pos);
			if (!StringUtils.isGraphic(validator.getErrorMessage())) {
				validator.setErrorMessage(getContext().getString(R.string.eos_ms_validator_date));
			}
		}
	}

	/**
	 * Parses the input with parseDate and formats it through the slider; if parsing gives null or
	 * formatting throws, the input is returned unchanged, so callers still get text to show.
	 */
	private String getReadableDateTime(String dateTime) {
		Date date = parseDate(dateTime);
		if (date != null) {
			ValidationDateSlider slider = getSlider();
			Context ctx = getContext();
			try {
				return slider.formatDateTime(ctx, date);
			} catch (Exception e) {
				LogCat.stackTrace(TAG, "getReadableDateTime: error: ", e);
			}
		}
		return dateTime;
	}

	/**
	 * tries to parse short/long form of dates
	 *
	 * @param dateStr date string (in format "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy" or "dd.MM.yyyy HH:mm:ss")
	 * @return parsed date object or null if unable to parse
	 */
	public static Date parseDate(String dateStr) {
		if (dateStr == null) {
			return null;
		}

		Date date = null;
		try {
			SimpleDateFormat shortFormat = new SimpleDateFormat(SERVER_DATE_FORMAT_LONG,
					Locale.ENGLISH);

			// A '-' selects a server format: with ':' the long one, without it the short one.
			if (dateStr.contains("-")) {
				if (dateStr.contains(":")) {
					shortFormat = new SimpleDateFormat(SERVER_DATE_FORMAT_LONG, Locale.ENGLISH);
				} else {
					shortFormat = new SimpleDateFormat(SERVER_DATE_FORMAT_SHORT, Locale.ENGLISH);
				}
			}

			SimpleDateFormat inFormat = shortFormat;
			// The '.' check runs after the '-' check, so a string holding both is parsed with a
			// user format. A string with neither keeps the long server format, and a failed parse
			// is caught below, giving null.
			if (dateStr.contains(".")) {
				if (dateStr.contains(":")) {
					inFormat = new SimpleDateFormat(USER_DATE_FORMAT_LONG, Locale.ENGLISH);
				} else {
					inFormat = new SimpleDateFormat(USER_DATE_FORMAT_SHORT, Locale.ENGLISH);
				}
			}
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
			// fail.
			date = inFormat.parse(dateStr);
		} catch (Exception e) {
			LogCat.stackTrace(TAG, "", e);
		}
		return date;
	}

	@Override
	public AlertDialog createDialog() {
		return getSlider().createDialog(getContext());
	}

	@Override
	public String getDefaultValue() {
		String defaultValue = super.getDefaultValue();
		if (defaultValue != null) {
			return getReadableDateTime(defaultValue);
		}
		return null;
	}

	@Override
	public AlertDialog getDialog() {
		// The dialog is created on first request and reused, so setLocalValidationError can ask
		// for it repeatedly.
		if (mDialog == null) {
			mDialog = createDialog();
		}
		return mDialog;
	}

	@Override
	public String getDialogResult() {
		return mRawValue;
	}

	/**
	 * Only hour and minute are checked, in the default Calendar time zone: 00:00 gives
	 * "yyyy-MM-dd", while 00:30 or 13:00 gives "yyyy-MM-dd HH:mm:ss".
	 */
	public SimpleDateFormat getServerDateFormat(Date date) {
		SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT_LONG,
				Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.HOUR_OF_DAY) == 0) {
			// use short format without time
			serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT_SHORT, Locale.ENGLISH);
		}
		return serverFormat;
	}

	public ValidationDateSlider getSlider() {
		if (mSlider == null) {
			mSlider = createSlider();
		}
		return mSlider;
	}

	@Override
	public String getSummaryValue() {
		String sValue;

		// The calendar goes through a server string and parseDate, so the summary is formatted the
		// same way updateView formats a stored value.
		if (mCalendar != null) {
			Date date = mCalendar.getTime();
			sValue = getReadableDateTime(getServerDateFormat(date).format(date));
		} else {
			sValue = "";
		}

		return sValue;
	}

	@Override
	public String getTitle() {
		return getModel().getLabel();
	}

	@Override
	public boolean isEmpty(boolean isLocalCheck) {
		// Empty only when no calendar is held and the value to validate also fails to parse.
		return mCalendar == null && parseDate(getValueToValidate(isLocalCheck)) == null;
	}

	@Override
	public void onDateSet(ValidationDateSlider slider, Calendar calendar) {
		mCalendar = calendar;
		// setValueCalendar calls super.setValue, not this.setValue, so mCalendar is not cleared
		// and parsed again.
		setValueCalendar(calendar);
	}

	@Override
	public void putJsonValue(JsonObject requestData, boolean force, boolean onlyChanged) {
		// The long format is always used here, even for midnight values that getServerDateFormat
		// would shorten; nothing is added when no date is set.
		if (mCalendar != null) {
			addPropertyToRequestBlock(requestData,
					new SimpleDateFormat(SERVER_DATE_FORMAT_LONG, Locale.ENGLISH).format(
							mCalendar.getTime()));
		}
	}

	@Override
	public void setLocalValidationError(String message) {
		// getDialog builds the dialog if it does not exist yet, so this check can create it.
		if (getDialog() != null) {
			if (getDialog().isShowing()) {
				Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
			}
			// Rolls the slider back to the last accepted time, which setValueCalendar stored as
			// the initial time.
			if (getSlider().getInitialTime() != null) {
				getSlider().setTime(getSlider().getInitialTime());
			}
		}
	}

	public void setValidatorDateLimits(ValidationDateSlider slider) {
		// set (optional) min/max dates
		List<Validator> validators = getValidators().getValidatorListByClass(DateValidator.class);
		List<DateValidator> validatorsMin =
				ValidatorList.filterAndOrderDateValidators(validators, true);
		List<DateValidator> validatorsMax =
				ValidatorList.filterAndOrderDateValidators(validators, false);
		// The minimum uses the last entry and the maximum the first, in the order
		// filterAndOrderDateValidators returns; a kind with no validators leaves that limit unset.
		if (validatorsMin.size() > 0) {
			DateValidator validator = validatorsMin.get(validatorsMin.size() - 1);
			Date minDate = validator.getValidationDate();
			slider.setMinDate(minDate);
		}
		if (validatorsMax.size() > 0) {
			DateValidator validator = validatorsMax.get(0);
			Date maxDate = validator.getValidationDate();
			slider.setMaxDate(maxDate);
		}
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);

		// build calendar date from current value
		mCalendar = null;
		// A value that parseDate rejects leaves mCalendar null.
		if (hasValue()) {
			setValueToCalendarInternal(getValue());
		}
	}

	public void setValueCalendar(Calendar calendar) {
		try {
			final Date date = calendar.getTime();
			// mRawValue is set before the slider and base value are updated; if any step throws,
			// the error is logged and the later steps are skipped.
			mRawValue = getServerDateFormat(date).format(date);
			getSlider().setInitialTime(calendar);
			super.setValue(mRawValue);
		} catch (Exception e) {
			LogCat.stackTrace(TAG, "", e);
		}
	}

	public void setValueToCalendarInternal(String value) {
		Date date = parseDate(value);
		if (date != null) {
			mCalendar = new GregorianCalendar();
			mCalendar.setTime(date);
		}
	}

	@Override
	public void updateView(EosUiViewHolder holder, String value, int position) {
		// A null value leaves the headline untouched.
		if (value != null) {
			value = getReadableDateTime(value);
			holder.setHeadlineText(value);
		}
	}

	/**
	 * Called once per instance through getSlider, which caches the result.
	 */
	public abstract ValidationDateSlider createSlider();

	@Override
	public EosUiViewHolderListItem onCreateView(LayoutInflater inflater,
			BaseLayoutField model) {
		EosUiViewHolderListItem itemView = super.onCreateView(inflater, model);
		itemView.setIconLeftDrawable(R.drawable.eos_ui_ic_time);

		return itemView;
	}
}
