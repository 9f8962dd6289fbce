package talnolor

import kotlinx.serialization.Serializable

/**
 * The details template of a location and its known properties (opening hours, slots...).
 */
@Serializable
data class LocationDetails(val type: LocationDetailsType, val properties: Map<String, String> = emptyMap()) {
    enum class LocationDetailsType { STATION, POI, BOOKEE }
}
