package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Locations whose names match the input location's name.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocMatch")
class LocMatchRequest(val input: LocationInput) : BaseSerializable() {
    @Serializable
    class LocationInput(
        val loc: HciLocation,
        @SerialName("maxLoc") val maxLoc: Int? = null,
        @SerialName("locFltrL") val filters: List<LocAttribute> = emptyList(),
    )
}
