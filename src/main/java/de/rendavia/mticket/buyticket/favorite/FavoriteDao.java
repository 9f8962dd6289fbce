package de.rendavia.mticket.buyticket.favorite;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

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
    Object getAll(Continuation<? super List<BaseFavoriteEntity>> continuation);

    /**
     * Retrieve all the favorites as a flow.
     *
     * @return flow of the list of {@link BaseFavoriteEntity}
     */
    Flow<List<BaseFavoriteEntity>> getAllAsFlow();

    /**
     * Retrieve the favorite by id, which is unique.
     *
     * @param id
     * @return FavoriteEntity
     */
    Object getById(int id, Continuation<? super BaseFavoriteEntity> continuation);

    /**
     * Retrieve favorite by name.
     *
     * @param name
     * @return FavoriteEntity
     */
    Object getByName(String name, Continuation<? super BaseFavoriteEntity> continuation);

    /**
     * Insert favorite entity.
     * Using abort strategy.
     *
     * @param favoriteEntity
     * @return void object.
     */
    Object insert(BaseFavoriteEntity favoriteEntity, Continuation<? super Unit> continuation);

    /**
     * Delete favorite entity by id.
     *
     * @param id
     * @return void object.
     */
    Object deleteById(int id, Continuation<? super Unit> continuation);

    /**
     * Update name, product identifier, field summary and next action of a favorite.
     *
     * @param id
     * @param favoriteName
     * @param productIdentifier
     * @return void object
     */
    Object update(int id, String favoriteName, String productIdentifier, String favoriteFieldSummary, String nextActionType, String nextAction, Continuation<? super Unit> continuation);

    // Removes every favorite, unlike deleteById, which touches at most one row.
    Object deleteAll(Continuation<? super Unit> continuation);

    // Changes only the name column. Unlike update, it leaves every other column as stored.
    Object updateName(int id, String favoriteName, Continuation<? super Unit> continuation);

    // Each list entry becomes one bound value inside a NOT IN list. The full condition is in the
    // implementation.
    Object deleteFavoritesNotMatchingAProduct(List<String> productIdentifiers, Continuation<? super Unit> continuation);
}
