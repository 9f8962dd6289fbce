/*
 * Bridges the suspend matcher to a callback API. The constructor injects the matcher and
 * dispatchers from the main component. Each request runs the match on the IO dispatcher and hands
 * the result to the callback on the main dispatcher.
 */
package de.rendavia.mticket

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TickeosLibraryProductPresetMatcherWrapperImpl(context: Context) : TickeosLibraryProductPresetMatcherWrapper {
    @Inject
    lateinit var productPresetMatcher: TickeosLibraryProductPresetMatcher
    @Inject
    lateinit var coDispatchers: CoDispatchers
    private val uiScope = CoroutineScope(Dispatchers.Main)

    init {
        // Both lateinit fields are filled here, before any request can run.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun getProductPresetByIdentifier(identifier: String, callback: ProductPresetMatcherCallback) {
        // The IO dispatcher passed to launch replaces the scope's Main dispatcher for the matching
        // work.
        uiScope.launch(coDispatchers.getIo()) {
            val bestMatchingPreset = productPresetMatcher.getProductPresetByIdentifier(identifier)
            withContext(coDispatchers.getMain()) {
                callback.onProductPresetMatched(bestMatchingPreset)
            }
        }
    }
}
