package talnolor

import android.content.Context
import de.talnolor.data.ProductFilter
import de.talnolor.data.ProductFilterOption
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The product filters the timetable server's info names (one per key); a key the server did not
 * name gets an empty filter.
 */
object FilterDefaults {

    enum class FilterKeys { DEFAULT, TRIP_SEARCH_OPTIONS, STB_OPTIONS, STB_REQUEST, MAP_LOCATIONS, MAP_LIVE_JOURNEYS, STB_NEARBY_WIDGET, STB_NEARBY_HOME }

    /** The filters last loaded from the server info. */
    @JvmField
    val productFilters = MutableStateFlow<List<ProductFilter>>(emptyList())

    @JvmStatic
    fun findFilter(filters: List<ProductFilter>, key: FilterKeys): ProductFilter? = filters.find { it.id == key.name }

    @JvmStatic
    fun getProductFilter(context: Context?, key: FilterKeys): ProductFilter =
        findFilter(productFilters.value, key) ?: ProductFilter(key.name, emptyList())

    /** The filter of [key] among [filters], or among those of the server info when none are given. */
    @JvmStatic
    fun getFilter(context: Context?, key: FilterKeys, filters: List<ProductFilter>): ProductFilter =
        findFilter(filters.ifEmpty { productFilters.value }, key) ?: ProductFilter(key.name, emptyList())

    /** The options of the filter of [key]. */
    @JvmStatic
    fun getFilterOptions(context: Context?, key: FilterKeys): List<ProductFilterOption> = getProductFilter(context, key).options
}
