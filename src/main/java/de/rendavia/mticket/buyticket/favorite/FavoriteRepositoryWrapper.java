package de.rendavia.mticket.buyticket.favorite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.buyticket.product.FavoriteSavedCallback;
import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.ticket.action.TicketAction;

/**
 * A callback-based front for saving and loading favorites.
 */
public interface FavoriteRepositoryWrapper {

    /**
     * Save a new {@link BaseFavorite}.
     *
     * @param title         String addressable title of the {@link BaseFavorite}
     * @param savedCallback FavoriteSavedCallback to receive the result
     */
    void addFavorite(@NonNull String title, @NonNull ProductIdentifier productIdentifier, @NonNull TicketAction ticketAction, @Nullable SummaryResult summaryResult, @NonNull FavoriteSavedCallback savedCallback);

    /**
     * Load the {@link BaseFavorite} with the given id.
     *
     * @param id       int
     * @param callback FavoriteLoadedCallback to receive the result
     */
    void getFavoriteById(int id, FavoriteLoadedCallback callback);

}
