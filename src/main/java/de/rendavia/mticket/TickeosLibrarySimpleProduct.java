/*
 * A product that adds a single identifier to the shared base data. The identifier is copied from
 * TICKeosMobileShopSimpleProductData and carried through parcels after the base fields.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;

public class TickeosLibrarySimpleProduct extends TickeosLibraryBaseProduct {
    /**
     * Parcelable.Creator that instantiates TickeosLibrarySimpleProduct objects
     */
    public static final Parcelable.Creator<TickeosLibrarySimpleProduct> CREATOR = new Parcelable.Creator<TickeosLibrarySimpleProduct>() {
        // Delegates to the Parcel constructor, which reads the base fields before the identifier.
        public TickeosLibrarySimpleProduct createFromParcel(Parcel source) {
            return new TickeosLibrarySimpleProduct(source);
        }

        public TickeosLibrarySimpleProduct[] newArray(int size) {
            return new TickeosLibrarySimpleProduct[size];
        }
    };
    private String mIdentifier;

    public TickeosLibrarySimpleProduct(TICKeosMobileShopSimpleProductData productData) {
        // super rejects a null productData with IllegalArgumentException before the identifier is
        // read.
        super(productData);

        mIdentifier = productData.getTMSIdentifier();
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        return "TickeosLibrarySimpleProduct [" +
                "mIdentifier=" + mIdentifier +
                ", getQuantity()=" + getQuantity() +
                ", getValidityBegin()=" + getValidityBegin() +
                ", getTariffZoneIdentifiers()=" + getTariffZoneIdentifiers() +
                ", getStartLocation()=" + getStartLocation() +
                ", getViaLocations()=" + getViaLocations() +
                ", getDestinationLocation()=" + getDestinationLocation() +
                ", getPrice()=" + getPrice() +
                ", getCurrency()=" + getCurrency() + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The identifier is written after the base fields, and the Parcel constructor reads it
        // back in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mIdentifier);
    }

    public TickeosLibrarySimpleProduct(Parcel in) {
        // Consumes the base fields first, so the next read lands on the identifier.
        super(in);
        this.mIdentifier = in.readString();
    }
}
