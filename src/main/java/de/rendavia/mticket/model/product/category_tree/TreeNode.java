package de.rendavia.mticket.model.product.category_tree;

/**
 * A node of the product tree: a category or a product.
 */
public interface TreeNode {
}
