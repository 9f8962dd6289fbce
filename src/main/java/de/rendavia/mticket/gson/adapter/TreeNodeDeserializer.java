/*
 * Builds a product category tree from JSON: an object with an "items" member becomes a
 * CategoryTreeNode whose children are parsed one by one, while any other object becomes a
 * ProductTreeNode leaf.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializes a node based on whether the json element carries
 * a child item's list or not
 */


public class TreeNodeDeserializer implements JsonDeserializer<TreeNode> {


    private TreeNode parseNode(JsonDeserializationContext context, JsonElement json) {
        // Throws IllegalStateException if items is not an array; an empty array gives a category
        // with no children.
        JsonArray subElements = json.getAsJsonObject().get("items").getAsJsonArray();
        ArrayList<TreeNode> items = new ArrayList<>();

        for (JsonElement sub : subElements) {
            // Children are requested as TreeNode, so the adapter registered for TreeNode decides
            // each child's class again and nested categories recurse.
            TreeNode n = context.deserialize(sub, TreeNode.class);
            items.add(n);
        }

        CategoryTreeNode node = context.deserialize(json, CategoryTreeNode.class);
        // The list built here replaces whatever items the reflective parse of the node assigned.
        node.setItems(items);

        return node;
    }

    @Override
    public TreeNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Non-object input makes getAsJsonObject throw IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("items")) {
            return parseNode(context, json);
        } else {
            return context.deserialize(json, ProductTreeNode.class);

        }

    }
}
