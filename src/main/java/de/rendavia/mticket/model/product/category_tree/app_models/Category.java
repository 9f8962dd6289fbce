/*
 * Immutable category for the screens, built from an identifier, a name, a description and an image
 * resource. It is Serializable, which works only because CategoryIdentifier and ResourceIdentifier
 * are Serializable as well.
 */
package de.rendavia.mticket.model.product.category_tree.app_models;

import java.io.Serializable;

/**
 * A category of the product tree as the screens show it.
 */
public class Category implements Serializable {

    private final CategoryIdentifier identifier;
    private final String name;
    private final String description;
    private final ResourceIdentifier resourceIdentifier;

    /**
     * No argument is checked for null.
     */
    public Category(CategoryIdentifier identifier, String name, String description, ResourceIdentifier resourceIdentifier) {
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.resourceIdentifier = resourceIdentifier;
    }

    public CategoryIdentifier getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
