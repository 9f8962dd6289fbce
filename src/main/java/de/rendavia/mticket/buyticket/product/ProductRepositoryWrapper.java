/*
 * Offers the product repository to callers that do not use coroutines: lookups deliver results
 * through callback objects or a Kotlin Function1, and deleteAll returns nothing.
 * getProductByIdentifier also keeps a suspend form, taking a Continuation, beside its callback
 * overload.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

public interface ProductRepositoryWrapper {

    void getAllProducts(final GetAllProductsCallback getAllProductsCallback);

    Object getProductByIdentifier(ProductIdentifier productIdentifier, Continuation<? super BaseProduct> continuation);

    void getProductByIdentifier(ProductIdentifier productIdentifier, final GetProductByIdentifierCallback getProductsCallback);

    void getProductsByIdentifierList(List<ProductIdentifier> productIdentifierList,
                                     Function1<List<BaseProduct>, Unit> productListCallback);

    void deleteAll();

}
