/*
 * Turns JSON date values into java.util.Date. A string is parsed with a SimpleDateFormat pattern,
 * a number is read as epoch milliseconds, and anything else becomes null. The formatter's time
 * zone is set once, in the constructor, from the active backend. The backend therefore has to be
 * active before this deserializer is built for string dates to be read in its zone.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {

    private static final String TAG = "DateDeserializer";

    private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Built once per instance and reused by every deserialize call.
     */
    private DateFormat mFormatter;

    public DateDeserializer() {
        this(DATE_FORMAT_DEFAULT);
    }

    public DateDeserializer(final String serverDateTimeFormat) {
        // Locale.ENGLISH keeps any month or weekday names in the pattern independent of the device
        // locale.
        mFormatter = new SimpleDateFormat(serverDateTimeFormat, Locale.ENGLISH);

        try {
            // If no backend is active and getActiveBackend throws IllegalStateException, the
            // exception is only logged. The formatter then keeps its default time zone, which is
            // the JVM default.
            mFormatter.setTimeZone(BackendManager.getActiveBackend().getTimeZone());
        } catch (IllegalStateException e) {
            LogCat.e(TAG, e.getMessage());
        }
    }

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        try {
            if (!(json instanceof JsonPrimitive)) {
                return null;
            }

            final JsonPrimitive primitive = json.getAsJsonPrimitive();

            // strings are parsed with the date format, numbers are taken as milliseconds
            if (primitive.isString()) {

                return mFormatter.parse(primitive.getAsString());
            }

            if (primitive.isNumber()) {
                // Milliseconds, not seconds: a value of 1000 is one second after the epoch.
                return new Date(primitive.getAsLong());
            }

            // A boolean primitive ends up here.
            return null;
        } catch (ParseException exception) {
            final String fullMessage = exception.getMessage();
            final String firstLine = "deserialize " + exception.getClass().getSimpleName() + ": ";
            LogCat.e(TAG, firstLine + fullMessage);
            return null;
        }
    }
}
