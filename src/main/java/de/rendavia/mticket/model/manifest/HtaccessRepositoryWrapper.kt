/*
 * Loads the htaccess entries that match a host and realm without blocking the caller, and reports
 * them through a callback. The constructor injects the repository and dispatchers. Each request
 * then queries on the io dispatcher and delivers the result on the main dispatcher.
 */
package de.rendavia.mticket.model.manifest

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HtaccessRepositoryWrapper(context: Context) {

    init {
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    @Inject
    lateinit var htaccessRepository: HtaccessRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    fun getAllWithMatchingHostAndRealmAsync(
        listener: HtaccessLoadedCallback,
        host: String,
        realm: String
    ) {
        // Each call builds its own scope from the io dispatcher, and the launched job is not
        // returned to the caller.
        CoroutineScope(coDispatchers.io).launch {
            val htaccess = htaccessRepository.getAllWithMatchingHostAndRealm(host = host, realm = realm)

            // The result is delivered on the main dispatcher, so the listener runs there rather
            // than on an io thread.
            withContext(coDispatchers.main) {
                listener.onHtaccessLoaded(htaccess)
            }
        }
    }

}
