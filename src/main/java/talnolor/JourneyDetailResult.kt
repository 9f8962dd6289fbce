package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyDetails")
class JourneyDetailResult(val common: CommonData? = null, @SerialName("journey") val journey: HciJourney? = null) : BaseSerializable()
