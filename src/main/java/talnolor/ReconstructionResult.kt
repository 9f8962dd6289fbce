package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The rebuilt connections, within the timetable period from [contextBefore] to [contextAfter]. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_Reconstruction")
class ReconstructionResult(
    val common: CommonData? = null,
    @SerialName("outConL") val connections: List<HciConnection> = emptyList(),
    @SerialName("fpB") val contextBefore: String? = null,
    @SerialName("fpE") val contextAfter: String? = null,
    @SerialName("msgL") val extraData: List<HciMessage>? = null,
) : BaseSerializable()
