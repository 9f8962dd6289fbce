/*
 * Maps category-tree models from the tickeos_models package to the app_models types, field by
 * field. Category conversion hands off to the private identifier and resource converters, while
 * the product identifier passes through unchanged because both sides use the same
 * ProductIdentifier type.
 */
package de.rendavia.mticket.model.product.category_tree;

import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier;
import de.rendavia.mticket.model.product.category_tree.app_models.ResourceIdentifier;
import de.rendavia.mticket.model.product.category_tree.tickeos_models.Product;

/**
 * Utility class for converting the tickeos models to the corresponding app models
 */
public class ProductTreeConverter {

    private ProductTreeConverter() { }

    public static Category convertToAppModelCategory(de.rendavia.mticket.model.product.category_tree.tickeos_models.Category tickeosCategory) {
        // The resource identifier is optional: null stays null and never reaches the resource
        // converter, which would dereference it. The name and description are passed on as they
        // are.
        return new Category(
                convertToAppModelCategoryIdentifier(tickeosCategory.getCategoryIdentifier()),
                tickeosCategory.getCategoryName(),
                tickeosCategory.getCategoryDescription(),
                tickeosCategory.getResourceIdentifier() != null ? convertToAppModelResourceIdentifier(tickeosCategory.getResourceIdentifier()) : null);
    }

    private static CategoryIdentifier convertToAppModelCategoryIdentifier(de.rendavia.mticket.model.product.category_tree.tickeos_models.CategoryIdentifier tickeosCategoryIdentifier) {
        // Carries id and type over unchanged; the tickeos identifier must not be null.
        return new CategoryIdentifier(tickeosCategoryIdentifier.getId(), tickeosCategoryIdentifier.getType());
    }

    public static ProductIdentifier convertToAppModelProductIdentifier(Product tickeosProduct) {
        // No new object is built here; the caller gets whatever the tickeos product returns.
        return tickeosProduct.getProductIdentifier();
    }

    private static ResourceIdentifier convertToAppModelResourceIdentifier(de.rendavia.mticket.model.product.category_tree.tickeos_models.ResourceIdentifier tickeosResourceIdentifier) {
        return new ResourceIdentifier(tickeosResourceIdentifier.getType(), tickeosResourceIdentifier.getPath());
    }
}
