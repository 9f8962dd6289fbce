/*
 * Holds the server's answer to the JourneyDetails request, matched by its serial name; every field
 * may be absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so an answer lacking a key still decodes.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyDetails")
class JourneyDetailResult(
    val common: CommonData? = null,
    @SerialName("journey") val journey: HciJourney? = null,
    @SerialName("fpB") val validFrom: String? = null,
    @SerialName("fpE") val validUntil: String? = null,
    @SerialName("planrtTS") val planTime: String? = null,
) : BaseSerializable()
