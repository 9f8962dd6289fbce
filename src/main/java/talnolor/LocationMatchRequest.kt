package talnolor

/**
 * A search of locations by name: the location typed so far, for which field ([matchType] 100
 * start, 200 destination, 300 via), with an attribute of a type, products, at most [maxCount]
 * (0: the config's count), near the traveller's position on its layer.
 */
class LocationMatchRequest(
    val location: Location,
    val maxCount: Int = 0,
    val matchType: Int = 100,
    val attribute: String? = null,
    val attributeType: String? = null,
    val product: ProductFlags? = null,
    val position: GeoPoint? = null,
    val layer: Int? = null,
)
