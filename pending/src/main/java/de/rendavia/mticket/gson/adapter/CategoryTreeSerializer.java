package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;

import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.su4;
import haf.yw4;
import haf.zw4;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Writes the tree back as an array. Categories become objects holding "category" and "items", and
 * products are serialized directly as ProductTreeNode.
 */
public class CategoryTreeSerializer implements zw4<List<TreeNode>> {

    private su4 parseTreeNode(final List<TreeNode> treeNodes, final yw4 serializationContext) {
        final su4 treeNodesArray = new su4();

        // Nodes of any other TreeNode type are left out of the output array.
        for (final TreeNode treeNode : treeNodes) {
            if (treeNode instanceof CategoryTreeNode) {
                final mw4 treeNodeObject = new mw4();
                final Category category = ((CategoryTreeNode) treeNode).getCategory();

                treeNodeObject.p(((qt9.a) serializationContext).this$0.c.r(category, Category.class), "category");

                // Each category level recurses into its own nested "items" array.
                final List<TreeNode> items = ((CategoryTreeNode) treeNode).getItems();
                // recursion
                treeNodeObject.p(parseTreeNode(items, serializationContext), "items");

                treeNodesArray.p(treeNodeObject);

            } else if (treeNode instanceof ProductTreeNode) {
                treeNodesArray.p(((qt9.a) serializationContext).this$0.c.r(treeNode, ProductTreeNode.class));
            }
        }

        return treeNodesArray;
    }

    @Override
    public kv4 serialize(final List<TreeNode> treeNodes, final Type type, final yw4 serializationContext) {
        return parseTreeNode(treeNodes, serializationContext);
    }
}
