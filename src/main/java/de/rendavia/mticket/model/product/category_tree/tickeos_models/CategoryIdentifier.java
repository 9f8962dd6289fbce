/*
 * Server form of a category's id and type, with getters only.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

public class CategoryIdentifier {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
