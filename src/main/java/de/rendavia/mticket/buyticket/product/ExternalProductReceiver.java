package de.rendavia.mticket.buyticket.product;

import android.app.Activity;

/**
 * The host app's handler of a product the shop does not sell itself: asked with the product's
 * path and service, it answers whether it took the product.
 */
public interface ExternalProductReceiver {
    boolean onProductSelected(Activity activity, String path, String service);
}
