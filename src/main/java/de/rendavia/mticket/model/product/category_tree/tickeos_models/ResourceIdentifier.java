/*
 * Server form of a resource's type and path, with getters only.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

public class ResourceIdentifier {

    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
