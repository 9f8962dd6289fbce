/*
 * A product can be saved as a favorite only if it exists, the active backend supports favorites,
 * and the product is saleable, not external and marked storable.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.model.product.BaseProduct

internal fun isCurrentProductStorableAsFavorite(product: BaseProduct?): Boolean {
    return product != null
            && BackendManager.getActiveBackend().hasFeatureFavorites()
            && !product.isUnsaleable
            && !product.isExternalProduct
            && product.isStorableAsFavorite
}
