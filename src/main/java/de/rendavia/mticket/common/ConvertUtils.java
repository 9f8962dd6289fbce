package de.rendavia.mticket.common;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static conversion helpers; no instances can be made.
 */
public class ConvertUtils
{
    public static final String TAG = "ConvertUtils";

    /** A table of hex chars. */
    private static final byte[] HEX_CHAR_TABLE =
    {
        (byte) '0', (byte) '1', (byte) '2', (byte) '3',
        (byte) '4', (byte) '5', (byte) '6', (byte) '7',
        (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
        (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'
    };

    /**
     * Converts from {@link byte} array to readable HEX {@link String}.
     * 
     * @param chars the input {@link byte} array
     * 
     * @return the readable HEX {@link String} of the given {@link byte} array
     */
    public static String convertByteArrayToHexString(final byte[] chars)
    {
        // Each byte of data is represented by 2, 
        // hexadecimal digits and no negative numbers.
        byte[] hex = new byte[2 * chars.length];
        int i = 0;

        // Lowercase output, two chars per byte, e.g. {(byte) 0xAB, 0x01} gives "ab01".
        for (byte c : chars)
        {
            // No negative numbers.
            int j = c & 0xFF;

            // 0xF0 == 1111 0000 (binary).
            hex[i++] = HEX_CHAR_TABLE[j >>> 4];

            // 0x0F == 0000 1111 (binary).
            hex[i++] = HEX_CHAR_TABLE[j & 0x0F];
        }
        // The table holds only ASCII, so UTF-8 decoding maps each byte to exactly one char.
        return new String(hex, StandardCharsets.UTF_8);
    }

    /**
     * Converts a given {@link Calendar} to a {@link String}.
     * 
     * @param locale {@link Locale}
     * @param format {@link String} the way to format the date.
     * @param dates an array of {@link Calendar}
     * 
     * @see {@link String#format(String, Object...)}
     * 
     * @return the formated date in a {@link String}
     */
    public static String convertCalendarToString(final Locale locale, final String format,
            final Calendar... dates)
    {
        // The cast passes the array as the varargs array itself rather than as one argument, so
        // each specifier can take its own Calendar.
        return String.format(locale, format, (Object[]) dates);
    }

    /**
     * Converts a given {@link String} to a timestamp.
     * 
     * @param format the given format of the date given by {@link String} equal to
     *            {@link SimpleDateFormat}.
     * @param date the date in {@link String}.
     * 
     * @return the converted date.
     */
    public static long convertStringToTimestamp(final String format, final String date)
    {
        // Returns 0 when parsing fails, which cannot be told apart from a real epoch timestamp.
        long time = 0L;
        try
        {
            // Locale.ENGLISH fixes month and weekday names regardless of the device locale.
            time = new SimpleDateFormat(format, Locale.ENGLISH).parse(date).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Converts a given timestamp to a {@link Calendar} and return it..
     * 
     * @param timeStamp the timestamp as long value to convert
     * @return the converted {@link Calendar}
     */
    public static Calendar convertTimestampToCalendar(final long timeStamp)
    {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        return calendar;
    }

    /**
     * Converts a given timestamp as long to a date {@link String}.
     * 
     * @param timeStamp the timestamp as long value to convert
     * @param format the format of the date
     * @param count an integer to indicate which format is need if there are two or more of the same in a
     *            string. ( For Example: "%1$tB %1$tY" <=> January 2011 )
     * @param locale the {@link Locale} to use
     * 
     * @return a date {@link String} representation of the given timestamp
     */
    public static String convertTimestampToString(final long timeStamp, final String format,
            final int count, final Locale locale)
    {
        String dateString = "";

        Calendar cal = convertTimestampToCalendar(timeStamp);
        // Fills count slots with the same Calendar. E.g. "%tB %tY" needs count 2, while "%1$tB
        // %1$tY" needs only 1.
        Calendar[] dates = new Calendar[count];
        for (int i = 0; i < count; i++)
        {
            dates[i] = cal;
        }
        dateString = convertCalendarToString(locale, format, dates);

        return dateString;

    }

    private ConvertUtils()
    {
        // utility
    }

}
