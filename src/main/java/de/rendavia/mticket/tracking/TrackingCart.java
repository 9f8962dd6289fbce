package de.rendavia.mticket.tracking;

import android.content.Context;

import androidx.annotation.NonNull;

import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.cartprice.CartProduct;

import java.util.List;

/**
 * Helper class for cart tracking via matomo of mobile shop.
 * Currency, amount, voucher, payment method and list of items information for cart.
 */
public class TrackingCart {

    /**
     * Formatted total. It is null when the request body carried no total price.
     */
    private String price;
    private String currency;
    private boolean contains_voucher; //true // indicates whether current basket / order contains any vouchers
    private String payment_method; //sepa // current payment method selected by user
    private List<TrackingProduct> items;

    /**
     * @param price            currency price for the items of the shopping cart.
     * @param currency         Current currency (i.e. EUR)
     * @param containsVoucher  Indicates whether current basket / order contains any vouchers
     * @param paymentMethod    Current payment method selected by user (sepa)
     * @param trackingProducts List of products in cart
     */
    private TrackingCart(
            String price,
            @NonNull String currency,
            boolean containsVoucher,
            String paymentMethod,
            @NonNull List<TrackingProduct> trackingProducts) {
        this.price = price;
        this.currency = currency;
        contains_voucher = containsVoucher;
        payment_method = paymentMethod;
        // The list is kept as passed, not copied.
        items = trackingProducts;
    }

    /**
     * Returns a new {@link TrackingCart} object in callback with provided from BuyRequestBody list of products
     * and the total price of the cart.
     *
     * @param callback if result is available return {@code TrackingCartLoadedCallback}
     * @param body     is used as data source to load information from for cart
     * @param ctx      is passed on to load the product information
     */
    public static void getTrackingCartFromCart(@NonNull BuyRequestBody body,
                                               @NonNull Context ctx,
                                               @NonNull final TrackingCartLoadedCallback callback) {

        // Currency comes from the first product only, and mixed currencies are not detected. An
        // empty product list falls back to "EUR".
        List<CartProduct> productList = body.getProductList();
        String currency = !productList.isEmpty() ? productList.get(0).getCurrency() : "EUR";
        // A missing total gives a null price rather than a formatted zero.
        String priceTotal = body.getTotalPrice() != null ? FormatUtils.formatPrice(body.getTotalPrice(), '.', 2) : null;

        // The cart is only delivered through the callback, once the product list is built; nothing
        // is returned directly. The payment method is the "id" payment field cast to String, so a
        // non-string value there throws ClassCastException.
        TrackingProduct.getTrackingProductArray(body.getProductList(), ctx, (list) -> {
            // building the result when list of products is formed
            TrackingCart trackingCart = new TrackingCart(priceTotal, currency, body.hasVouchers(), body.getPaymentFields().get("id"), list);
            // call back with final building of TrackingCart object
            callback.onTrackingCartLoaded(trackingCart);
        });
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean containsVoucher() {
        return contains_voucher;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this cart.
     */
    public List<TrackingProduct> getItems() {
        return items;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackingCart{"
                + "price=" + price
                + ", currency='" + currency + '\''
                + ", contains_voucher=" + contains_voucher
                + ", payment_method='" + payment_method + '\''
                + ", items=" + items
                + '}';
    }

    /**
     * Listener to get notified when the {@link TrackingCart} needed for analytics 
     * is prepared based on the existing {@link BuyRequestBody} cart data.
     */
    public interface TrackingCartLoadedCallback {
        /**
         * Receives the fully built cart, including the loaded product list.
         */
        void onTrackingCartLoaded(TrackingCart trackingCart);
    }
}
