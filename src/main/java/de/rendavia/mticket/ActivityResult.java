/*
 * Holds one activity result (request code, result code and an optional Intent) as a Parcelable
 * value, so BaseFragment can queue results and keep them in a saved-state Bundle across
 * recreation. The Parcel constructor reads fields in the order writeToParcel writes them. Equality
 * and the hash look only at the two codes and at whether data is null, not at the Intent's
 * contents.
 */
package de.rendavia.mticket;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResult implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; Android's Parcelable contract requires
     * this static field to be named CREATOR.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        public ActivityResult createFromParcel(Parcel source) {
            return new ActivityResult(source);
        }

        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
    private final Intent mData;
    private final int mRequestCode;
    private final int mResultCode;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.mRequestCode = requestCode;
        this.mResultCode = resultCode;
        this.mData = data;
    }

    /**
     * Zero means the parceled form carries no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ActivityResult other = (ActivityResult) o;
        if (this.mRequestCode != other.mRequestCode) {
            return false;
        }
        if (this.mResultCode != other.mResultCode) {
            return false;
        }
        // Only the presence of data is compared, so two results with different non-null Intents
        // but equal codes are equal.
        if ((this.mData == null) != (other.mData == null)) {
            return false;
        }
        return true;
    }

    public Intent getData() {
        return this.mData;
    }

    public int getRequestCode() {
        return this.mRequestCode;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public int hashCode() {
        // Matches equals by hashing only the codes and data nullness, using Boolean.hashCode's
        // constants (1231 for null data, 1237 otherwise); e.g. resultCode -1, requestCode 20, data
        // set gives ((30*31)+20)*31+1237 = 29450+1237 = 30687.
        return ((((this.mResultCode + 31) * 31) + this.mRequestCode) * 31) + (this.mData == null ? 1231 : 1237);
    }

    public String toString() {
        return "ActivityResult{requestCode=" + this.mRequestCode + " resultCode=" + this.mResultCode + " data=" + this.mData + "}";
    }

    /**
     * Order here must match the Parcel constructor below; reordering would swap codes or misread
     * data on restore.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mRequestCode);
        dest.writeInt(this.mResultCode);
        dest.writeParcelable(this.mData, flags);
    }

    public ActivityResult(Parcel in) {
        this.mRequestCode = in.readInt();
        this.mResultCode = in.readInt();
        // Intent's class loader is passed so the framework class can be resolved when unparceling.
        this.mData = (Intent) in.readParcelable(Intent.class.getClassLoader());
    }
}
