/*
 * Serializable train composition using the short serial keys e, n and s; a missing key becomes a
 * zero count or a null name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITrainCompositionPS")
class TrainCompositionPS(
        @SerialName("e")
        val engines: Int = 0,
        @SerialName("n")
        val name: String? = null,
        @SerialName("s")
        val sections: Int = 0
)
