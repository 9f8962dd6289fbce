package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeConverter;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Category;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.qt9;
import haf.su4;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSON array of typed nodes into a TreeNode list. Categories nest further nodes through
 * their "items" arrays, to any depth.
 */
public class CategoryTreeDeserializer implements iv4<List<TreeNode>> {

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_ITEMS = "items";

    /**
     * Set on every deserialize call so the recursive helper can hand single nodes back to the
     * context.
     */
    private hv4 jsonDeserializationContext;

    private List<TreeNode> parseCategoriesFromJsonArray(final kv4 categoriesJsonElement) {
        return parseCategoriesFromJsonArrayRecursively(categoriesJsonElement.d());
    }

    private List<TreeNode> parseCategoriesFromJsonArrayRecursively(final su4 categoriesJsonArray) {
        final List<TreeNode> treeNodeList = new ArrayList<>();

        for (final kv4 jsonTreeNode : categoriesJsonArray) {
            final TreeNode treeNode;
            // The context decides the concrete TickeosNode. A result that is neither Product nor
            // Category, null included, is dropped from the list.
            TickeosNode tickeosNode = (TickeosNode) ((qt9.a) jsonDeserializationContext).a(jsonTreeNode, TickeosNode.class);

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

                // A category without "items" is left with no items set here. An empty array gives
                // an empty child list.
                if (jsonTreeNode.e().x(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS)) {
                    ((CategoryTreeNode) treeNode).setItems(
                            // recursion here
                            parseCategoriesFromJsonArrayRecursively(
                                    jsonTreeNode.e().u(CATEGORY_TREE_JSON_IDENTIFIER_ITEMS).d()
                            )
                    );
                }

            } else {
                continue;
            }

            treeNodeList.add(treeNode);
        }

        return treeNodeList;
    }

    @Override
    public List<TreeNode> deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        this.jsonDeserializationContext = context;

        return parseCategoriesFromJsonArray(json);
    }
}
