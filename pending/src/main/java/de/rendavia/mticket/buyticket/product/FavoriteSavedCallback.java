package de.rendavia.mticket.buyticket.product;

/**
 * Receives the result of saving a favourite.
 */
public interface FavoriteSavedCallback {
    void onFavoriteSaved(Integer saveResult);
}
