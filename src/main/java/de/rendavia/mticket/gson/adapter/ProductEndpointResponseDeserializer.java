/*
 * Builds a ProductEndpointResponse from either a bare array of category nodes or an object holding
 * "categories" and "products". Products are read only in the object form; any failure there is
 * logged and leaves an empty list. Categories are first read through the context as
 * GsonUtils.treeListType. If that gives null or an empty list, each element is read one by one as
 * TreeNode. Products are read on their own, so a broken products array does not stop the
 * categories from being read.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductEndpointResponseDeserializer implements JsonDeserializer<ProductEndpointResponse> {

    private static final String TAG = "ProductEndpointResponseDeserializer";

    private static final String CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES = "categories";
    private static final String CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS = "products";

    private JsonArray getCategoriesJsonArray(final JsonElement json) {
        final JsonArray categoriesJsonArray;

        if (json instanceof JsonArray) {
            categoriesJsonArray = json.getAsJsonArray();
        } else {
            // an object holds both categories and products,
            // only the categories are needed to parse the category tree
            categoriesJsonArray = (JsonArray) json.getAsJsonObject().get(CATEGORY_TREE_JSON_IDENTIFIER_CATEGORIES);
        }
        return categoriesJsonArray;
    }

    /**
     * A null array gives an empty list, so an object without "categories" still yields a usable,
     * empty category list.
     */
    private List<TreeNode> parseArray(final JsonDeserializationContext context, final JsonArray treeNode) {

        List<TreeNode> treeNodeList = new ArrayList<>();
        if (treeNode != null) {
            for (JsonElement jsonTreeNode : treeNode) {
                // Each element goes through whatever the context uses for TreeNode. A null result
                // is added as it is, so the list can contain nulls.
                TreeNode tree = context.deserialize(jsonTreeNode, TreeNode.class);
                treeNodeList.add(tree);
            }
        }

        return treeNodeList;
    }

    private List<BaseProduct> parseProducts(final JsonDeserializationContext context, final JsonElement json) {
        List<BaseProduct> products = new ArrayList<>();
        if (json instanceof JsonObject) {
            try {
                // Without a "products" key the cast gives null, and deserializing null gives a
                // null array, so products stays empty. A non-array value throws
                // ClassCastException, which the catch below logs.
                final JsonArray jsonArray = (JsonArray) json
                        .getAsJsonObject()
                        .get(CATEGORY_TREE_JSON_IDENTIFIER_PRODUCTS);

                final BaseProduct[] productsArray = context.deserialize(jsonArray, BaseProduct[].class);

                if (productsArray != null) {
                    // Arrays.asList returns a fixed-size list backed by the array, so adding to or
                    // removing from products later throws UnsupportedOperationException.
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
    public ProductEndpointResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        final List<BaseProduct> products = parseProducts(context, json);

        final JsonArray categoriesJsonArray = getCategoriesJsonArray(json);

        // When categoriesJsonArray is null this gives null, which sends the flow into the fallback
        // below.
        List<TreeNode> categories = context.deserialize(categoriesJsonArray, GsonUtils.treeListType);
        // The fallback also runs when the list-type read succeeded but returned no nodes. For an
        // empty array it returns another empty list.
        if (categories == null || categories.isEmpty()) {
            categories = parseArray(context, categoriesJsonArray);
        }

        return new ProductEndpointResponse(products, categories);
    }
}
