/*
 * Decodes the LocMatch answer: optional common data and a match object that holds the found
 * locations.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocMatch")
class LocMatchResult(val common: CommonData? = null, val match: LocationMatch = LocationMatch()) : BaseSerializable() {
    /**
     * Nesting follows the reply's shape; a missing "locL" decodes as an empty list.
     */
    @Serializable
    class LocationMatch(@SerialName("locL") val locations: List<HciLocation> = emptyList())
}
