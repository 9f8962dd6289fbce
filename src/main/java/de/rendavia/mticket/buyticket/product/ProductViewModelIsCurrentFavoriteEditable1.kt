/*
 * True only when editing is allowed and a current favorite exists; a null favorite yields false.
 */
package de.rendavia.mticket.buyticket.product

import de.rendavia.mticket.model.product.BaseFavorite

internal fun isCurrentFavoriteEditable(editable: Boolean, currentFavorite: BaseFavorite?): Boolean {
    return editable && currentFavorite != null
}
