/*
 * Callback that receives the tree node the user clicked.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.TreeNode;

public interface ItemClickCallback {

    void onClick(TreeNode node);
}
