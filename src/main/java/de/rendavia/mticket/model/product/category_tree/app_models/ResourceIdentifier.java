package de.rendavia.mticket.model.product.category_tree.app_models;

import java.io.Serializable;

/**
 * A downloaded resource (e.g. a category's image): its type and path.
 */
public class ResourceIdentifier implements Serializable {

    private final String type;
    private final String path;

    public ResourceIdentifier(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
