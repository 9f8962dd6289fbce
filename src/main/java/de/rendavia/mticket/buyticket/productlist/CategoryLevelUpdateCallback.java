package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.app_models.Category;

public interface CategoryLevelUpdateCallback {

    /**
     * @param category the category opened, or null when the level is left for a product
     * @param isRemove true when the level is left rather than entered
     */
    void updateCategoryLevel(Category category, boolean isRemove);
}
