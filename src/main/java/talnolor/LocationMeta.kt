package talnolor

import kotlinx.serialization.Serializable

/**
 * Fare information of a location or connection: its lowest price and, where searched, its fares;
 * the link to its fares ([externalContent]).
 */
@Serializable
data class LocationMeta(
    val price: PriceMeta? = null,
    val flags: Int = 0,
    val fareSets: List<HciTariffResult.FareSet> = emptyList(),
    val tariffId: String? = null,
    val reconKey: String? = null,
    val isBookable: Boolean = false,
    val externalContent: LocationAddress? = null,
)

@Serializable
data class PriceMeta(val amount: Int, val currency: String, val validityMinutes: Int = 0)
