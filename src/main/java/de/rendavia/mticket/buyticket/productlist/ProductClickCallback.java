/*
 * Callback that receives the product node the user clicked.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;

public interface ProductClickCallback {

    void onProductClicked(ProductTreeNode productTreeNode);
}
