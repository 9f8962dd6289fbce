/*
 * Serializable enum of physical access types, stored under a fixed serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIMCPPhysicalAccessType")
enum class HciMcpPhysicalAccessType {
    ENTRY_AND_EXIT, ENTRY_ONLY, EXIT_ONLY, UNDEF;
}
