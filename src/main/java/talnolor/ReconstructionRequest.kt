package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A connection rebuilt from the context a search answer gave it ("ctxRecon"), or from vias; with
 * pass lists, polylines and fares as asked.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_Reconstruction")
class ReconstructionRequest(
    @SerialName("outReconL") var reconstructions: List<Reconstruction> = emptyList(),
    val getPasslist: Boolean = true,
    val getPolyline: Boolean = false,
    val getTariff: Boolean = false,
    @Transient val flags: Int = 0,
) : BaseSerializable() {
    @SerialName("viaLocL")
    var viaList: List<ViaPoint> = emptyList()

    /** The context to rebuild from. */
    var reconstructionContext: String?
        get() = reconstructions.firstOrNull()?.ctx
        set(value) {
            reconstructions = listOfNotNull(value?.let { Reconstruction(it) })
        }

    @Serializable
    class Reconstruction(val ctx: String)
}
