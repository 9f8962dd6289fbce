/*
 * Rebuilds the product list shown by the home-screen products widget as a WorkManager coroutine
 * job. doWork injects the repositories and prefs, creates the item peer and stores the current
 * uptime. createItems then collects at most ten entries into mWidgetItems: favorites first, then
 * personal top sellers, and server top sellers only when neither of the first two added anything.
 * performProductsUpdate drops favorite and top-seller entries without a cart product, hands the
 * list to the peer, stores each entry's cart product JSON and price, and asks the widget provider
 * to refresh. createItems must run first, because the cart lookups read mFavorites and
 * mPersonalTopSellers, which it fills.
 */
package de.rendavia.mticket.services.widget

import android.content.Context
import android.os.SystemClock

import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.BasePersonalTopSeller
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier
import de.rendavia.mticket.model.widget.AppWidgetItem
import de.rendavia.mticket.request.product.ProductEndpointResponse
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper

import javax.inject.Inject

internal class ProductsWidgetUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    private val tag = "ProductsWidgetUpdateWorker"

    /**
     * Upper bound on widget entries; each source loop stops once mPos reaches it.
     */
    private val maxItems = 10
    private var mFavorites: List<BaseFavorite> = ArrayList()
    private var mPersonalTopSellers: MutableList<BasePersonalTopSeller> = ArrayList()
    private val mWidgetItems: MutableList<AppWidgetItem> = ArrayList()
    /**
     * Next position to assign and also the number of entries added so far, shared by all three
     * sources and the server callback.
     */
    private var mPos = 0
    /**
     * Assigned in doWork before performProductsUpdate runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemPeer: AppWidgetItemPeer

    @Inject
    lateinit var sharedPrefs: SharedPrefsWrapper

    @Inject
    lateinit var mFavoriteRepository: FavoriteRepository

    @Inject
    lateinit var mTopSellerRepository: TopSellerRepository

    private suspend fun createItems() {
        val favorites = mFavoriteRepository.getAll()
        // Positions restart at zero; mWidgetItems is not cleared here, so it relies on each run
        // using a fresh worker instance.
        mPos = 0

        // Stays true only while no favorite or personal top seller has been added, so server top
        // sellers act as a fallback and never mix with the other two sources.
        var fillTopSellerListFromServer = true
        if (BackendManager.getActiveBackend().hasFeatureFavorites()) {
            for (favorite in favorites) {
                val summaryResult = SummaryResult.fromBaseFavorite(favorite)
                val description: String? = summaryResult?.summaryString
                // id -1 (auto generated), scroll 0
                val item = AppWidgetItem(
                    -1L,
                    mPos,
                    0,
                    AppWidgetItem.TYPE_FAVORITE,
                    favorite.favoriteId.toString(),
                    null,
                    favorite.favoriteName,
                    description
                )

                mWidgetItems.add(item)
                mPos++
                fillTopSellerListFromServer = false

                // With twelve favorites only the first ten become entries; mFavorites still
                // receives all twelve at the end of createItems.
                if (mPos >= maxItems) {
                    break
                }
            }
        }

        // Example: eight favorites leave room for two more, so if three top sellers come back the
        // first two are added, mPos hits ten and the loop stops.
        if (mPos < maxItems && BackendManager.getActiveBackend().hasFeaturePersonalTopseller()) {
            val personalTopSellers = mTopSellerRepository.getTopThree()
            for (topSeller in personalTopSellers) {
                // id -1 (auto generated), scroll 0
                val item = AppWidgetItem(
                    -1L,
                    mPos,
                    0,
                    AppWidgetItem.TYPE_PERSONAL_TOPSELLER,
                    topSeller.personalTopSellerId.toString(),
                    null,
                    topSeller.personalTopSellerName,
                    topSeller.personalTopSellerTicketDescription
                )

                mWidgetItems.add(item)
                mPos++
                fillTopSellerListFromServer = false

                if (mPos >= maxItems) {
                    break
                }
            }
            // Every returned top seller is kept, including any skipped by the cap, so later cart
            // lookups search the full set.
            mPersonalTopSellers.addAll(personalTopSellers)
        }

        if (mPos < maxItems && fillTopSellerListFromServer) {
            fillServerTopSellerList()
        }

        // Assigned only after both loops; getCartProductByPos searches this list, so the
        // assignment has to come before performProductsUpdate.
        this.mFavorites = favorites
    }

    private fun fillServerTopSellerList() {
        val productRepository = ProductRepositoryWrapperImpl(applicationContext)
        // The lambda appends to the same mWidgetItems and continues from the current mPos, so
        // server entries follow any earlier ones and obey the same ten-entry cap; a null list adds
        // nothing.
        val callback: (List<BaseProduct>?) -> Unit = { topSellers ->
            for (product in topSellers.orEmpty()) {
                // id -1 (auto generated), scroll 0
                val item = AppWidgetItem(
                    -1L,
                    mPos,
                    0,
                    AppWidgetItem.TYPE_PRODUCT,
                    product.productIdentifier.serializedJsonString,
                    null,
                    product.ticketName,
                    product.ticketDescription
                )

                mWidgetItems.add(item)
                mPos++

                if (mPos >= maxItems) {
                    break
                }
            }
        }
        productRepository.getProductsByIdentifierList(
            serverTopSellerProductIdentifier,
            callback
        )
    }

    /**
     * The argument is an index into mWidgetItems, so it has to be below its size. TYPE_PRODUCT and
     * unmatched ids give null. If several entries share an id, the last match wins.
     */
    private fun getCartProductByPos(pos: Int): CartProduct? {
        var result: CartProduct? = null
        val item = mWidgetItems[pos]
        if (item.type == AppWidgetItem.TYPE_FAVORITE) {
            for (favorite in mFavorites) {
                // Converted to Long before the comparison with the item's favorite id.
                if (favorite.favoriteId.toLong() == item.favoriteId) {
                    result = favorite.cartProduct
                }
            }
        } else if (item.type == AppWidgetItem.TYPE_PERSONAL_TOPSELLER) {
            for (topSeller in mPersonalTopSellers) {
                if (topSeller.personalTopSellerId == item.personalTopSellerId) {
                    // A top seller without a ticket action yields null, which makes
                    // performProductsUpdate drop that entry.
                    val action = topSeller.ticketAction
                    result = action?.cartProduct
                }
            }
        }
        return result
    }

    /**
     * Recomputed on every access: it reads the cached category tree JSON from shared preferences
     * and returns the product identifiers found under the "topseller"/"tickeos" level.
     */
    private val serverTopSellerProductIdentifier: List<ProductIdentifier>
        get() {
            // Get it from stored static value.
            val response =
                GsonUtils.getGson().fromJson(
                    SharedPrefs.readString(
                        applicationContext,
                        MobileShopPrefKey.CATEGORIES_TREE,
                        ""
                    ),
                    ProductEndpointResponse::class.java
                )

            // Get all top sellers.
            return if (response == null) {
                // When parsing yields no response, an empty identifier list is passed to the
                // repository.
                ArrayList()
            } else CategoryTreeHelper.getAllProductIdentifiersFromTree(
                CategoryTreeHelper.getTreeLevel(
                    response.categoryTree,
                    CategoryIdentifier("topseller", "tickeos")
                )
            )
        }

    /**
     * The return value is false on both paths, and doWork ignores it.
     */
    private fun performProductsUpdate(): Boolean {
        if (mWidgetItems.isEmpty()) {
            // With nothing collected, stored items are deleted and the widget is refreshed, and
            // the method returns without calling replaceList or updateItem.
            mItemPeer.deleteAll(null, true)
            updateList()
            return false
        } else {
            // Filter items that do not have cartProducts.
            var i = 0
            while (i < mWidgetItems.size) {
                // Server products (TYPE_PRODUCT) have no cart product to look up, so only favorites and
                // personal top sellers are dropped here. After a removal the next item shifts into
                // slot i, and the decrement makes the loop check that slot again.
                if (getCartProductByPos(i) == null && mWidgetItems[i].type != AppWidgetItem.TYPE_PRODUCT) {
                    mWidgetItems.removeAt(i)
                    i--
                }
                i++
            }
        }
        // The peer receives the filtered list first; updateItem then hands it each item again
        // after setting its data string and price.
        mItemPeer.replaceList(mWidgetItems)

        // Update items data individually.
        val maxPos = mWidgetItems.size
        // Positions index the filtered list, so getCartProductByPos(pos) looks up the same entry
        // that is passed as item.
        for (pos in 0 until maxPos) {
            val item = mWidgetItems[pos]
            // updateItem returns true in every case, so every remaining entry is processed.
            if (!updateItem(pos, item)) {
                break
            }
        }
        updateList()
        return false
    }

    /**
     * Looks up the cart product again by position, stores it on the item as Gson JSON, sets the
     * price text when one exists, and writes the item through the peer.
     */
    private fun updateItem(pos: Int, item: AppWidgetItem): Boolean {
        val hasProduct: Boolean
        val cartProduct = getCartProductByPos(pos)
        hasProduct = true
        if (cartProduct == null) {
            item.dataString =
                GsonUtils.getGson().toJson(cartProduct, CartProduct::class.java)
        } else {
            item.dataString =
                GsonUtils.getGson().toJson(cartProduct, CartProduct::class.java)
            // Without a price, the price field is left unchanged.
            if (cartProduct.price != null) {
                item.price = cartProduct.price.toString()
            }
        }
        mItemPeer.insert(item)
        return hasProduct
    }

    private fun updateList() {
        // Every path through performProductsUpdate ends here, so the widget is refreshed even when
        // the list is empty.
        ProductsAppWidgetProvider.refreshProductsList(applicationContext)
    }

    companion object {
        /**
         * Both keys start with the fully qualified class name, which keeps them distinct from keys
         * defined by other classes.
         */
        @JvmStatic
        val ACTION_STATE_CHANGE: String = ProductsWidgetUpdateWorker::class.java.name + ".STATE_CHANGE"

        @JvmStatic
        val EXTRA_WIDGET_TYPE: String = ProductsWidgetUpdateWorker::class.java.name + ".WIDGET_TYPE"

        /**
         * Unique work is keyed by the class name; with REPLACE, a new request cancels any pending
         * or running update under that name, so only one update is active at a time.
         */
        fun scheduleWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val workRequest =
                OneTimeWorkRequest.Builder(ProductsWidgetUpdateWorker::class.java).build()
            workManager.enqueueUniqueWork(
                ProductsWidgetUpdateWorker::class.java.name,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }

    override suspend fun doWork(): Result {
        // Injection has to happen first, because sharedPrefs and both repositories are lateinit
        // and are used below.
        MainComponentLocator.getMainComponent(applicationContext).inject(this)

        LogCat.v(tag, "doWork()")
        mItemPeer = AppWidgetItemPeer(applicationContext)

        // Update uptime
        sharedPrefs.putLongPreference(
            MobileShopPrefKey.WIDGET_UPDATE_UPTIME,
            SystemClock.uptimeMillis()
        )

        // Collect favorites, personal top sellers and server top sellers.
        createItems()
        performProductsUpdate()
        // Success is reported however many entries were found, including none.
        return Result.success()
    }
}
