/*
 * Wraps one category together with its child nodes, which may be further categories or products,
 * so the tree nests recursively.
 */
package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.model.product.category_tree.app_models.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the product tree with the categories and products it holds.
 */
public class CategoryTreeNode implements TreeNode {

    private final Category category;
    /**
     * Starts empty rather than null. getItems hands out the live list and setItems replaces it
     * outright.
     */
    private List<TreeNode> items = new ArrayList<>();

    public CategoryTreeNode(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public List<TreeNode> getItems() {
        return items;
    }

    public void setItems(List<TreeNode> items) {
        this.items = items;
    }
}
