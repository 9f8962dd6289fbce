/*
 * Lets callers outside coroutines read product presets: construction injects the repository, then
 * both reads delegate to its blocking calls.
 */
package de.rendavia.mticket.buyticket.product

import android.content.Context
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.product.ProductPreset
import de.rendavia.mticket.utils.CoDispatchers
import javax.inject.Inject

class ProductPresetRepositoryWrapper(context: Context) {

    @Inject
    lateinit var productPresetRepository: ProductPresetRepository

    @Inject
    lateinit var coDispatchers: CoDispatchers

    init {
        // Must run before any read, because the lateinit fields throw when accessed uninitialised.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    operator fun get(identifier: String): ProductPreset? = productPresetRepository.getBlocking(identifier)

    /**
     * Each access runs a new blocking query.
     */
    val all: List<ProductPreset>
        get() = productPresetRepository.getAllBlocking()
}
