package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.sw4;

import java.lang.reflect.Type;

/**
 * Deserializer for {@link TickeosNode}.
 */
public class TickeosNodeDeserializer implements iv4<TickeosNode> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_TYPE = "type";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT = "product";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY = "category";

    @Override
    public TickeosNode deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        final String typeIdentifier;

        // Returns null for a non-mw4 element, a missing "type" or a non-sw4 "type".
        // CategoryTreeDeserializer skips such null nodes.
        if (json instanceof mw4) {
            final mw4 jsonObject = json.e();

            if (jsonObject.x(CATEGORY_TREE_JSON_IDENTIFIER_TYPE)) {
                final kv4 type = jsonObject.u(CATEGORY_TREE_JSON_IDENTIFIER_TYPE);

                if (type instanceof sw4) {
                    typeIdentifier = jsonObject.u(CATEGORY_TREE_JSON_IDENTIFIER_TYPE).n();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // Type values must match "category" or "product" exactly. Anything else, such as a
        // capitalised value, gives null.
        if (typeIdentifier.equals(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORY)) {
            return (TickeosNode) ((qt9.a) context).a(json, Category.class);
        } else if (typeIdentifier.equals(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCT)) {
            return (TickeosNode) ((qt9.a) context).a(json, Product.class);
        } else {
            return null;
        }
    }
}
