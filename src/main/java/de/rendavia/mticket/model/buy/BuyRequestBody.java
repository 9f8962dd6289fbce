/*
 * Collects everything sent for a purchase: cart products keyed by guid, the customer, consent and
 * payment field maps, vouchers, a transaction key and a total price. Callers fill it from a Cart,
 * from layout fields paired with user values, or through the setters. Before sending, they can
 * prune products that should not stay in the cart. Every constructor creates the field maps and
 * the products map, and the code after that only clears or merges into them, except
 * setPaymentStringValue, which re-creates a null payment map. It moves between Android components
 * as a Parcelable, whose write order and read order must match exactly.
 */
package de.rendavia.mticket.model.buy;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.Voucher;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.model.product.BaseLayoutField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuyRequestBody implements Parcelable {

    /**
     * Android uses this to rebuild a body from a Parcel through the BuyRequestBody(Parcel)
     * constructor.
     */
    public static final Creator<BuyRequestBody> CREATOR = new Creator<BuyRequestBody>() {

        @Override
        public BuyRequestBody createFromParcel(Parcel parcel) {
            return new BuyRequestBody(parcel);
        }

        @Override
        public BuyRequestBody[] newArray(int size) {
            return new BuyRequestBody[size];
        }
    };

    public static final String TAG = "BuyRequestBody";

    /**
     * Map CartProduct.guid -> CartProduct
     */
    private Map<String, CartProduct> products;
    /**
     * Payment form values keyed by field name; getPaymentDoneUri reads the "done_url" entry from
     * this map.
     */
    private Map<String, String> payment_method;
    private Map<String, String> customer_consent;
    private Map<String, String> customer;
    private List<Voucher> vouchers;
    private String transaction_key;
    private BigDecimal total_price;
    /**
     * Wall-clock milliseconds from setBuyRequestStarted, 0 until that is called; it is not written
     * to the parcel, so a copy rebuilt from a Parcel also holds 0.
     */
    private long mBuyStarted;

    /**
     * Creates every container empty so the has* checks and the merging setters work without null
     * checks.
     */
    public BuyRequestBody() {
        products = new HashMap<>();
        payment_method = new HashMap<>();
        customer_consent = new HashMap<>();
        customer = new HashMap<>();
        vouchers = new ArrayList<>();
    }

    /**
     * Pairs fields and values by index and files each value under the field's name in the map
     * named by the field's request block, so a field "zip" in block "customer" with value "12345"
     * lands in customer. Fields in any other block are logged and dropped, and a repeated name
     * overwrites the earlier value. Throws IllegalArgumentException when either list is null or
     * their sizes differ.
     */
    public void addLayoutFieldsAndValues(List<BaseLayoutField> fields,
                                         List<String> values) {


        if (fields == null || values == null) {
            throw new IllegalArgumentException("fields or values are null");
        } else if (fields.size() != values.size()) {
            throw new IllegalArgumentException("fields (size=" +
                    fields.size() + ") and values (size=" + values.size() +
                    ") have a different size");
        }

        for (int index = 0; index < fields.size(); index ++) {

            BaseLayoutField field = fields.get(index);


            if ("payment_method".equals(field.getRequestBlock())) {
                payment_method.put(field.getName(), values.get(index));

            } else if ("customer_consent".equals(field.getRequestBlock())) {
                customer_consent.put(field.getName(), values.get(index));

            } else if ("customer".equals(field.getRequestBlock())) {
                customer.put(field.getName(), values.get(index));

            } else {

                LogCat.w(TAG, "addLayoutFieldsAndValues: field name=" + field.getName() +
                        " request_block" + field.getRequestBlock() + " could not be added");
            }

        }
    }

    /**
     * Put the given product in this buy request body, keyed by its guid.
     */
    public void addProduct(CartProduct product) {
        // A product whose guid is already present replaces the earlier one.
        products.put(product.getGuid(), product);
    }

    /**
     * Check for each product if it should stay in the cart and removes all which
     * shouldn't stay there.
     *
     * @return number of removed products
     */
    public int checkAndRemoveForgottenProducts(Context context) {
        int forgottenProducts = 0;
        // Removing through the iterator of the live values view also drops the guid key and avoids
        // a ConcurrentModificationException while walking the map.
        for (Iterator<CartProduct> iterator = products.values().iterator(); iterator.hasNext(); ) {
            CartProduct product = iterator.next();
            if (!product.shouldStayInCart(context)) {
                iterator.remove();
                forgottenProducts++;
            }
        }
        return forgottenProducts;
    }

    /**
     * A guid that is not present is ignored.
     */
    public void deleteProduct(String guid) {
        products.remove(guid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null cart leaves the body unchanged. Otherwise the cart's products replace these, and the
     * voucher list becomes the cart's own list object, so later voucher changes on the cart show
     * up here.
     */
    public void fillWithCart(Cart cart) {
        if (cart != null) {
            setProducts(cart.getProducts());
            setVouchers(cart.getVouchers());
        }
    }

    /**
     * Returns a List of all non-null locations of the products of this BuyRequestBody.
     * It assigns a unique, decreasing "time" to every location.
     */
    public List<BaseLocation> getBaseLocations(long startTime) {
        // Example: startTime 100, with two non-null locations on one product and one on another,
        // gives times 100, 99 and 98. Null locations are skipped without using up a time. Products
        // come in HashMap order, so which location gets which time is not tied to insertion order.
        long currentAvailableTime = startTime;

        Collection<CartProduct> cartProducts = getProductList();
        ArrayList<BaseLocation> allLocations = new ArrayList<>();
        for (CartProduct cartProduct : cartProducts) {
            List<BaseLocation> locations = cartProduct.getAllLocations();
            for (BaseLocation baseLocation : locations) {
                if (baseLocation != null) {
                    // setTime is called on the object that getAllLocations returned; no copy is
                    // made here.
                    baseLocation.setTime(currentAvailableTime);
                    allLocations.add(baseLocation);
                    currentAvailableTime--;
                }
            }
        }
        return allLocations;
    }

    public long getBuyRequestStartedTime() {
        return mBuyStarted;
    }

    public Map<String, String> getCustomerConsentFields() {
        return customer_consent;
    }

    public Map<String, String> getCustomerFields() {
        return customer;
    }

    /**
     * Returns null when the payment map has no "done_url" entry; Uri.parse does not check that the
     * string is a valid URI.
     */
    public Uri getPaymentDoneUri() {
        final String done_url_string = payment_method.get("done_url");
        if (done_url_string != null) {
            Uri done_url = Uri.parse(done_url_string);
            return done_url;
        }
        return null;
    }

    public Map<String, String> getPaymentFields() {
        return payment_method;
    }

    /**
     * Returns null when no product has that guid.
     */
    public CartProduct getProduct(String guid) {
        return products.get(guid);
    }

    public List<CartProduct> getProductList() {
        // A fresh list, so changing it does not touch the products map; its order follows HashMap
        // iteration.
        return new ArrayList<>(products.values());
    }

    /**
     * @return the map of buy-request products by guid
     */
    public Map<String, CartProduct> getProducts() {
        // Returns the live map, so edits through it change this body.
        return products;
    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public String getTransactionKey() {
        return transaction_key;
    }

    /**
     * Returns the stored list itself: after fillWithCart this is the cart's own list, and after
     * setVouchers(null) it is null.
     */
    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public boolean hasCustomerConsentFields() {
        return customer_consent.size() > 0;
    }

    public boolean hasCustomerFields() {
        return customer.size() > 0;
    }

    public Boolean hasPaymentFields() {
        return payment_method.size() > 0;
    }

    /**
     * TextUtils.isGraphic needs at least one printable, non-whitespace character, so a blank key
     * counts as absent.
     */
    public boolean hasTransactionKey() {
        return transaction_key != null &&
                TextUtils.isGraphic(transaction_key);
    }

    public boolean hasVouchers() {
        return !ListUtils.isListEmpty(vouchers);
    }

    /**
     * True as soon as any product requires it; false for an empty product map.
     */
    public boolean isTicketSecureProviderRequired() {
        for (CartProduct cartProduct : products.values()) {
            if (cartProduct.isTicketSecureProviderRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Call this when the purchase begins, since getBuyRequestStartedTime returns 0 until then.
     */
    public void setBuyRequestStarted() {
        mBuyStarted = System.currentTimeMillis();
    }

    /**
     * Merges into the existing map instead of replacing it, so earlier keys stay unless
     * overwritten; null is ignored.
     */
    public void setCustomerConsentFields(Map<String, String> customer_consent) {
        if (customer_consent != null) {
            this.customer_consent.putAll(customer_consent);
        }
    }

    /**
     * Merges like setCustomerConsentFields; null is ignored.
     */
    public void setCustomerFields(Map<String, String> customer) {
        if (customer != null) {
            this.customer.putAll(customer);
        }
    }

    /**
     * Merges into the payment map, so a "done_url" set earlier stays unless overwritten.
     */
    public void setPaymentFields(Map<String, String> payment_fields) {
        if (payment_fields != null) {
            payment_method.putAll(payment_fields);
        }
    }


    /**
     * Re-creates the payment map if it is null before storing the key; an existing value under
     * that key is overwritten.
     */
    public void setPaymentStringValue(final String key, final String value) {
        if (this.payment_method == null) {
            this.payment_method = new HashMap<>();
        }
        this.payment_method.put(key, value);
    }

    /**
     * Clears first, then keys each product by guid, so the body ends with exactly the given
     * products and a later duplicate guid wins. The list must not be null: the map is already
     * cleared by the time the loop would throw.
     */
    public void setProducts(final List<CartProduct> products) {
        this.products.clear();
        for (CartProduct cartProduct : products) {
            this.products.put(cartProduct.getGuid(), cartProduct);
        }
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.total_price = totalPrice;
    }

    public void setTransactionKey(final String transactionKey) {
        this.transaction_key = transactionKey;
    }

    /**
     * Keeps the caller's list object, which may be null; no copy is made.
     */
    public void setVouchers(final List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in BuyRequestBody(Parcel in).
        out.writeString(this.transaction_key);
        out.writeSerializable(total_price);
        out.writeMap(this.products);
        out.writeMap(this.payment_method);
        out.writeMap(this.customer_consent);
        out.writeMap(this.customer);
        out.writeList(this.vouchers);
    }

    /**
     * Containers are created before fillWithCart because setProducts clears the products map,
     * which must already exist.
     */
    public BuyRequestBody(Cart cart) {
        this.products = new HashMap<>();
        this.payment_method = new HashMap<>();
        this.customer_consent = new HashMap<>();
        this.customer = new HashMap<>();
        this.vouchers = new ArrayList<>();

        fillWithCart(cart);
    }

    public BuyRequestBody(Parcel in) {
        this.transaction_key = in.readString();
        this.total_price = (BigDecimal) in.readSerializable();

        // readMap fills a map it is handed, so each container is allocated just before its read.
        this.products = new HashMap<>();
        in.readMap(this.products, CartProduct.class.getClassLoader());

        this.payment_method = new HashMap<>();
        in.readMap(this.payment_method, String.class.getClassLoader());

        this.customer_consent = new HashMap<>();
        in.readMap(this.customer_consent, String.class.getClassLoader());

        this.customer = new HashMap<>();
        in.readMap(this.customer, String.class.getClassLoader());

        this.vouchers = new ArrayList<>();
        in.readList(this.vouchers, Voucher.class.getClassLoader());
    }
}
