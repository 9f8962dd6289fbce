package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to EventLocGeoPos: the locations events take place at, the events of the day ("evtL",
 * each at a location of the common data) and the groups they belong to ("evtGrpL").
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_EventLocGeoPos")
class LocationListResult(
    val common: CommonData? = null,
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
    @SerialName("evtL") val events: List<HciEvent> = emptyList(),
    @SerialName("evtGrpL") val groups: List<HciEventGroup> = emptyList(),
) : BaseSerializable()

/** An event: its name and text, its location by index, its day and times ("HHMMSS") and its groups by index. */
@Serializable
class HciEvent(
    val id: String,
    val name: String,
    @SerialName("locX") val locationIndex: Int,
    val date: String? = null,
    @SerialName("sTime") val start: String? = null,
    @SerialName("eTime") val end: String? = null,
    @SerialName("grpXL") val groupIndices: List<Int> = emptyList(),
    @SerialName("desc") val description: String? = null,
)

/** A group of events, with the name of its icon. */
@Serializable
class HciEventGroup(val id: String, val name: String? = null, val icon: String? = null)
