package de.rendavia.mticket.buyticket.product;

public interface FavoriteSavedCallback {

    /**
     * @param status 1 when the favourite was saved, 0 when saving failed, another value when a
     *               favourite of that name exists
     */
    void onFavoriteSaved(Integer status);
}
