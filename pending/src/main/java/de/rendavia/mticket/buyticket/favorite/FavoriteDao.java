package de.rendavia.mticket.buyticket.favorite;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

/**
 * Lists all the repository methods related to {@link BaseFavoriteEntity}.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface FavoriteDao {

    /**
     * Retrieve all the favorites.
     *
     * @param continuation
     * @return List of {@link BaseFavoriteEntity}
     */
    Object getAll(g01<? super List<BaseFavoriteEntity>> continuation);

    /**
     * Retrieve all the favorites as a flow.
     *
     * @return flow of the list of {@link BaseFavoriteEntity}
     */
    ih2<List<BaseFavoriteEntity>> getAllAsFlow();

    /**
     * Retrieve the favorite by id, which is unique.
     *
     * @param id
     * @return FavoriteEntity
     */
    Object getById(int id, g01<? super BaseFavoriteEntity> continuation);

    /**
     * Retrieve favorite by name.
     *
     * @param name
     * @return FavoriteEntity
     */
    Object getByName(String name, g01<? super BaseFavoriteEntity> continuation);

    /**
     * Insert favorite entity.
     * Using abort strategy.
     *
     * @param favoriteEntity
     * @return void object.
     */
    Object insert(BaseFavoriteEntity favoriteEntity, g01<? super xy9> continuation);

    /**
     * Delete favorite entity by id.
     *
     * @param id
     * @return void object.
     */
    Object deleteById(int id, g01<? super xy9> continuation);

    /**
     * Update name, product identifier, field summary and next action of a favorite.
     *
     * @param id
     * @param favoriteName
     * @param productIdentifier
     * @return void object
     */
    Object update(int id, String favoriteName, String productIdentifier, String favoriteFieldSummary, String nextActionType, String nextAction, g01<? super xy9> continuation);

    // Removes every favorite, unlike deleteById, which touches at most one row.
    Object deleteAll(g01<? super xy9> continuation);

    // Changes only the name column. Unlike update, it leaves every other column as stored.
    Object updateName(int id, String favoriteName, g01<? super xy9> continuation);

    // Each list entry becomes one bound value inside a NOT IN list. The full condition is in the
    // implementation.
    Object deleteFavoritesNotMatchingAProduct(List<String> productIdentifiers, g01<? super xy9> continuation);
}
