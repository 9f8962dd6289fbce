/*
 * Rebuilds a GoogleSignInAccount from a Parcel written as tagged fields. A header gives the end
 * position, and each field starts with an int that names it. The loop reads fields until that end,
 * checks the final position, and then builds the account from whatever was found.
 */
package talnolor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateHeader returns the data position where this object's fields end, and the loop
        // must not read past it.
        int end = ParcelReader.validateHeader(parcel);
        // Fields missing from the parcel keep these defaults, 0 for numbers and null for objects,
        // and are passed to the constructor as such.
        int field1 = 0;
        Uri field6 = null;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field7 = null;
        String field9 = null;
        ArrayList field10 = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0;
        while (parcel.dataPosition() < end) {
            // The whole header int, not just the id, is passed on to each ParcelReader call.
            int readInt = parcel.readInt();
            // the low 16 bits hold the field id
            switch ((char) readInt) {
                case 1:
                    field1 = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    field2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    field3 = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    field4 = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    field5 = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    field6 = ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    field7 = ParcelReader.readString(parcel, readInt);
                    break;
                case 8:
                    field8 = ParcelReader.readLong(parcel, readInt);
                    break;
                case 9:
                    field9 = ParcelReader.readString(parcel, readInt);
                    break;
                case 10:
                    field10 = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    field11 = ParcelReader.readString(parcel, readInt);
                    break;
                case 12:
                    field12 = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    // Ids this creator does not know are skipped, so data carrying extra fields
                    // still parses.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks the read position against the header's end after the loop, before any object is
        // built.
        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field id order, 1 to 12.
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12);
    }

    @Override
    public final Object[] newArray(int size) {
        // Allocates a typed GoogleSignInAccount array of the requested size, as Parcelable.Creator
        // requires.
        return new GoogleSignInAccount[size];
    }
}
