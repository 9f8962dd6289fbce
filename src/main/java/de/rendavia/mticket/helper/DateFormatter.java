package de.rendavia.mticket.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with SimpleDateFormat patterns.
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    public static String getReadableDateTime(Date date, String pattern, Locale locale) {
        return getSimpleDateFormat(pattern, locale).format(date);
    }
}
