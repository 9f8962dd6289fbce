package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A connection rebuilt from the context a search answer gave it ("ctxRecon").
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_Reconstruction")
class ReconstructionRequest(
    @SerialName("outReconL") val reconstructions: List<Reconstruction> = emptyList(),
    val getPasslist: Boolean = true,
) : BaseSerializable() {
    @Serializable
    class Reconstruction(val ctx: String)
}
