/*
 * Chooses between the Tickeos Category and Product classes from a node's "type" value and lets the
 * context fill the chosen class from the same JSON object. The type value is matched exactly and
 * case-sensitively against "category" and "product", and every other case returns null.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Deserializer for {@link TickeosNode}.
 */
public class TickeosNodeDeserializer implements JsonDeserializer<TickeosNode> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_TYPE = "type";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT = "product";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY = "category";

    @Override
    public TickeosNode deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final String typeIdentifier;

        // Returns null for a non-JsonObject element, a missing "type" or a non-JsonPrimitive "type".
        // CategoryTreeDeserializer skips such null nodes.
        if (json instanceof JsonObject) {
            final JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has(CATEGORY_TREE_JSON_IDENTIFIER_TYPE)) {
                final JsonElement type = jsonObject.get(CATEGORY_TREE_JSON_IDENTIFIER_TYPE);

                if (type instanceof JsonPrimitive) {
                    // getAsString turns a numeric or boolean type into its text, for example true
                    // into "true", which matches neither constant.
                    typeIdentifier = jsonObject.get(CATEGORY_TREE_JSON_IDENTIFIER_TYPE).getAsString();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // "Category" with a capital letter does not match and ends in the final null.
        if (typeIdentifier.equals(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY)) {
            // Asking for the concrete class rather than TickeosNode makes the context build that
            // subclass instead of coming back through TickeosNode handling.
            return context.deserialize(json, Category.class);
        } else if (typeIdentifier.equals(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT)) {
            return context.deserialize(json, Product.class);
        } else {
            // An unrecognised type such as "folder" yields null, the same result as a malformed
            // node.
            return null;
        }
    }
}
