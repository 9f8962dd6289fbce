package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Connections from the departure to the arrival locations, leaving after (or arriving before) the
 * given date ("yyyyMMdd") and time ("HHMMSS").
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_TripSearch")
class TripSearchRequest(
    @SerialName("depLocL") var startLocations: List<HciLocation> = emptyList(),
    @SerialName("arrLocL") var targetLocations: List<HciLocation> = emptyList(),
    @SerialName("viaLocL") var viaLocations: List<ViaLocation> = emptyList(),
    @SerialName("outDate") var date: String? = null,
    @SerialName("outTime") var time: String? = null,
    @SerialName("outFrwd") var departFlag: Boolean = true,
    @SerialName("numF") var count: Int? = null,
    @SerialName("maxChg") var maxChangeCount: Int? = null,
    @SerialName("minChgTime") var minChangeTime: Int? = null,
    @SerialName("jnyFltrL") var filters: List<FilterEntry> = emptyList(),
    var getPasslist: Boolean? = null,
    var getPolyline: Boolean? = null,
) : BaseSerializable() {
    @Serializable
    class ViaLocation(val loc: HciLocation, @SerialName("min") val duration: Int? = null)
}
