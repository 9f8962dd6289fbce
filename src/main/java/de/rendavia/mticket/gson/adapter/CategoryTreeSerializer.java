/*
 * Writes a list of TreeNode back into a JSON array that mirrors the tree's shape. A
 * CategoryTreeNode becomes an object holding its category under "category" and its children under
 * "items", built by the same method. A ProductTreeNode is serialized by the context as
 * ProductTreeNode, and a node of any other type is left out without notice.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class CategoryTreeSerializer implements JsonSerializer<List<TreeNode>> {

    private JsonArray parseTreeNode(final List<TreeNode> treeNodes, final JsonSerializationContext serializationContext) {
        final JsonArray treeNodesArray = new JsonArray();

        for (final TreeNode treeNode : treeNodes) {
            if (treeNode instanceof CategoryTreeNode) {
                final JsonObject treeNodeObject = new JsonObject();
                final Category category = ((CategoryTreeNode) treeNode).getCategory();

                treeNodeObject.add("category", serializationContext.serialize(category, Category.class));

                // items is iterated by the recursive call, so a category node must carry a
                // non-null list or a NullPointerException follows. An empty list is written as
                // "items": [].
                final List<TreeNode> items = ((CategoryTreeNode) treeNode).getItems();
                // recursion
                treeNodeObject.add("items", parseTreeNode(items, serializationContext));

                treeNodesArray.add(treeNodeObject);

            } else if (treeNode instanceof ProductTreeNode) {
                // Naming ProductTreeNode.class makes the context serialize the node with that
                // class's fields.
                treeNodesArray.add(serializationContext.serialize(treeNode, ProductTreeNode.class));
            }
        }

        return treeNodesArray;
    }

    @Override
    public JsonElement serialize(final List<TreeNode> treeNodes, final Type type, final JsonSerializationContext serializationContext) {
        return parseTreeNode(treeNodes, serializationContext);
    }
}
