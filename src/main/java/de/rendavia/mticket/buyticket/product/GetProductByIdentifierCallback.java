/*
 * Callback through which a single BaseProduct is passed back to the caller.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.product.BaseProduct;

public interface GetProductByIdentifierCallback {
    void onProductLoaded(BaseProduct product);
}
