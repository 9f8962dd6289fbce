/*
 * Correction whose corrected value is another ProductIdentifier, the sub-product to use. It is
 * parcelled as a Parcelable right after the base fields and restored by the overriding
 * readFromParcel, which CREATOR reaches through the Parcel constructor.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductIdentifier;

public class SubProductCorrection extends Correction {

    public static final Parcelable.Creator<SubProductCorrection> CREATOR = new Parcelable.Creator<SubProductCorrection>() {
        @Override
        public SubProductCorrection createFromParcel( Parcel in ) {
            return new SubProductCorrection(in);
        }

        @Override
        public SubProductCorrection[] newArray( int size ) {
            return new SubProductCorrection[size];
        }
    };

    private ProductIdentifier corrected_value;

    @Override
    public int describeContents() {
        return 0;
    }

    public ProductIdentifier getCorrectedValue() {
        return corrected_value;
    }

    @Override
    public void readFromParcel( Parcel in ) {
        super.readFromParcel(in);
        // Uses ProductIdentifier's class loader to match the writeParcelable at the end of
        // writeToParcel; a null written value reads back as null.
        corrected_value = in.readParcelable(ProductIdentifier.class.getClassLoader());
    }

    public void setCorrectedValue(ProductIdentifier correctedValue) {
        corrected_value = correctedValue;
    }

    @Override
    public String toString() {
        return "SubProductCorrection [" + super.toString() + ", corrected_value=" + corrected_value + "]";
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(corrected_value, flags);
    }

    public SubProductCorrection() {
    }

    public SubProductCorrection( Parcel in ) {
        readFromParcel(in);
    }
}
