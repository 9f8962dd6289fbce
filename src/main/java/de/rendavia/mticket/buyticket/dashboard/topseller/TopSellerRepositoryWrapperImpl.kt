/*
 * Offers fire-and-forget insert and delete for top sellers. Each call starts a new coroutine on
 * the injected IO dispatcher and returns at once. Callers therefore get no completion signal and
 * no errors back, and a delete followed by an insert has no guaranteed order.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.product.BasePersonalTopSeller
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopSellerRepositoryWrapperImpl(context: Context) : TopSellerRepositoryWrapper {

    @Inject
    lateinit var coDispatchers: CoDispatchers

    @Inject
    lateinit var topSellerRepository: TopSellerRepository

    init {
        // Both lateinit fields are filled here, so they are set before any method can use them.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun insertAll(list: List<BasePersonalTopSeller>) {
        CoroutineScope(coDispatchers.io).launch {
            topSellerRepository.insertAll(list)
        }
    }

    override fun deleteAll() {
        CoroutineScope(coDispatchers.io).launch {
            topSellerRepository.deleteAll()
        }
    }
}
