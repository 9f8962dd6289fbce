/*
 * Rebuilds an IntFloatParcel from a Parcel of tagged fields. validateHeader supplies the end
 * position. Each field header's low 16 bits give its id: field 2 holds the int, field 3 an
 * optional Float, and any other id is skipped, so unknown fields do not stop reading.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        int end = ParcelReader.validateHeader(source);
        Float floatValue = null;
        // Absent fields keep these defaults, an int of 0 and a null Float.
        int intValue = 0;
        while (source.dataPosition() < end) {
            int readInt = source.readInt();
            char fieldId = (char) readInt;
            switch (fieldId) {
                case 2:
                    intValue = ParcelReader.readInt(source, readInt);
                    break;
                case 3:
                    floatValue = ParcelReader.readFloatObject(source, readInt);
                    break;
                default:
                    ParcelReader.skipField(source, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(source, end);
        return new IntFloatParcel(intValue, floatValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntFloatParcel[size];
    }
}
