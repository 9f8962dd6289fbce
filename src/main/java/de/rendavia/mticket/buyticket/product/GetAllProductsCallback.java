/*
 * Callback handed a list whose elements may be any BaseProduct subtype.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.product.BaseProduct;

import java.util.List;

public interface GetAllProductsCallback {
    void onProductsLoaded(List<? extends BaseProduct> products);
}
