package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import haf.hv4;
import haf.iv4;
import haf.kv4;
import haf.mw4;
import haf.qt9;
import haf.su4;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Accepts either a bare array of category nodes or an object with "categories" and "products"
 * arrays.
 */
public class ProductEndpointResponseDeserializer implements iv4<ProductEndpointResponse> {

    private static final String TAG = "ProductEndpointResponseDeserializer";

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES = "categories";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS = "products";

    private su4 getCategoriesJsonArray(final kv4 json) {
        final su4 categoriesJsonArray;

        // From an object, "categories" must be an array or absent. Absent gives null, and any
        // other element makes the cast throw.
        if (json instanceof su4) {
            categoriesJsonArray = json.d();
        } else {
            // an object holds both categories and products,
            // only the categories are needed to parse the category tree
            categoriesJsonArray = (su4) json.e().a.get(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES);
        }
        return categoriesJsonArray;
    }

    private List<TreeNode> parseArray(final hv4 context, final su4 treeNode) {

        List<TreeNode> treeNodeList = new ArrayList<>();
        // A null array, such as a missing "categories", gives an empty list.
        if (treeNode != null) {
            for (kv4 jsonTreeNode : treeNode) {
                TreeNode tree = (TreeNode) ((qt9.a) context).a(jsonTreeNode, TreeNode.class);
                treeNodeList.add(tree);
            }
        }

        return treeNodeList;
    }

    /**
     * Products are read only from an object. Any failure is logged and yields an empty list, so a
     * bad products part never fails the response.
     */
    private List<BaseProduct> parseProducts(final hv4 context, final kv4 json) {
        List<BaseProduct> products = new ArrayList<>();
        if (json instanceof mw4) {
            try {
                final su4 jsonArray = (su4) json
                        .e()
                        .a.get(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS);

                final BaseProduct[] productsArray = (BaseProduct[]) ((qt9.a) context).a(jsonArray, BaseProduct[].class);

                if (productsArray != null) {
                    // Arrays.asList returns a fixed-size list backed by the array.
                    products = Arrays.asList(productsArray);
                }
            } catch (Exception e) {
                LogCat.e(TAG, "Failed parsing products: " + e.getMessage());
            }
        }

        return products;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ProductEndpointResponse deserialize(final kv4 json, final Type typeOfT, final hv4 context) {
        final List<BaseProduct> products = parseProducts(context, json);

        final su4 categoriesJsonArray = getCategoriesJsonArray(json);

        // First parses via GsonUtils.treeListType. If that gives null or nothing, each node is
        // parsed singly as TreeNode.
        List<TreeNode> categories = (List<TreeNode>) ((qt9.a) context).a(categoriesJsonArray, GsonUtils.treeListType);
        if (categories == null || categories.isEmpty()) {
            categories = parseArray(context, categoriesJsonArray);
        }

        return new ProductEndpointResponse(products, categories);
    }
}
