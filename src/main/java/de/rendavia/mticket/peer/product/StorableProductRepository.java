/*
 * Declares suspending reads of storable products: the category tree, single products or lists of
 * them, and a season ticket wrapped in a ProductsResponse. Every method uses the Java form of a
 * Kotlin suspend function, taking a Continuation for its result and returning Object.
 */
package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.TreeNode;

import haf.ProductsResponse;
import kotlin.coroutines.Continuation;

import java.util.List;

public interface StorableProductRepository {
    Object getCategoryTree(Continuation<? super List<? extends TreeNode>> continuation);

    Object getProduct(ProductIdentifier productIdentifier, Continuation<? super BaseProduct> continuation);

    Object getProducts(Continuation<? super List<? extends BaseProduct>> continuation);

    Object getProducts(List<ProductIdentifier> list, Continuation<? super List<? extends BaseProduct>> continuation);

    Object getSeasonTicketFromStorableProducts(Continuation<? super ProductsResponse> continuation);
}
