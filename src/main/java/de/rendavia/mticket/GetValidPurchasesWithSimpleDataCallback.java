/*
 * Callback that receives the valid purchases, typed by a subtype of the simple product data.
 */
package de.rendavia.mticket;

import java.util.Collection;

public interface GetValidPurchasesWithSimpleDataCallback<T extends TICKeosMobileShopSimpleProductData> {
    void onValidPurchasesLoaded(Collection<? extends T> purchases);
}
