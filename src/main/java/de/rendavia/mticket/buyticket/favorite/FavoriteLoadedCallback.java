/*
 * Callback that receives a loaded favorite, or null when none was found.
 */
package de.rendavia.mticket.buyticket.favorite;

import androidx.annotation.Nullable;

import de.rendavia.mticket.model.product.BaseFavorite;

public interface FavoriteLoadedCallback {

    void onFavoriteLoaded(@Nullable final BaseFavorite favorite);
}
