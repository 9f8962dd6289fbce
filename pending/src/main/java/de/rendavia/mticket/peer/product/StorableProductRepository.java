package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.TreeNode;

import haf.SeasonTicket;
import haf.g01;

import java.util.List;

/**
 * Each method takes the caller's continuation as its last parameter and returns an Object result.
 */
public interface StorableProductRepository {
    Object getCategoryTree(g01<? super List<? extends TreeNode>> continuation);

    Object getProduct(ProductIdentifier productIdentifier, g01<? super BaseProduct> continuation);

    Object getProducts(g01<? super List<? extends BaseProduct>> continuation);

    Object getProducts(List<ProductIdentifier> list, g01<? super List<? extends BaseProduct>> continuation);

    Object getSeasonTicketFromStorableProducts(g01<? super SeasonTicket> continuation);
}
