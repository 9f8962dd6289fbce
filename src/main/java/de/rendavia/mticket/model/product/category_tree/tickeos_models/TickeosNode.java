package de.rendavia.mticket.model.product.category_tree.tickeos_models;

/**
 * A node of the product tree as the server sends it; "type" says whether it is a "category" or
 * a "product".
 */
public abstract class TickeosNode {

    private String type;

    public String getType() {
        return type;
    }
}
