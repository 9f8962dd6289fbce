/*
 * Callback that receives the category tree once it has loaded.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.TreeNode;

import java.util.List;

public interface ProductListLoadedCallback {

    void onProductListLoaded(List<TreeNode> categoryTree);
}
