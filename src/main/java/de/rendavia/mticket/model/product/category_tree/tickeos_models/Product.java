/*
 * Server product node. Gson's SerializedName maps the JSON key identifier onto productIdentifier,
 * and type is inherited from TickeosNode.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

import de.rendavia.mticket.model.product.ProductIdentifier;

import com.google.gson.annotations.SerializedName;

/**
 * A product node of the server's product tree.
 */
public class Product extends TickeosNode {

    @SerializedName("identifier")
    private ProductIdentifier productIdentifier;

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }
}
