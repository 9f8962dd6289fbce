/*
 * Turns a JSON array of category-tree nodes into a list of TreeNode objects. deserialize stores
 * the Gson context in a field, and the recursive parser then hands each array element back to that
 * context as a TickeosNode. Whatever adapter the Gson instance holds for TickeosNode therefore
 * decides each node's concrete class. Products become ProductTreeNode leaves, categories become
 * CategoryTreeNode entries whose "items" array is parsed the same way, and anything else is
 * dropped.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeConverter;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryTreeDeserializer implements JsonDeserializer<List<TreeNode>> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_ITEMS = "items";

    /**
     * Set by deserialize on every call and read at every level of the recursion, so deserialize
     * must run before either parse method.
     */
    private JsonDeserializationContext jsonDeserializationContext;

    private List<TreeNode> parseCategoriesFromJsonArray(final JsonElement categoriesJsonElement) {
        // getAsJsonArray throws IllegalStateException when the top-level element is not a JSON
        // array.
        return parseCategoriesFromJsonArrayRecursively(categoriesJsonElement.getAsJsonArray());
    }

    private List<TreeNode> parseCategoriesFromJsonArrayRecursively(final JsonArray categoriesJsonArray) {
        final List<TreeNode> treeNodeList = new ArrayList<>();

        for (final JsonElement jsonTreeNode : categoriesJsonArray) {
            final TreeNode treeNode;
            // The subclass is chosen by the context's TickeosNode handling, not by this class, and
            // this loop only reacts to the class of the result.
            TickeosNode tickeosNode = jsonDeserializationContext.deserialize(jsonTreeNode, TickeosNode.class);

            if (tickeosNode instanceof Product) {
                treeNode = new ProductTreeNode(
                        ProductTreeConverter.convertToAppModelProductIdentifier(
                                (Product) tickeosNode
                        )
                );
            } else if (tickeosNode instanceof Category) {
                treeNode = new CategoryTreeNode(ProductTreeConverter.convertToAppModelCategory(
                        (Category) tickeosNode
                ));

                // A category without "items" never calls setItems. A category with an empty
                // "items" array gets an empty list from the recursive call.
                if (jsonTreeNode.getAsJsonObject().has(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS)) {
                    ((CategoryTreeNode) treeNode).setItems(
                            // recursion here
                            parseCategoriesFromJsonArrayRecursively(
                                    jsonTreeNode.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS).getAsJsonArray()
                            )
                    );
                }

            } else {
                // A null result also lands here, because instanceof is false for null. Such an
                // element is skipped, so three input elements with one unrecognised node give a
                // two-element list.
                continue;
            }

            treeNodeList.add(treeNode);
        }

        return treeNodeList;
    }

    @Override
    public List<TreeNode> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // Storing the context first is required, because the recursive method reads the field
        // instead of taking the context as a parameter.
        this.jsonDeserializationContext = context;

        return parseCategoriesFromJsonArray(json);
    }
}
