/*
 * The answer to a trip search: the found connections, the scroll contexts for asking later or
 * earlier ones, the timetable period's bounds, and the shared lists its indices point into.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields the answer leaves out decode to their defaults: null, or an empty connection list.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_TripSearch")
class TripSearchResult(
    val common: CommonData? = null,
    @SerialName("outConL") val connections: List<HciConnection> = emptyList(),
    @SerialName("outCtxScrF") val scrollForward: String? = null,
    @SerialName("outCtxScrB") val scrollBackward: String? = null,
    @SerialName("fpB") val periodBegin: String? = null,
    @SerialName("fpE") val periodEnd: String? = null,
) : BaseSerializable()
