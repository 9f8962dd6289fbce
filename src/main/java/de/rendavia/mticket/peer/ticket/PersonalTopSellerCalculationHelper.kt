/*
 * Rebuilds the stored personal top seller list from the user's purchased tickets.
 * calculatePersonalTopSeller reads the cached category tree, then sanitizeTicketList loads tickets
 * sorted by purchase time and drops those with no next action, those whose product is off sale,
 * and those needing ticket security the active backend cannot provide. The surviving tickets go to
 * calculateNewTopSellerList, which weights them per next-action hash, and the stored entries are
 * then replaced. The work completes only inside nested repository callbacks, so nothing is written
 * until both lookups have delivered their results.
 */
package de.rendavia.mticket.peer.ticket

import android.content.Context

import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryWrapper
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepositoryWrapperImpl
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapper
import de.rendavia.mticket.buyticket.product.ProductRepositoryWrapperImpl
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.product.BasePersonalTopSeller
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.security.SecurityLevel
import de.rendavia.mticket.request.product.ProductEndpointResponse
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs

import java.math.BigDecimal
import java.math.RoundingMode

object PersonalTopSellerCalculationHelper {

    /**
     * Starts the recalculation of the personal top seller list in the database.
     */
    @JvmStatic
    fun calculatePersonalTopSeller(context: Context) {
        val ticketRepository = TicketMetaRepositoryWrapperImpl(context)
        val topSellerRepository: TopSellerRepositoryWrapper =
                TopSellerRepositoryWrapperImpl(context)
        val productRepository: ProductRepositoryWrapper = ProductRepositoryWrapperImpl(context)
        // Falls back to an empty JSON object when no tree is cached; the sanitize call below
        // asserts that the parsed categoryTree is non-null, so a missing tree fails there.
        val apiResponseResult = SharedPrefs.readString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}")
        val apiResponse = GsonUtils.getGson().fromJson(apiResponseResult, ProductEndpointResponse::class.java)
        val categoryTree = apiResponse.categoryTree

        sanitizeTicketList(ticketRepository, productRepository, categoryTree!!, context) { sanitizedList: List<BaseTicketMeta> ->
            val currentBackendKey = BackendManager.getActiveBackend().key
            val newTopSellerList: List<BasePersonalTopSeller> = calculateNewTopSellerList(
                    sanitizedList, currentBackendKey)
            refreshPersonalTopSellerInDatabase(topSellerRepository, newTopSellerList)
        }
    }

    private fun refreshPersonalTopSellerInDatabase(
            topSellerRepository: TopSellerRepositoryWrapper,
            newTopSellerList: List<BasePersonalTopSeller>
    ) {
        // Deleting before inserting drops entries whose hash no longer occurs; reversing the order
        // would erase the fresh list too.
        topSellerRepository.deleteAll() // delete legacy topSellerEntities from database
        topSellerRepository.insertAll(newTopSellerList) // insert new calculated topSellerEntities into database
    }

    private fun sanitizeTicketList(
            ticketRepository: TicketMetaRepositoryWrapper,
            productRepository: ProductRepositoryWrapper,
            categoryTree: List<TreeNode>,
            context: Context,
            listener: (List<BaseTicketMeta>) -> Unit) {
        // The purchase-time order matters, because calculateNewTopSellerList gives earlier list
        // positions larger weights.
        ticketRepository.getAllSortedByPurchaseTime(object : TicketMetaGetAllCallback {
            override fun onTicketMetasLoaded(list: List<BaseTicketMeta>) {
                var sanitizedTicketList = ArrayList<BaseTicketMeta>()
                sanitizedTicketList.addAll(list)
                sanitizedTicketList.removeAll {
                    // topSellerNextAction is null for all bundles and signed ticket types, which don't have a specific TopSeller associated with it
                    it.topSellerNextAction == null
                }
                // removing all tickets that are related to products, which are not on sale anymore
                val productIdentifiers = sanitizedTicketList.map { ticketMetaEntity: BaseTicketMeta -> ticketMetaEntity.productIdentifier }
                // Only tickets whose product comes back from this lookup and passes the filters
                // below survive the removal step that follows.
                productRepository.getProductsByIdentifierList(productIdentifiers) { dbList: List<BaseProduct> ->

                    // building mutable list, which contains only activeProducts on sale
                    val mutableProductList: MutableList<BaseProduct> = ArrayList(dbList)

                    // get network time utils
                    val networkTimeUtils = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils()
                    // Sale windows are compared against this network time in milliseconds, via
                    // Date.time.
                    val currentBackendTime: Long = networkTimeUtils.getNetworkTime()

                    // remove inactive products
                    mutableProductList.removeAll { product: BaseProduct ->
                        (product.isUnsaleable
                                || !CategoryTreeHelper.hasProduct(categoryTree, product.productIdentifier)
                                || product.saleDateFrom?.let { it.time > currentBackendTime } == true
                                || product.saleDateTo?.let { it.time < currentBackendTime } == true
                                )
                    }
                    val activeProductList = mutableProductList

                    // removing all tickets, which don't match with the active products on sale
                    val productsStillOnSale = activeProductList.map { product: BaseProduct -> product.productIdentifier }
                    sanitizedTicketList.removeAll { baseTicketMeta: BaseTicketMeta -> !productsStillOnSale.contains(baseTicketMeta.productIdentifier) }

                    // Get Security Provider
                    val provider = BackendManager.getActiveBackend().getTicketSecurityProvider(context)
                    // Despite the name, this is true when the provider is null or its level is not
                    // SECURE, meaning secure tickets cannot be served.
                    val ticketSecurityEnabled = !(provider != null && provider.securityLevel == SecurityLevel.SECURE)
                    // An explicit iterator lets tickets be removed during the walk without a
                    // ConcurrentModificationException.
                    sanitizedTicketList.iterator().let {
                        while (it.hasNext()) {
                            val nextTicket = it.next()

                            // an enabled ticket security is false if ticketSecurity is not needed OR not needed but still performed (fallback is true)
                            val enabledTicketSecurity = nextTicket.isTicketSecurityEnabled && !nextTicket.isTicketSecurityFallback

                            // if the ticket needs ticket security, but the SecurityProvider
                            // is missing or not secure, remove this ticket
                            if (enabledTicketSecurity && ticketSecurityEnabled) {
                                it.remove()
                            }
                        }
                    }
                    // The listener receives the remaining tickets in their original purchase-time
                    // order.
                    listener.invoke(sanitizedTicketList)
                }
            }
        })
    }

    /**
     * Each ticket at index i adds 1/(i+2) at scale 10, HALF_UP, to its next-action hash. Tickets
     * A, B, A give A = 0.5 + 0.25 = 0.75 and B = 0.3333333333. The stored entry for a hash is
     * built from the last ticket with that hash, carrying the summed weight. topSellerNextAction
     * is read without a null check, so callers must pass lists already filtered like the sanitized
     * one.
     */
    fun calculateNewTopSellerList(
            ticketList: List<BaseTicketMeta>, backendKey: String
    ): List<BasePersonalTopSeller> {
        val topSellerWeightsMap: MutableMap<String?, BasePersonalTopSeller> = HashMap()
        var ticketCounter = 2
        val one = BigDecimal("1")
        for (ticket in ticketList) {
            val nextActionHash = ticket.topSellerNextAction.hash
            val convertedTicketCounter = BigDecimal(ticketCounter)
            val personalTopSeller: BasePersonalTopSeller = BasePersonalTopSeller(ticket, backendKey, nextActionHash)
            if (topSellerWeightsMap.containsKey(nextActionHash)) {
                // If the earlier entry's weight is null, the safe calls make the new weight null
                // as well.
                personalTopSeller.personalTopSellerWeight = topSellerWeightsMap[nextActionHash]?.personalTopSellerWeight?.add(one.divide(convertedTicketCounter, 10, RoundingMode.HALF_UP))
                topSellerWeightsMap.remove(nextActionHash)
            } else {
                personalTopSeller.personalTopSellerWeight = one.divide(convertedTicketCounter, 10, RoundingMode.HALF_UP)
            }
            ticketCounter++
            topSellerWeightsMap[nextActionHash] = personalTopSeller
        }
        val newPersonalTopSellerList: MutableList<BasePersonalTopSeller> = ArrayList(topSellerWeightsMap.size)
        // The output order follows HashMap iteration, not weight, so callers needing a ranking
        // must sort it.
        for ((_, value) in topSellerWeightsMap) {
            newPersonalTopSellerList.add(value)
        }
        return newPersonalTopSellerList
    }
}
