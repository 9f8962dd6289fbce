/*
 * Holds a voucher's code, type and list of VoucherProduct entries, and converts it to and from
 * VoucherDto and an Android Parcel. fromDto and toDto map each product through the matching
 * VoucherProduct method and keep the list order. The parcel form carries code, type and products
 * in that order, and the Parcel constructor reads them back in the same order. The requiresLogin
 * flag is reached only through its getter and setter: it is not parcelled, not copied by the copy
 * constructor, and not part of equals or hashCode.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;

import haf.VoucherDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Voucher implements Parcelable {

    private String code;
    private String type;
    private List<VoucherProduct> products;

    /**
     * Defaults to false, so an instance rebuilt from a parcel or through the copy constructor has
     * false here whatever the source held.
     */
    private boolean requiresLogin;

    public Voucher() {
        products = new ArrayList<>();
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up in this
     * voucher; a null list is kept as null.
     */
    public Voucher(String code, String type, List<VoucherProduct> products) {
        this.code = code;
        this.type = type;
        this.products = products;
    }

    /**
     * Reads must stay in the order writeToParcel writes: code, type, then the product collection.
     */
    public Voucher(Parcel in) {
        products = new ArrayList<>();
        code = in.readString();
        type = in.readString();
        products = ParcelUtils.readArrayList(in, VoucherProduct.class.getClassLoader());
    }

    /**
     * @param code The voucher's code
     */
    public Voucher(String code) {
        products = new ArrayList<>();
        setCode(code);
    }

    /**
     * Makes a shallow copy: a new list holding the same VoucherProduct objects. Adding or removing
     * products on one voucher leaves the other alone, while the product objects stay shared. A
     * null source list becomes an empty list.
     */
    public Voucher(Voucher other) {
        products = new ArrayList<>();
        if (other.products != null) {
            products.addAll(other.products);
        }
        code = other.code;
        type = other.type;
    }

    /**
     * Each DTO product becomes a VoucherProduct via VoucherProduct.fromDto, collected into a new
     * list in source order.
     */
    public static Voucher fromDto(VoucherDto dto) {
        return new Voucher(dto.getCode(), dto.getType(), dto.getProducts().stream().map(VoucherProduct::fromDto).collect(Collectors.toList()));
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Voucher voucher = (Voucher) o;

        if (!Objects.equals(code, voucher.code)) {
            return false;
        }
        if (!Objects.equals(type, voucher.type)) {
            return false;
        }
        // Product lists compare element by element in order, so the same products in a different
        // order make the vouchers unequal.
        return products.equals(voucher.products);
    }

    /**
     * Get the voucher's code.
     *
     * @return String
     */
    public String getCode() {
        return code;
    }

    /**
     * Return the list of the voucher's products.
     *
     * @return List<VoucherProduct>
     */
    public List<VoucherProduct> getProducts() {
        return products;
    }

    /**
     * Returns whether a login is required.
     *
     * @return boolean
     */
    public boolean getRequiresLogin() {
        return requiresLogin;
    }

    /**
     * Get the voucher's type
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines the three fields that equals uses with the usual 31 multiplier, so equal
        // vouchers hash alike; a null code or type contributes 0.
        int result;
        result = Objects.hashCode(code);
        result = 31 * result + Objects.hashCode(type);
        result = 31 * result + products.hashCode();
        return result;
    }

    /**
     * Set the voucher's code.
     *
     * @param code String
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Set the list of the voucher's products.
     *
     * @param products List<VoucherProduct>
     */
    public void setProducts(List<VoucherProduct> products) {
        this.products = products;
    }

    /**
     * Set if a login is required
     *
     * @param requiresLogin boolean
     */
    public void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    /**
     * Set the voucher's type
     *
     * @param type String
     */
    public void setType(String type) {
        this.type = type;
    }

    public VoucherDto toDto() {
        return new VoucherDto(this.code, this.type, this.products.stream().map(VoucherProduct::toDto).collect(Collectors.toList()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(type);
        ParcelUtils.writeCollection(dest, products, flags);
    }
}
