package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.jvm.JvmName

/**
 * Connections from the departure to the arrival locations, leaving after (or arriving before) the
 * given date ("yyyyMMdd") and time ("HHMMSS"), with the trip's options; a scroll context asks for
 * earlier or later ones than a former answer.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_TripSearch")
class TripSearchRequest(
    @set:JvmName("assignStartLocations") @SerialName("depLocL") var startLocations: List<HciLocation> = emptyList(),
    @set:JvmName("assignTargetLocations") @SerialName("arrLocL") var targetLocations: List<HciLocation> = emptyList(),
    @SerialName("outDate") var date: String? = null,
    @SerialName("outTime") var time: String? = null,
    @set:JvmName("assignDepartFlag") @SerialName("outFrwd") var departFlag: Boolean = true,
    @SerialName("numF") var count: Int? = null,
    @SerialName("ctxScr") var scrollContext: String? = null,
    @SerialName("retFrwd") var secondaryDepartFlag: Boolean? = null,
    @SerialName("indoor") var indoor: Boolean? = null,
) : ConnectionOptions(), LocationsRequest {
    override fun setDepartFlag(depart: Boolean) { departFlag = depart }
    override fun setSecondaryDepartFlag(depart: Boolean) { secondaryDepartFlag = depart }
    override fun setIndoor(indoor: Boolean) { this.indoor = indoor }
    override fun setStartLocations(locations: List<HciLocation>) { startLocations = locations }
    override fun setTargetLocations(locations: List<HciLocation>) { targetLocations = locations }
}
