/*
 * Wraps the single ProductIdentifier that a voucher entry refers to, and converts it to and from
 * VoucherProductDto and an Android Parcel. The parcel form is just the identifier, written with
 * writeParcelable and read back with ProductIdentifier's class loader.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.VoucherProductDto;

public class VoucherProduct implements Parcelable {

    private ProductIdentifier identifier;

    public VoucherProduct(Parcel in) {
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
    }

    public VoucherProduct(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * Delegates the identifier conversion to ProductIdentifier.fromDto and wraps the result.
     */
    public static VoucherProduct fromDto(VoucherProductDto voucherProduct) {
        return new VoucherProduct(ProductIdentifier.fromDto(voucherProduct.getIdentifier()));
    }

    public static final Creator<VoucherProduct> CREATOR = new Creator<VoucherProduct>() {
        @Override
        public VoucherProduct createFromParcel(Parcel in) {
            return new VoucherProduct(in);
        }

        @Override
        public VoucherProduct[] newArray(int size) {
            return new VoucherProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the product identifier.
     *
     * @return Return the identifier
     */
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    /**
     * Sets the product identifier.
     *
     * @param identifier set the identifier
     */
    public void setProductIdentifier(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * Calls toDto on the identifier, so the identifier must be non-null when this runs.
     */
    public VoucherProductDto toDto() {
        return new VoucherProductDto(identifier.toDto());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the identifier's class along with its data, which readParcelable
        // in the Parcel constructor needs to rebuild it.
        dest.writeParcelable(identifier, flags);
    }
}
