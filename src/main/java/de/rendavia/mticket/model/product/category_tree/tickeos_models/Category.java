/*
 * Server-side category as parsed with Gson. The SerializedName annotations map the JSON keys
 * identifier, name, description and resource_identifier onto differently named fields. The Java
 * fields can therefore be renamed freely, but the annotation values must match the server's keys.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

import com.google.gson.annotations.SerializedName;

/**
 * A category node of the server's product tree; its "items" are read by CategoryTreeDeserializer.
 */
public class Category extends TickeosNode {

    @SerializedName("identifier")
    private CategoryIdentifier categoryIdentifier;

    @SerializedName("name")
    private String categoryName;

    @SerializedName("description")
    private String categoryDescription;

    @SerializedName("resource_identifier")
    private ResourceIdentifier resourceIdentifier;

    public CategoryIdentifier getCategoryIdentifier() {
        return categoryIdentifier;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public ResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
