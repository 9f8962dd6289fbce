package de.rendavia.mticket.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with SimpleDateFormat patterns, in which callers also write the Formatter
 * conversions %td, %tm, %tY and %tR (as in "%td.%tm.%tY, HH:mm:ss").
 */
public class DateFormatter {

    private DateFormatter() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern.replace("%td", "dd").replace("%tm", "MM").replace("%tY", "yyyy").replace("%tR", "HH:mm"), locale);
    }

    public static String getReadableDateTime(Date date, String pattern, Locale locale) {
        return getSimpleDateFormat(pattern, locale).format(date);
    }
}
