package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The journeys running in an area at a time (the live map), filtered by product, journey,
 * connection or stop, and how their positions are found.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos")
class JourneyGeoPosRequest(
    var rect: GeoRectHci? = null,
    @SerialName("maxJny") var maxResults: Int? = null,
    @SerialName("jnyFltrL") var filters: List<FilterEntry> = emptyList(),
    var date: String? = null,
    var time: String? = null,
    var rangeStart: Int? = null,
    var rangeEnd: Int? = null,
    var calcType: JourneyCalcMode? = null,
) : BaseSerializable()

/** How the positions of running journeys are found: calculated from the timetable, reported, or both. */
@Serializable
enum class JourneyCalcMode { CALC_REPORT, CALC_ONLY, CALC, REPORT_ONLY, CALC_FOR_REPORT, CALC_FOR_REPORT_START, REPORT_ONLY_WITH_STOPS }
