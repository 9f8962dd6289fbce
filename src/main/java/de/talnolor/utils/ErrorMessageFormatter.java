/*
 * Converts failures into text for the user. The Throwable overload picks a message by exception
 * type and unwraps causes recursively. It hands errors that carry an ErrorMessage to the
 * ErrorMessage overload, which uses the message's own text or a resource looked up from it and
 * appends any code. A third overload maps a ValidationStatus to a string resource.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import de.talnolor.common.R;

import talnolor.ErrorMessage;
import talnolor.ErrorWithMessage;
import talnolor.InvalidInputException;
import talnolor.Location;
import talnolor.ValidationStatus;

import io.ktor.client.plugins.ResponseException;

/**
 * Formats error messages from the server.
 */
public class ErrorMessageFormatter {

    /**
     * Formats the given {@link Throwable} into a localized {@link CharSequence}.
     *
     * @param context the context used to format the message
     * @param throwable the {@link Throwable} to be converted into a user-presentable error message
     * @return the formatted error message
     */
    public static CharSequence formatErrorForOutput(Context context, Throwable throwable) {
        final Resources res = context.getResources();

        if (throwable instanceof ErrorWithMessage) {
            final ErrorWithMessage errorWithMessage = (ErrorWithMessage) throwable;
            // Delegates to the ErrorMessage overload, so the result may be a spanned CharSequence.
            return ErrorMessageFormatter.formatErrorForOutput(context, errorWithMessage.getHciError());

        } else if (throwable instanceof ResponseException) {
            // The HTTP status is inserted through its toString form into the
            // haf_error_http_response format.
            return res.getString(R.string.haf_error_http_response,
                    ((ResponseException) throwable).getResponse().getStatus().toString());
        } else if (throwable instanceof InvalidInputException) {
            return res.getString(R.string.haf_error_parse);
        } else if (throwable.getCause() != null) {
            // Causes are checked only after the known types, so wrappers are unwrapped until one
            // matches or the chain ends.
            return formatErrorForOutput(context, throwable.getCause());
        }
        
        String message = throwable.getMessage();
        if (message == null) {
            // With no message, the fully qualified class name fills the generic format instead.
            message = throwable.getClass().getName();
        }

        return res.getString(R.string.haf_error_generic, message);
    }

    public static CharSequence formatErrorForOutput(Context context, ErrorMessage e) {
        SpannableStringBuilder out = new SpannableStringBuilder();

        if (e.getText() != null) {
            out.append(e.getText());
        }

        // Empty text is treated like missing text and falls back to a resource.
        if (out.length() == 0) {
            Resources res = context.getResources();
            int resId;
            try {
                resId = TalnolorTextUtils.getResourceStringId(context, RequestErrorUtilKt.getMessageIdentifierForRequestError(e));
                // An id of 0 means no string resource matched the identifier; that case and any
                // exception during lookup both yield haf_error_unknown.
                if (resId == 0) {
                    resId = R.string.haf_error_unknown;
                }
            } catch (Exception ex) {
                resId = R.string.haf_error_unknown;
            }
            out.append(res.getText(resId));
        }
        if (e.getCode() != null) {
            // E.g. text "No connection" with code K1 gives "No connection (K1)".
            out.append(" (").append(e.getCode()).append(")");
        }

        return out;
    }

    public static String formatErrorForOutput(Context context, ValidationStatus status, Location location) {
        Resources res = context.getResources();
        switch (status) {
        case ALLOWED:
            // ALLOWED reaches the final null, meaning there is no error to show.
            break;
        case CANCELLED:
            return res.getString(R.string.haf_error_validator_cancelled);
        case NAMED_LOCATION_UNKNOWN:
            // Without a location, this status also ends in null rather than a message.
            if (location != null)
                return res.getString(R.string.haf_error_validator_named_location_unknown, location.getName());
            break;
        case FI_INCOMPLETE:
            return res.getString(R.string.haf_error_validator_incomplete);
        case FI_INCOMPLETE_START:
            return res.getString(R.string.haf_error_validator_incomplete_start);
        case FI_INCOMPLETE_TARGET:
            return res.getString(R.string.haf_error_validator_incomplete_target);
        case FI_INCOMPLETE_START_TARGET:
            return res.getString(R.string.haf_error_validator_incomplete_start_target);
        case FI_INCOMPLETE_STATION:
            return res.getString(R.string.haf_error_validator_incomplete_station);
        case MODE_INCOMPATIBLE:
            return res.getString(R.string.haf_error_validator_mode_incompatible);
        case EXACT_EQUIVALENT_CONNECTIONS:
            return res.getString(R.string.haf_equivalent_input);
        case EXACT_EQUIVALENT_STATION_TABLE_REQUESTS:
            return res.getString(R.string.haf_equivalent_station_table_input);
        default:
            return res.getString(R.string.haf_error_unknown);
        }

        return null;
    }

}
