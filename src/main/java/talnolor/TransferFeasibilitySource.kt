/*
 * Serializable enumeration of transfer feasibility sources, with UNKNOWN as one of its four cases.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrTransferFeasibilitySource")
internal enum class TransferFeasibilitySource {
    EXTERNAL_SYSTEM,
    TALNOLOR,
    INCOMP,
    UNKNOWN
}
