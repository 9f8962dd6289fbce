package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class containing helper methods for all kinds of operations on a category tree structure
 */
public class CategoryTreeHelper {

    private static final String TAG = "CategoryTreeHelper";

    private CategoryTreeHelper() { }

    /**
     * Traverses the category tree and filters out all products that are not valid within the given time period (in milliseconds)
     *
     * @param categoryTreeNodes the category tree nodes (top level) that are actually treated like nodes in a tree
     * @param saleDateInMillis  the time in milliseconds the products should be valid for
     * @return a new list of tree nodes that represents the original tree with invalid products removed
     */
    public static List<TreeNode> filterProductsBySaleDate(List<TreeNode> categoryTreeNodes, long saleDateInMillis) {
        // Builds a new tree: category nodes are copied, so the input categories are not changed.
        // Kept product nodes are the same instances as in the input.
        ArrayList<TreeNode> filteredTree = new ArrayList<>();
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof ProductTreeNode) {
                ProductTreeNode productNode = (ProductTreeNode) node;
                // Product nodes whose base product is still null are dropped, along with those
                // outside the sale date.
                if (productNode.getBaseProduct() != null && productNode.getBaseProduct().isProductInSaleDateRange(saleDateInMillis)) {
                    filteredTree.add(node);
                }
            } else if (node instanceof CategoryTreeNode) {
                CategoryTreeNode originalCategoryNode = (CategoryTreeNode) node;
                // A category is kept even when all of its products are filtered out, so the result
                // can contain empty categories.
                CategoryTreeNode categoryTreeNode = new CategoryTreeNode(originalCategoryNode.getCategory());
                categoryTreeNode.setItems(filterProductsBySaleDate(originalCategoryNode.getItems(), saleDateInMillis));
                filteredTree.add(categoryTreeNode);
            }
        }
        return filteredTree;
    }

    /**
     * Returns a flattened list of all categories of the tree
     *
     * @param categoryTreeNodes the category tree nodes (top level) that are actually treated like nodes in a tree
     * @return a list of all categories of the tree
     */
    public static List<Category> getAllCategories(List<TreeNode> categoryTreeNodes) {
        // Pre-order traversal: each category comes before its own subcategories.
        ArrayList<Category> allCategories = new ArrayList<>();
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof CategoryTreeNode) {
                CategoryTreeNode categoryNode = (CategoryTreeNode) node;
                allCategories.add(categoryNode.getCategory());
                allCategories.addAll(getAllCategories(categoryNode.getItems()));
            }
        }
        return allCategories;
    }

    /**
     * Returns a collection of all ProductIdentifiers contained in a category tree
     *
     * @param categoryTreeNodes a list of TreeNode objects as parsed from tree JSON
     * @return list of all product identifiers contained in the tree
     */
    public static List<ProductIdentifier> getAllProductIdentifiersFromTree(List<TreeNode> categoryTreeNodes) {
        // Product identifiers are collected in depth-first order. A product that appears in
        // several categories is listed once for each occurrence.
        ArrayList<ProductIdentifier> productIdentifiers = new ArrayList<>();
        for (TreeNode treeNode : categoryTreeNodes) {
            if (treeNode instanceof CategoryTreeNode) {
                categoryTreeNodes = ((CategoryTreeNode) treeNode).getItems();
                productIdentifiers.addAll(getAllProductIdentifiersFromTree(categoryTreeNodes));
            } else if (treeNode instanceof ProductTreeNode) {
                ProductIdentifier identifier = ((ProductTreeNode) treeNode).getProductIdentifier();
                productIdentifiers.add(identifier);
            }
        }
        return productIdentifiers;
    }

    /**
     * Collects and returns all {@link Category} objects from the category tree nodes that contain the given product
     *
     * @param categoryTreeNodes the category tree nodes (top level) that are actually treated like nodes in a tree
     * @param baseProduct       the product
     * @return the list of all categories that include the given product
     */
    public static List<Category> getCategoriesOfProduct(List<TreeNode> categoryTreeNodes, BaseProduct baseProduct) {
        return getCategoriesOfProduct(categoryTreeNodes, baseProduct.getProductIdentifier());
    }

    /**
     * Returns the category from a freshly parsed category tree that matches the given category object by accessing the
     * category via targetCategory.getIdentifier()
     *
     * @param categoryTreeNodes the category tree nodes (top level) that are actually treated like nodes in a tree
     * @param identifier        the identifier of the category in question
     * @return the category or null if it's not part of the newtree
     */
    public static Category getCategory(List<TreeNode> categoryTreeNodes, CategoryIdentifier identifier) {
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof CategoryTreeNode) {
                Category condidateCategory = ((CategoryTreeNode) node).getCategory();
                if (condidateCategory.getIdentifier().equals(identifier)) {
                    return condidateCategory;
                } else if (hasCategory(((CategoryTreeNode) node).getItems(), identifier)) {
                    return getCategory(((CategoryTreeNode) node).getItems(), identifier);
                }
            }
        }
        return null;
    }

    /**
     * Traverses the tree and searches the new list of items that has to be inserted into the provided category
     *
     * @param treeNodes   the TreeNode list to traverse
     * @param categoryTag the category to find the subitems of
     * @return a list of products and categories that has to be inserted into the currently clicked item
     */
    public static List<TreeNode> getTreeLevel(List<TreeNode> treeNodes, CategoryIdentifier categoryTag) {
        // A null list gives an empty result instead of an exception.
        if (treeNodes == null) {
            return new ArrayList<>(); //return empty list
        }
        for (TreeNode node : treeNodes) {
            if (node instanceof CategoryTreeNode) {
                CategoryTreeNode categoryNode = (CategoryTreeNode) node;
                if (categoryNode.getCategory().getIdentifier().equals(categoryTag)) {
                    // Returns the category's own item list, not a copy, so changes to it affect
                    // the tree.
                    return categoryNode.getItems();
                }
                List<TreeNode> treeLevel = getTreeLevel(categoryNode.getItems(), categoryTag);
                // An empty result also means "not found here", so a matching but empty subcategory
                // does not stop the search.
                if (!treeLevel.isEmpty()) {
                    return treeLevel; //value found in one of the lower tree levels
                }
            }
        }
        // An empty list means either that no category matched or that the matching category has no
        // items.
        return new ArrayList<>(); //return empty list
    }

    /**
     * Parses the tree JSON string to a category tree structure
     *
     * @param treeJSON the JSON string to parse
     * @return the category tree containing CategoryTreeNode and ProductTreeNode objects
     */
    public static List<TreeNode> getTreeNodes(String treeJSON) {
        // treeJSON must not be null, because equals is called on it. An empty string gives an
        // empty tree without calling the parser.
        if (treeJSON.equals("")) {
            return new ArrayList<>();
        }
        try {
            return GsonUtils.getGson().fromJson(treeJSON, GsonUtils.treeListType);
        } catch (JsonParseException jsonEx) {
            // Malformed JSON is logged and yields an empty tree, so callers cannot tell it apart
            // from an empty tree.
            LogCat.e(TAG, jsonEx.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Returns if a category is contained within a tree
     *
     * @param categoryTreeNodes        the tree to search for the category
     * @param categoryIdentifierToFind the identifier of the category to search for
     * @return true if tree contains the category, otherwise false
     */
    public static boolean hasCategory(List<TreeNode> categoryTreeNodes, CategoryIdentifier categoryIdentifierToFind) {
        // Depth-first search that stops at the first match, at any depth.
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof CategoryTreeNode) {
                CategoryTreeNode categoryNode = (CategoryTreeNode) node;
                if (categoryNode.getCategory().getIdentifier().equals(categoryIdentifierToFind)) {
                    return true;
                }
                if (hasCategory(categoryNode.getItems(), categoryIdentifierToFind)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns if a product is contained within a tree
     *
     * @param categoryTreeNodes         the tree to search for the category
     * @param productIdentifierToSearch the product identifier of the category to search for
     * @return true if tree contains the product, otherwise false
     */
    public static boolean hasProduct(List<TreeNode> categoryTreeNodes, ProductIdentifier productIdentifierToSearch) {
        // Compares only product identifiers; the base product data attached to a node is ignored.
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof ProductTreeNode) {
                if (((ProductTreeNode) node).getProductIdentifier().equals(productIdentifierToSearch)) {
                    return true;
                }
            } else if (node instanceof CategoryTreeNode) {
                if (hasProduct(((CategoryTreeNode) node).getItems(), productIdentifierToSearch)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Traverses the provided tree and updates the product data within each ProductTreeNode according to the list of BaseProducts.
     * Returns the updated category tree list
     *
     * @param categoryTreeNodes The category tree nodes (top level) that are actually treated like nodes in a tree
     * @param baseProducts      The newly loaded product data
     * @return the updated categoryTreeNodes
     */
    public static List<TreeNode> updateCategoryTree(List<TreeNode> categoryTreeNodes, List<BaseProduct> baseProducts) {
        // Changes the tree in place. The returned list is the same object that was passed in.
        for (TreeNode node : categoryTreeNodes) {
            if (node instanceof CategoryTreeNode) {
                updateCategoryTree(((CategoryTreeNode) node).getItems(), baseProducts);
            } else if (node instanceof ProductTreeNode) {
                ProductTreeNode productNode = (ProductTreeNode) node;
                ProductIdentifier productIdentifierInTree = productNode.getProductIdentifier();
                for (BaseProduct baseProduct : baseProducts) {
                    // If several base products share an identifier, the last one in the list wins.
                    // Nodes with no match keep their previous base product, which may be null.
                    if (productIdentifierInTree.equals(baseProduct.getProductIdentifier())) {
                        productNode.setBaseProduct(baseProduct);
                    }
                }
            }
        }
        return categoryTreeNodes;
    }

    /**
     * Collects and returns all {@link Category} objects from the category tree nodes that contain the given product
     *
     * @param categoryTreeNodes  The category tree nodes (top level) that is actually treated like nodes in a tree
     * @param productIdentifiers The product identifiers
     * @return the list of all categories that include the given product identifiers
     */
    public static List<Category> getCategoriesOfProduct(List<TreeNode> categoryTreeNodes, ProductIdentifier productIdentifiers) {
        return getCategoriesOfProduct(categoryTreeNodes, null, productIdentifiers);
    }

    /**
     * parentNode is the category that directly holds the current list. It is null at the top
     * level, so top-level products add no category.
     */
    private static List<Category> getCategoriesOfProduct(List<TreeNode> categoryTreeNodes, CategoryTreeNode parentNode, ProductIdentifier targetProduct) {
        ArrayList<Category> result = new ArrayList<>();
        // first try to check if the parent tree nodes still exist to prevent NPE
        if (categoryTreeNodes != null && !categoryTreeNodes.isEmpty()) {
            for (TreeNode node : categoryTreeNodes) {
                if (node instanceof CategoryTreeNode) {
                    // search in subcategories
                    CategoryTreeNode categoryTreeNode = (CategoryTreeNode) node;
                    result.addAll(getCategoriesOfProduct(categoryTreeNode.getItems(), categoryTreeNode, targetProduct));
                } else if (node instanceof ProductTreeNode) {
                    // compare product with the ProductTreeNodes to register the parent's category
                    ProductTreeNode productTreeNode = (ProductTreeNode) node;
                    // Only the direct parent category is added, not its ancestors. If the product
                    // appears twice in one category, that category is added twice.
                    if (productTreeNode.getProductIdentifier().equals(targetProduct) && parentNode != null) {
                        result.add(parentNode.getCategory());
                    }
                }
            }
        }
        return result;
    }
}
