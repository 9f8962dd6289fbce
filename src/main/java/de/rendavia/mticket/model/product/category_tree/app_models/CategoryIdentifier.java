/*
 * Names a category by id and type. Because it is Serializable and compares by value, it can be
 * passed along and used as a map or set key.
 */
package de.rendavia.mticket.model.product.category_tree.app_models;

import java.io.Serializable;
import java.util.Objects;

public class CategoryIdentifier implements Serializable {

    private final String id;
    private final String type;

    public CategoryIdentifier(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryIdentifier)) {
            return false;
        }
        CategoryIdentifier other = (CategoryIdentifier) o;
        // Both parts must match, and null equals null. hashCode hashes the same two fields to stay
        // consistent with this.
        return Objects.equals(id, other.id) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
