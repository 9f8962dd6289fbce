/*
 * Holds a field identifier together with an int code as an immutable value that can be passed
 * through Android parcels and compared or hashed. Equality and hashing both use the code and the
 * identifier.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.view.FieldIdentifier;

import java.util.Objects;

public class FieldRequest implements Parcelable {
    /**
     * Lets the framework rebuild instances from a parcel; it hands the parcel to the parcel
     * constructor.
     */
    public static final Creator<FieldRequest> CREATOR =
            new Creator<FieldRequest>() {
                @Override
                public FieldRequest createFromParcel(Parcel in) {
                    return new FieldRequest(in);
                }

                @Override
                public FieldRequest[] newArray(int size) {
                    return new FieldRequest[size];
                }
            };
    private static final String TAG = "FieldRequest";
    private final FieldIdentifier mIdent;
    private final int mCode;

    public FieldRequest(FieldIdentifier ident, int code) {
        mIdent = ident;
        mCode = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal only for the same class, the same code and equal identifiers; two null identifiers
     * count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        FieldRequest that = (FieldRequest) obj;
        if (mCode != that.mCode) {
            return false;
        }

        return Objects.equals(mIdent, that.mIdent);
    }

    public int getCode() {
        return mCode;
    }

    public FieldIdentifier getIdent() {
        return mIdent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: code 2 with a null identifier gives (31 + 2) * 31 + 0 = 1023.
        int result = prime + mCode;
        result = (prime * result) + ((mIdent == null) ? 0 : mIdent.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return "FieldRequest{" + "ident=" + mIdent + " code=" + mCode + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The identifier goes first and the code second, the order the parcel constructor reads
        // them back.
        out.writeParcelable(mIdent, flags);
        out.writeInt(mCode);
    }

    public FieldRequest(Parcel in) {
        mIdent = in.readParcelable(FieldIdentifier.class.getClassLoader());
        mCode = in.readInt();
    }
}
