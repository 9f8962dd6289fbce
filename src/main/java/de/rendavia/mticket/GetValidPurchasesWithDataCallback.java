/*
 * Callback that receives the valid purchases, typed by their product data class.
 */
package de.rendavia.mticket;

import java.util.Collection;

public interface GetValidPurchasesWithDataCallback<T extends TICKeosMobileShopProductData> {
    void onValidPurchasesLoaded(Collection<? extends T> purchases);
}
