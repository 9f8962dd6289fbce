/*
 * A product identified by owner and product identifiers, which adds up to three sub-product
 * identifiers to the shared base data. The data constructor collects the tariff level, comfort
 * level and customer type identifiers in that order, and skips missing or blank ones. In the
 * Parcel form, the owner, the product identifier and the sub-product list follow the base fields.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TickeosLibraryProduct extends TickeosLibraryBaseProduct {
    /**
     * Parcelable.Creator that instantiates TickeosLibraryProduct objects
     */
    public static final Parcelable.Creator<TickeosLibraryProduct> CREATOR = new Parcelable.Creator<TickeosLibraryProduct>() {
        // Rebuilds the product through the Parcel constructor, which reads the base fields first.
        public TickeosLibraryProduct createFromParcel(Parcel source) {
            return new TickeosLibraryProduct(source);
        }

        public TickeosLibraryProduct[] newArray(int size) {
            return new TickeosLibraryProduct[size];
        }
    };
    public static final String TAG = "TickeosLibraryProduct";
    private String mProductOwnerIdentifier;
    private String mProductIdentifier;
    private List<String> mSubProducts = new ArrayList<>();

    public TickeosLibraryProduct(TICKeosMobileShopProductData productData) {
        super(productData);

        // productData cannot be null here, because the base constructor has already thrown
        // IllegalArgumentException in that case.
        mProductOwnerIdentifier = productData.getTMSProductOwnerIdentifier();
        mProductIdentifier = productData.getTMSProductIdentifier();

        // Example: a tariff level of "T1", a comfort level of "  " and a customer type of "C" give
        // ["T1", "C"]. The whitespace-only value fails isGraphic.
        if (productData.getTMSTariffLevelIdentifier() != null && TextUtils.isGraphic(productData.getTMSTariffLevelIdentifier())) {
            mSubProducts.add(productData.getTMSTariffLevelIdentifier());
        }
        if (productData.getTMSComfortLevelIdentifier() != null && TextUtils.isGraphic(productData.getTMSComfortLevelIdentifier())) {
            mSubProducts.add(productData.getTMSComfortLevelIdentifier());
        }
        if (productData.getTMSCustomerTypeIdentifier() != null && TextUtils.isGraphic(productData.getTMSCustomerTypeIdentifier())) {
            mSubProducts.add(productData.getTMSCustomerTypeIdentifier());
        }
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public String getProductOwnerIdentifier() {
        return mProductOwnerIdentifier;
    }

    public List<String> getSubProducts() {
        return mSubProducts;
    }

    @Override
    public String toString() {
        return "TickeosLibraryProduct [" +
                "mProductOwnerIdentifier=" + mProductOwnerIdentifier +
                ", mProductIdentifier=" + mProductIdentifier +
                ", mSubProducts=" + mSubProducts +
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
        // Base fields go first, so the Parcel constructor's super(in) call consumes them before
        // the fields below are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mProductOwnerIdentifier);
        dest.writeString(this.mProductIdentifier);
        // The marker byte tells the reader whether a list follows.
        if (mSubProducts == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(mSubProducts);
        }
    }

    public TickeosLibraryProduct(Parcel in) {
        super(in);
        this.mProductOwnerIdentifier = in.readString();
        this.mProductIdentifier = in.readString();
        // A marker other than 0x01 restores mSubProducts as null, not the empty default.
        if (in.readByte() == 0x01) {
            mSubProducts = new ArrayList<>();
            in.readList(mSubProducts, String.class.getClassLoader());
        } else {
            mSubProducts = null;
        }
    }
}
