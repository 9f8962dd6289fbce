/*
 * Leaf of the category tree that stands for one product through its ProductIdentifier. The
 * BaseProduct starts as null and is filled in later through setBaseProduct.
 */
package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;

public class ProductTreeNode implements TreeNode {

    private ProductIdentifier productIdentifier;
    /**
     * Null until setBaseProduct is called, so callers must check it before use.
     */
    private BaseProduct baseProduct;

    public ProductTreeNode(ProductIdentifier productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public BaseProduct getBaseProduct() {
        return baseProduct;
    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public void setBaseProduct(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
    }
}
