/*
 * Serializable offer properties holding only an optional service area filter, null when absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.DefaultOfferProperties")
data class DefaultOfferProperties(override val serviceAreaFilter: String? = null) : OfferProperties()
