package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * A shareable text or link for the connection that the context rebuilds.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_ShareTrip")
class ShareTripRequest(
    val ctxRecon: String,
    val modes: List<HCIShareLocationMode> = listOf(HCIShareLocationMode.LINK),
) : BaseSerializable()
