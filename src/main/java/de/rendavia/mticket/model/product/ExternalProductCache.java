/*
 * Wraps a BaseRelationProduct together with a GUID and the time the wrapper was created, and lets
 * all three cross Android Parcel boundaries. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them: GUID string, product parcelable, then the creation time as
 * epoch milliseconds.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A cache von the details of an External Product
 */
public class ExternalProductCache implements Parcelable {

    private final BaseRelationProduct mExternalProduct;
    private final Date mCreatedAt;
    private final String mGuid;

    public ExternalProductCache(String guid, BaseRelationProduct externalProduct) {
        mGuid = guid;
        mExternalProduct = externalProduct;
        // The creation time is always taken from the clock at construction and cannot be supplied
        // by the caller.
        mCreatedAt = new Date();
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public BaseRelationProduct getExternalProduct() {
        return mExternalProduct;
    }

    public String getGuid() {
        return mGuid;
    }

    @Override
    public String toString() {
        return "ExternalProductCache{" + "mGuid='" + mGuid + '\'' + ", mExternalProduct=" +
                mExternalProduct + ", mCreatedAt=" + mCreatedAt + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGuid);
        dest.writeParcelable(mExternalProduct, flags);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(null != mCreatedAt ? mCreatedAt.getTime() : -1);
    }

    public ExternalProductCache(Parcel in) {
        mGuid = in.readString();
        // Passing the class loader of BaseRelationProduct lets the Parcel find and build the
        // stored parcelable type.
        mExternalProduct = in.readParcelable(BaseRelationProduct.class.getClassLoader());
        final long date = in.readLong();
        mCreatedAt = (-1L != date ? new Date(date) : null);
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<ExternalProductCache> CREATOR = new Creator<ExternalProductCache>() {
        @Override
        public ExternalProductCache createFromParcel(Parcel in) {
            return new ExternalProductCache(in);
        }

        @Override
        public ExternalProductCache[] newArray(int size) {
            return new ExternalProductCache[size];
        }
    };
}
