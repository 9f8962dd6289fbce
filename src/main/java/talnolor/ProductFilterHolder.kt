package talnolor

import android.content.Context
import de.talnolor.data.ProductFilter

/** The product filter of a use: the one of [products] under its key, else the one the server named. */
object ProductFilterHolder {
    enum class UseCase(val key: FilterDefaults.FilterKeys) {
        TRIP_SEARCH_OPTIONS(FilterDefaults.FilterKeys.TRIP_SEARCH_OPTIONS),
        STB_OPTIONS(FilterDefaults.FilterKeys.STB_OPTIONS),
    }

    @JvmStatic
    fun createFilter(context: Context, useCase: UseCase, products: List<ProductFilter>): ProductFilter =
        FilterDefaults.findFilter(products, useCase.key) ?: FilterDefaults.getProductFilter(context, useCase.key)
}
