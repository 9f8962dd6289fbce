/*
 * Holds the ticket data shared by library products: quantity, validity start, tariff zones, start,
 * via and destination locations, price and currency. The data constructor copies these from a
 * TICKeosMobileShopBaseProductData, turns each shop location into a BaseLocation, and keeps the
 * defaults for absent values. getCartProduct later turns that state into a CartProduct and sets
 * only the parts that are present. Instances move between Android components as Parcelables.
 * writeToParcel and the Parcel constructor must keep the same field order, and subclasses append
 * their own fields after calling them.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.utils.ZoneSortUtils;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public abstract class TickeosLibraryBaseProduct implements Parcelable {
    private final int mQuantity;
    /**
     * Epoch milliseconds. 0 means no validity begin was given, and getCartProduct relies on that
     * to skip the validation date.
     */
    private long mValidityBegin;
    /**
     * Starts empty rather than null, so a product built without zones still has a list.
     * hasTariffZoneIdentifiers treats empty and null alike.
     */
    private List<String> mTariffZoneIdentifiers = new ArrayList<>();
    private BaseLocation mStartLocation;
    /**
     * Stays null when the source had no via list. An empty source list gives an empty list, which
     * hasViaLocation still reports as present.
     */
    private List<BaseLocation> mViaLocations;
    private BaseLocation mDestinationLocation;
    private BigDecimal mPrice;
    private Currency mCurrency;

    public TickeosLibraryBaseProduct(TICKeosMobileShopBaseProductData productData) {
        // Fails fast. Subclass constructors rely on this check having run before they read their
        // own fields from the same data.
        if (productData == null) {
            throw new IllegalArgumentException("productData is null");
        }

        mQuantity = productData.getTMSQuantity();

        // A null validity begin leaves the field at 0.
        if (productData.getTMSValidityBegin() != null) {
            mValidityBegin = productData.getTMSValidityBegin().getTime();
        }

        // A null or empty zone list keeps the initial empty list. Otherwise the stored list is
        // whatever ZoneSortUtils.sortZones returns.
        if (productData.getTMSTariffZoneIdentifiers() != null && !productData.getTMSTariffZoneIdentifiers().isEmpty()) {
            mTariffZoneIdentifiers = ZoneSortUtils.sortZones(productData.getTMSTariffZoneIdentifiers());
        }

        if (productData.getTMSStartLocation() != null) {
            mStartLocation = TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(productData.getTMSStartLocation());
        }

        // Via locations are converted in source order. A null entry in the list makes the
        // converter throw IllegalArgumentException.
        if (productData.getTMSViaLocations() != null) {
            final List<BaseLocation> locs = new ArrayList<>();
            for (TICKeosMobileShopLocation location : productData.getTMSViaLocations()) {
                locs.add(TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(location));
            }
            mViaLocations = locs;
        }

        if (productData.getTMSDestinationLocation() != null) {
            mDestinationLocation = TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(productData.getTMSDestinationLocation());
        }

        if (productData.getTMSPrice() != null) {
            mPrice = productData.getTMSPrice();
        }

        // Null, empty or whitespace-only codes are skipped and leave mCurrency null. A non-blank
        // code that Currency does not know makes getInstance throw IllegalArgumentException, which
        // aborts construction.
        if (productData.getTMSCurrency() != null && TextUtils.isGraphic(productData.getTMSCurrency())) {
            mCurrency = Currency.getInstance(productData.getTMSCurrency());
        }
    }

    /**
     * Copies type, id, name and region, then calls buildCompleteName once those are set.
     * Coordinates are narrowed from double to float, and they stay unset when the shop location
     * has no geo location.
     */
    @SuppressWarnings("RedundantCast")
    public static BaseLocation convertMobileShopLocationToBaseLocation(TICKeosMobileShopLocation location) {
        if (location == null) {
            throw new IllegalArgumentException("TICKeosMobileShopLocation is null");
        }

        BaseLocation bLoc = new BaseLocation();
        bLoc.setType(location.getTMSType());
        bLoc.setId(location.getTMSIdentifier());
        bLoc.setName(location.getTMSName());
        bLoc.setRegion(location.getTMSRegion());
        bLoc.buildCompleteName();
        Location geoLoc = location.getTMSGeoLocation();
        if (geoLoc != null) {
            bLoc.setLatitude((float) geoLoc.getLatitude());
            bLoc.setLongitude((float) geoLoc.getLongitude());
        }
        return bLoc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a new CartProduct on every call. Optional parts are copied only when the matching
     * has-check passes, so absent start, via, destination or zone data never reach the cart
     * product's setters.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier) {
        CartProduct cartProduct = new CartProduct();
        cartProduct.setProductIdentifier(productIdentifier);
        // 0 stands for no validity begin. Any other value becomes a GregorianCalendar in the
        // default time zone, set to that instant.
        if (getValidityBegin() != 0) {
            Calendar validationDate = new GregorianCalendar();
            validationDate.setTimeInMillis(getValidityBegin());
            cartProduct.setValidationDate(validationDate);
        }
        cartProduct.setQuantity(getQuantity());

        if (hasStartLocation()) cartProduct.setStartLocation(getStartLocation());
        if (hasViaLocation()) cartProduct.setViaLocations(getViaLocations());
        if (hasDestinationLocation()) cartProduct.setDestinationLocation(getDestinationLocation());
        if (hasTariffZoneIdentifiers()) cartProduct.setZones(getTariffZoneIdentifiers());

        return cartProduct;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public BaseLocation getDestinationLocation() {
        return mDestinationLocation;
    }

    public BigDecimal getPrice() {
        return mPrice;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public BaseLocation getStartLocation() {
        return mStartLocation;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this product's zones.
     */
    public List<String> getTariffZoneIdentifiers() {
        return mTariffZoneIdentifiers;
    }

    public long getValidityBegin() {
        return mValidityBegin;
    }

    public List<BaseLocation> getViaLocations() {
        return mViaLocations;
    }

    public boolean hasCurrency() {
        return mCurrency != null;
    }

    public boolean hasDestinationLocation() {
        return mDestinationLocation != null;
    }

    public boolean hasPrice() {
        return mPrice != null;
    }

    public boolean hasStartLocation() {
        return mStartLocation != null;
    }

    public boolean hasTariffZoneIdentifiers() {
        return mTariffZoneIdentifiers != null && !mTariffZoneIdentifiers.isEmpty();
    }

    public boolean hasViaLocation() {
        return mViaLocations != null;
    }

    /**
     * Unlike the constructor, this does no blank check. A null code or an unknown code makes
     * Currency.getInstance throw.
     */
    public void setCurrency(String currencyCode) {
        mCurrency = Currency.getInstance(currencyCode);
    }

    @Override
    public String toString() {
        // Only non-null optional fields are printed. Quantity and validity begin always appear.
        final StringBuilder sb = new StringBuilder("TickeosLibraryProduct{");
        sb.append("mQuantity=").append(mQuantity).append(", ");

        sb.append(mTariffZoneIdentifiers != null ?
                "mTariffZoneIdentifiers=" + TextUtils.join(", ", mTariffZoneIdentifiers) :
                "");

        sb.append(mStartLocation != null ? "mStartLocation=" + mStartLocation + ", " : "");

        sb.append(mViaLocations != null ?
                "mViaLocations=" + TextUtils.join(", ", mViaLocations) :
                "");

        sb.append(mDestinationLocation != null ? "mDestinationLocation=" + mDestinationLocation + ", " : "");
        sb.append(mPrice != null ? "mPrice=" + mPrice + ", " : "");
        sb.append(mCurrency != null ? "mCurrency=" + mCurrency + ", " : "");
        sb.append("mValidityBegin=").append(mValidityBegin);

        return sb.append("}").toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mQuantity);
        dest.writeLong(mValidityBegin);
        // Field order here is the wire format that the Parcel constructor reads back. The byte
        // before the zone list records whether the list was null.
        if (mTariffZoneIdentifiers == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(mTariffZoneIdentifiers);
        }
        dest.writeParcelable(mStartLocation, flags);
        // Via locations are written with ParcelUtils and read back with ParcelUtils.readArrayList,
        // so both helpers must agree on the layout.
        ParcelUtils.writeCollection(dest, mViaLocations, flags);
        dest.writeParcelable(mDestinationLocation, flags);
        // Price and currency use Java serialization through the Parcel, so a null value comes back
        // as null.
        dest.writeSerializable(mPrice);
        dest.writeSerializable(mCurrency);
    }

    /**
     * Same as the one-argument overload, then attaches the given map as the cart product's
     * sub-products.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier, Map<String, CartProduct> hashMap) {
        CartProduct cartProduct = getCartProduct(productIdentifier);
        cartProduct.setSubProducts(hashMap);
        return cartProduct;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Subclasses must call this
     * first and then read their own fields.
     */
    public TickeosLibraryBaseProduct(Parcel in) {
        this.mQuantity = in.readInt();
        this.mValidityBegin = in.readLong();
        // Any flag other than 0x01 yields a null zone list, not the empty default.
        if (in.readByte() == 0x01) {
            mTariffZoneIdentifiers = new ArrayList<>();
            in.readList(mTariffZoneIdentifiers, String.class.getClassLoader());
        } else {
            mTariffZoneIdentifiers = null;
        }
        this.mStartLocation = in.readParcelable(BaseLocation.class.getClassLoader());
        this.mViaLocations = ParcelUtils.readArrayList(in, BaseLocation.class.getClassLoader());
        this.mDestinationLocation = in.readParcelable(BaseLocation.class.getClassLoader());
        this.mPrice = (BigDecimal) in.readSerializable();
        this.mCurrency = (Currency) in.readSerializable();
    }
}
