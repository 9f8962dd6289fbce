/*
 * Models a shopping cart of priced products, vouchers, validation errors, a currency, a total
 * price and an optional summary. It converts to and from the haf DTO types and moves between
 * Android components as a Parcelable. The getters create product and voucher lists lazily, so
 * mutators that go through getProducts or getVouchers work even after a null list was set. Most
 * product lookups and removals match by guid, but addProduct matches through CartProduct.equals.
 * The anonymous-purchase confirmation is transient and left out of equals, hashCode and toDto, yet
 * it is kept in the parcel.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.price.ValidationError;

import haf.CartDto;
import haf.CartProductFromDto;
import haf.CartProductToDto;
import haf.CartSummaryDto;
import haf.ValidationErrorFromDto;
import haf.ValidationErrorToDto;
import haf.VoucherFromDto;
import haf.VoucherToDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Cart implements Parcelable {

    /**
     * Android uses this to rebuild carts through Cart(Parcel).
     */
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {

        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    private String currency;

    private BigDecimal total_price;

    /**
     * These start empty, but the full constructor and the setters may store null, which is why the
     * getters and toDto guard against it.
     */
    private List<ValidationError> errors = new ArrayList<>();

    private List<CartProduct> products =  new ArrayList<>();

    private List<Voucher> vouchers = new ArrayList<>();

    private CartSummary summary;

    /**
     * transient keeps this flag out of Java serialization, but writeToParcel still writes it, so
     * it survives parceling.
     */
    private transient boolean confirmedAnonymous;

    /**
     * Stores the given lists as they are, without copying, and accepts null for any of them.
     */
    public Cart(String currency, BigDecimal total_price, List<ValidationError> errors, List<CartProduct> products, List<Voucher> vouchers, CartSummary summary) {
        this.currency = currency;
        this.total_price = total_price;
        this.errors = errors;
        this.products = products;
        this.vouchers = vouchers;
        this.summary = summary;
    }

    public Cart() {
    }

    /**
     * Copies the collection into a new list, so later changes to the source do not affect this
     * cart; the other fields keep their defaults.
     */
    public Cart(Collection<CartProduct> products) {
        this.products = new ArrayList<>(products);
    }

    /**
     * Maps each DTO list element by element with the matching FromDto mapper; a null summary stays
     * null instead of being converted.
     */
    public static Cart fromDto(CartDto dto) {
        CartSummaryDto summary = dto.getSummary();
        return new Cart(dto.getCurrency(), dto.getTotalPrice(), dto.getErrors().stream().map(new ValidationErrorFromDto()).collect(Collectors.toList()),
                dto.getProducts().stream().map(new CartProductFromDto()).collect(Collectors.toList()),
                dto.getVouchers().stream().map(new VoucherFromDto()).collect(Collectors.toList()),
                summary == null ? null : CartSummary.fromDto(summary));
    }

    /**
     * Replaces the first product with the same guid in place, keeping its position, and appends
     * otherwise; two null guids also match through Objects.equals. Example: guids A, B, C plus a
     * new product with guid B gives A, new B, C.
     */
    public void addOrReplaceProductByGuid(final CartProduct product) {
        List<CartProduct> products = getProducts();
        int index = -1;
        for (CartProduct prod : products) {
            if (Objects.equals(prod.getGuid(), product.getGuid())) {
                index = products.indexOf(prod);
                break;
            }
        }
        if (index == -1) {
            products.add(product);
        } else {
            products.set(index, product);
        }
    }

    /**
     * Unlike addOrReplaceProductByGuid, this matches with List.indexOf, so whether a product
     * counts as present depends on CartProduct.equals rather than on the guid.
     */
    public void addProduct(final CartProduct product) {
        List<CartProduct> products = getProducts();
        int index = products.indexOf(product);
        if (index == -1) {
            products.add(product);
        } else {
            products.set(index, product);
        }
    }

    public void addVoucher(final Voucher voucher) {
        getVouchers().add(voucher);
    }

    public void addVouchers(List<Voucher> vouchers) {
        getVouchers().addAll(vouchers);
    }

    public void clearProducts() {
        getProducts().clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Cart cart = (Cart) o;

        if (currency != null ? !currency.equals(cart.currency) : cart.currency != null)
            return false;
        if (total_price != null ? !total_price.equals(cart.total_price) : cart.total_price != null)
            return false;
        if (errors != null ? !errors.equals(cart.errors) : cart.errors != null)
            return false;
        if (products != null ? !products.equals(cart.products) : cart.products != null)
            return false;
        if (vouchers != null ? !vouchers.equals(cart.vouchers) : cart.vouchers != null)
            return false;
        return summary != null ? summary.equals(cart.summary) : cart.summary == null;

    }

    public String getCurrency() {
        return currency;
    }

    public List<ValidationError> getErrors() {
        return ListUtils.safe(errors);
    }

    public CartProduct getProduct(String guid) {
        List<CartProduct> products = getProducts();
        for (CartProduct product : products) {
            if (Objects.equals(product.getGuid(), guid)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Replaces a null list with a new empty one and stores it, so callers never get null and their
     * edits change this cart.
     */
    public List<CartProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public CartSummary getSummary() {
        return summary;
    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public List<Voucher> getVouchers() {
        if (vouchers == null) {
            vouchers = new ArrayList<>();
        }
        return vouchers;
    }

    /**
     * True if any product reports errors; hasErrors checks the cart-level errors instead.
     */
    public boolean hasCartProductErrors() {
        List<CartProduct> cartProducts = getProducts();
        for (CartProduct cartProduct : cartProducts) {
            if (cartProduct.hasErrors()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasErrors() {
        return getErrors().size() > 0;
    }

    /**
     * Reads the field directly, so unlike getProducts it never creates a list.
     */
    public boolean hasProducts() {
        return products != null && products.size() > 0;
    }

    public boolean hasVoucher() {
        return vouchers != null && vouchers.size() > 0;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual factor 31, so equal carts hash
        // equally.
        int result = currency != null ? currency.hashCode() : 0;
        result = 31 * result + (total_price != null ? total_price.hashCode() : 0);
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (vouchers != null ? vouchers.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        return result;
    }

    /**
     * True only when every product allows anonymous purchase; an empty cart returns true.
     */
    public boolean isAnonPurchaseable() {
        List<CartProduct> cartProducts = getProducts();
        for (CartProduct cartProduct : cartProducts) {
            if (!cartProduct.isAnonPurchaseable()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAnonymousConfirmed() {
        return confirmedAnonymous;
    }

    /**
     * Removes only the first product whose guid matches; a guid not in the cart leaves it
     * unchanged.
     */
    public void removeProduct(final String guid) {
        for (Iterator<CartProduct> iterator = getProducts().iterator(); iterator.hasNext(); ) {
            CartProduct product = iterator.next();
            if (Objects.equals(product.getGuid(), guid)) {
                iterator.remove();
                break;
            }
        }
    }

    public void removeVoucher(String voucherCode) {
        // Removes every voucher whose code matches, ignoring case, and reads the field directly
        // rather than through getVouchers.
        vouchers.removeIf(voucher -> voucher.getCode().equalsIgnoreCase(voucherCode));
    }

    public void setAnonymousConfirmed(boolean confirmedAnonymous) {
        this.confirmedAnonymous = confirmedAnonymous;
    }

    public void setErrors(List<ValidationError> errors) {
        this.errors = errors;
    }

    public void setProducts(List<CartProduct> products) {
        this.products = products;
    }

    public void setSummary(CartSummary summary) {
        this.summary = summary;
    }

    public void setTotalPrice(BigDecimal total_price) {
        this.total_price = total_price;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Passes each list through ListUtils.safe before mapping and leaves a null summary as null;
     * confirmedAnonymous is not carried into the DTO.
     */
    public CartDto toDto() {
        return new CartDto(currency, total_price, ListUtils.safe(errors).stream().map(new ValidationErrorToDto()).collect(Collectors.toList()),
                ListUtils.safe(products).stream().map(new CartProductToDto()).collect(Collectors.toList()),
                ListUtils.safe(vouchers).stream().map(new VoucherToDto()).collect(Collectors.toList()),
                summary != null ? summary.toDto() : null);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Cart{");
        sb.append("total_price=").append(total_price);
        sb.append(", errors=").append(errors);
        sb.append(", products=").append(products);
        sb.append(", vouchers=").append(vouchers);
        sb.append(", summary=").append(summary);
        sb.append(", confirmedAnonymous=").append(confirmedAnonymous);
        sb.append(", currency=");
        return sb.append(currency).append('}').toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must match Cart(Parcel): total price, errors, products, vouchers, summary, the
        // confirmation flag as 1 or 0, then currency.
        out.writeSerializable(total_price);
        ParcelUtils.writeCollection(out, errors, flags);
        ParcelUtils.writeCollection(out, products, flags);
        ParcelUtils.writeCollection(out, vouchers, flags);
        out.writeParcelable(summary, flags);
        out.writeInt(confirmedAnonymous ? 1 : 0);
        out.writeString(currency);
    }

    /**
     * Each collection is read with its element class's class loader so the parcelled objects can
     * be recreated.
     */
    public Cart(Parcel in) {
        this.total_price = (BigDecimal) in.readSerializable();
        this.errors = ParcelUtils.readArrayList(in, ValidationError.class.getClassLoader());
        this.products = ParcelUtils.readArrayList(in, CartProduct.class.getClassLoader());
        this.vouchers = ParcelUtils.readArrayList(in, Voucher.class.getClassLoader());
        this.summary = in.readParcelable(CartSummary.class.getClassLoader());
        this.confirmedAnonymous = in.readInt() != 0;
        this.currency = in.readString();
    }
}
