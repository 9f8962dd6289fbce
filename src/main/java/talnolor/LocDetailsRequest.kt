package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Details of the given locations.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocDetails")
class LocDetailsRequest(
    @SerialName("locL") val locations: List<HciLocation>,
    val getProducts: Boolean = true,
    val getTariff: Boolean = false,
) : BaseSerializable()
