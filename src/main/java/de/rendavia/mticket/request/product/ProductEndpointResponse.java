/*
 * Holds the product list and category tree that the product endpoint returns together, and can
 * turn the tree back into JSON.
 */
package de.rendavia.mticket.request.product;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.TreeNode;

import java.util.List;

public class ProductEndpointResponse {

    private List<BaseProduct> products;

    private List<TreeNode> categoryTree;

    public ProductEndpointResponse(List<BaseProduct> products, List<TreeNode> categoryTree) {
        super();
        this.products = products;
        this.categoryTree = categoryTree;
    }

    public String getCategoriesJsonArray() {
        // Serializes again on every call; an empty tree gives "[]" and a null tree gives "null".
        return GsonUtils.getGson().toJson(categoryTree);
    }

    public List<TreeNode> getCategoryTree() {
        return categoryTree;
    }

    public List<BaseProduct> getProducts() {
        return products;
    }

    public void setCategoryTree(List<TreeNode> categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setProducts(List<BaseProduct> products) {
        this.products = products;
    }

    /**
     * Leaves both lists null until the setters run.
     */
    public ProductEndpointResponse() {}
}
