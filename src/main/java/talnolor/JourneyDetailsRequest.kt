package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The stops and times of one journey, by its id.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyDetails")
class JourneyDetailsRequest(
    val jid: String,
    val date: String? = null,
    val getPasslist: Boolean = true,
    val getPolyline: Boolean = false,
) : BaseSerializable()
