package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Details of the given locations: with their stations, references and fares as asked, the parts
 * ([bitmask]) to give, at most [limit] of them.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocDetails")
class LocDetailsRequest(
    @SerialName("locL") val locations: List<HciLocation>,
    @SerialName("getStations") val withStations: Boolean = false,
    @SerialName("getIRef") val withIRef: Boolean = false,
    @SerialName("getTariff") val withTariffList: Boolean = false,
    @SerialName("getMask") val bitmask: Int = 0,
) : BaseSerializable() {
    @SerialName("maxLoc")
    var limit: Int? = null
}
