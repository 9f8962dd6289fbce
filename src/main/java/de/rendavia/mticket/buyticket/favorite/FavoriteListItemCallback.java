/*
 * Single-method callback through which a tapped favorite is passed on.
 */
package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.model.product.BaseFavorite;

@FunctionalInterface
public interface FavoriteListItemCallback {
    void onClick(BaseFavorite favorite);
}
