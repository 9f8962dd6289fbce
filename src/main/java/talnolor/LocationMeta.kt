package talnolor

import kotlinx.serialization.Serializable

/**
 * Fare information of a location or connection.
 */
@Serializable
data class LocationMeta(val price: PriceMeta? = null, val flags: Int = 0)

@Serializable
data class PriceMeta(val amount: Int, val currency: String, val validityMinutes: Int = 0)
