package talnolor

/**
 * A search of locations by position: the area, how far from it, at what time, which kinds
 * ([mode] 2 stops, 4 POIs, 6 both) with which attributes, products and meta filters, how many, in
 * which page; whether the lists of the single calls come back merged.
 */
class LocationRequest(
    val area: LocationSpec?,
    val mode: Int = 2,
    val distance: Int = -1,
    val time: Timestamp2? = null,
    val maxCount: Int = 0,
    val product: ProductFlags? = null,
    val attributeKeys: List<String> = emptyList(),
    val attributeJson: Map<String, String> = emptyMap(),
    val poiAttributes: List<String> = emptyList(),
    val stopAttributes: List<String> = emptyList(),
    val metaFilters: List<String> = emptyList(),
    val pageSize: Int? = null,
    val pageOffset: Int? = null,
    val pageLimit: Int? = null,
    val mergeResults: Boolean = false,
)
