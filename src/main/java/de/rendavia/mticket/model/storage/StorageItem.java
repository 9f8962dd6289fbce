/*
 * Stores one key/value pair and its update time. The time is kept as a formatted string and
 * converted to and from Date by the getter, the setter and the millisecond constructor. A new
 * SimpleDateFormat is created for each conversion, so no formatter instance is shared between
 * threads. The input and output patterns are identical, so a string this class formats can be
 * parsed back.
 */
package de.rendavia.mticket.model.storage;

import de.rendavia.mticket.common.LogCat;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class StorageItem {

    /**
     * Locale.GERMAN is passed with both patterns, which keeps the formatting symbols fixed
     * whatever the device locale is.
     */
    private static final String DATE_FORMAT_INPUT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    private static final String DATE_FORMAT_OUTPUT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * Unlike key and value, this field lacks the Expose annotation.
     */
    @SerializedName("updatedAt")
    private String updatedAt;

    public StorageItem() {
    }

    public StorageItem(
            String key,
            String value
    ) {
        this.key = key;
        this.value = value;
    }

    /**
     * updatedAt is stored unchecked; a malformed string only shows up later, when getUpdatedAt
     * returns null.
     */
    public StorageItem(
            String key,
            String value,
            String updatedAt
    ) {
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    /**
     * @param unixTimeInMillis The milliseconds since January 1, 1970,
     *                         00:00:00.0 UTC.
     */
    public StorageItem(
            String key,
            String value,
            long unixTimeInMillis
    ) {
        this.key = key;
        this.value = value;
        // The formatter has no time zone set, so it uses the device's default zone, and the same
        // instant gives different text on devices in different zones.
        this.updatedAt = parseDateToDateString(new Date(unixTimeInMillis));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Parses the stored string on every call and returns null, after logging, when it is missing
     * or unparseable.
     */
    public Date getUpdatedAt() {
        return parseDateStringToDate(updatedAt);
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = parseDateToDateString(updatedAt);
    }

    private static Date parseDateStringToDate(String dateString) {
        Date date;
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_INPUT_PATTERN, Locale.GERMAN);
        try {
            // DateFormat.parse reads from the start of the string and may ignore trailing text, so
            // a string with extra characters after a valid date still parses.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            LogCat.e("StorageItem", e.getMessage());
            return null;
        } catch (NullPointerException e) {
            LogCat.e("StorageItem", "does not have a date");
            return null;
        }
        return date;
    }

    private static String parseDateToDateString(Date date) {
        DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_OUTPUT_PATTERN, Locale.GERMAN);
        return dateFormat.format(date);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StorageItem that = (StorageItem) o;
        // updatedAt is compared as raw text, so the same instant written with different offsets
        // makes two items unequal.
        return Objects.equals(key, that.key) && Objects.equals(value, that.value) && Objects.equals(updatedAt, that.updatedAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value, updatedAt);
    }

    @Override
    public String toString() {
        return "StorageValue{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
