/*
 * A serializable group of journeys with an optional name and a short name, stored under the key
 * nameS.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyMatchGroup")
class JourneyMatchGroup(val journeys: List<JourneyRequest> = emptyList(), val name: String? = null, @SerialName(value = "nameS") val shortName : String? = null)
