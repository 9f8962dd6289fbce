/*
 * Bridges callback-style callers to the favorite repository: each method runs its repository call
 * in a new coroutine on the IO dispatcher, then hands the result to the caller's callback on the
 * main dispatcher. Both dependencies are field-injected during construction, and both methods rely
 * on that injection.
 */
package de.rendavia.mticket.buyticket.favorite

import android.content.Context
import de.rendavia.mticket.buyticket.product.FavoriteSavedCallback
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteRepositoryWrapperImpl(context: Context) : FavoriteRepositoryWrapper {

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        // Must run before either method is used, because the lateinit fields throw if read before
        // injection.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun addFavorite(name: String, productIdentifier: ProductIdentifier, action: TicketAction, summaryResult: SummaryResult?, callback: FavoriteSavedCallback) {
        // Insert on the IO dispatcher, report the result on the main dispatcher
        CoroutineScope(coDispatchers.io).launch {

            val favorite = BaseFavorite()
            favorite.favoriteName = name
            favorite.productIdentifier = productIdentifier
            // The summary is stored as its Gson JSON text, and a null summary leaves this field
            // null.
            favorite.favoriteJsonFieldSummary = summaryResult?.let { GsonUtils.getGson().toJson(it) }
            favorite.ticketAction = action

            // The repository's return code goes to the callback unchanged.
            val returnCode = favoriteRepository.insert(favorite)

            withContext(coDispatchers.main) {
                callback.onFavoriteSaved(returnCode)
            }
        }
    }

    override fun getFavoriteById(id: Int, callback: FavoriteLoadedCallback) {
        CoroutineScope(coDispatchers.io).launch {

            val fav = favoriteRepository.getById(id)

            // The loaded favorite is passed to the callback exactly as the repository returned it.
            withContext(coDispatchers.main) {
                callback.onFavoriteLoaded(fav)
            }
        }
    }
}
