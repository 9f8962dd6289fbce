/*
 * Correction whose corrected value is a date-time string, kept as text and parcelled after the
 * base fields. getCorrectedValueAsDate parses it with the pattern yyyy-MM-dd HH:mm:ss and falls
 * back to the current time when parsing fails. getCorrectedValueAsTimestamp turns that result into
 * epoch milliseconds.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.LogCat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


public class DateCorrection extends Correction {

    public static final Parcelable.Creator<DateCorrection> CREATOR = new Parcelable.Creator<DateCorrection>() {
        @Override
        public DateCorrection createFromParcel( Parcel in ) {
            return new DateCorrection(in);
        }

        @Override
        public DateCorrection[] newArray( int size ) {
            return new DateCorrection[size];
        }
    };

    /**
     * One formatter shared by every instance; the fixed Locale.US stops parsing from following the
     * device locale, and values are read in the JVM default time zone.
     */
    private static transient SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final transient String TAG = "DateCorrection";

    private String corrected_value;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCorrectedValue() {
        return corrected_value;
    }

    /**
     * A value that does not match the pattern is logged and replaced by new Date(), so callers get
     * the current time instead of an exception and cannot tell the two cases apart from the
     * result.
     */
    public Date getCorrectedValueAsDate() {
        Date date;
        try {
            date = mDateFormat.parse(corrected_value);
        } catch (ParseException e) {
            date = new Date();
            LogCat.e(TAG, e.getClass().getSimpleName() + " in  getCorrectedValueAsDate():" + e.getMessage());
        }
        return date;
    }

    public long getCorrectedValueAsTimestamp() {
        return getCorrectedValueAsDate().getTime();
    }

    @Override
    public void readFromParcel( Parcel in ) {
        super.readFromParcel(in);
        corrected_value = in.readString();
    }

    public void setCorrectedValue(String correctedValue) {
        corrected_value = correctedValue;
    }

    @Override
    public String toString() {
        return new StringBuilder("DateCorrection [").append(super.toString()).append(", corrected_value=").append(corrected_value).append("]").toString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel(dest, flags);
        dest.writeString(corrected_value);
    }

    public DateCorrection() {
    }

    /**
     * This calls the overriding readFromParcel, so the base fields and then corrected_value are
     * read in the order writeToParcel wrote them.
     */
    public DateCorrection( Parcel in ) {
        readFromParcel(in);
    }
}
