package de.rendavia.mticket.buyticket.favorite;

import de.rendavia.mticket.model.SummaryResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.BaseFavorite;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

/**
 * The FavoriteRepository interface is used to store and retrieve {@link BaseFavorite}s.
 */
public interface FavoriteRepository {
    /**
     * insert returns these codes as plain ints, so callers compare against these exact values.
     * Renumbering them changes how callers read the results.
     */
    int RESULT_CODE_ERROR = 0;
    int RESULT_CODE_OK = 1;
    int RESULT_CODE_EXISTS = 2;

    /**
     * @param favorite BaseFavorite
     */
    Object deleteFavorite(BaseFavorite favorite, Continuation<? super Unit> continuation);
    
    /**
     * @param favorite BaseFavorite
     * @return RESULT_CODE_OK on success, RESULT_CODE_ERROR on error and
     *         RESULT_CODE_EXISTS if a favorite with this name already exists.
     */
    Object insert(BaseFavorite favorite, Continuation<? super Integer> continuation);

    /**
     * @param favorite BaseFavorite
     */
    Object updateFavorite(BaseFavorite favorite, SummaryResult summaryResult, CartProduct cartProduct, Continuation<? super Unit> continuation);

    /**
     * Remove a {@link BaseFavorite}.
     *
     * @param favorite {@link BaseFavorite} to remove
     */
    Object removeFavorite(BaseFavorite favorite, Continuation<? super Unit> continuation);

    /**
     * @param id int
     * @return BaseFavorite or null
     */
    Object getById(final int id, Continuation<? super BaseFavorite> continuation);

    /**
     * Retrieves a {@link BaseFavorite} with a specific favorite name.
     *
     * @param name String complete favorite name of the queried {@link BaseFavorite}
     * @return BaseFavorite or null
     */
    Object getByName(String name, Continuation<? super BaseFavorite> continuation);

    /**
     * @return List<BaseFavorite>
     */
    Object getAll(Continuation<? super List<? extends BaseFavorite>> continuation);

    /**
     * Unlike the other methods, this takes no continuation and returns immediately.
     */
    Flow<List<BaseFavorite>> getAllAsFlow();

    /**
     * Deletes all Favorites that don't match with any existing product
     */
    Object deleteFavoritesNotMatchingAProduct(Continuation<? super Unit> continuation);

    /**
     * Removes every stored favorite, whatever product or ticket user it belongs to.
     */
    Object deleteAll(Continuation<? super Unit> continuation);

    Object deleteFavoriteWithTicketUserId(long ticketUserId, Continuation<? super Unit> continuation);

    /**
     * Rename a {@link BaseFavorite}
     *
     * @param baseFavorite {@link BaseFavorite}
     */
    Object renameFavorite(BaseFavorite baseFavorite, Continuation<? super Unit> continuation);

}
