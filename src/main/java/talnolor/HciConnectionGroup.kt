/*
 * Decodes the server's tree of connection groups: each group points to request ids and nests child
 * groups of the same type, so the tree is walked recursively.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A group of connection requests the server offers (fastest, cheapest...): its requests, how it
 * sorts and the groups under it.
 */
@Serializable
class HciConnectionGroup(
    @SerialName("grpid") val id: String,
    val name: String? = null,
    @SerialName("icoX") val iconIndex: Int? = null,
    @SerialName("reqL") val requests: List<Request> = emptyList(),
    @SerialName("initScoringType") val scoringType: ScoringType = ScoringType.PT,
    @SerialName("scrSelL") val sortModes: List<SortMode> = emptyList(),
    @SerialName("grpL") val children: List<HciConnectionGroup> = emptyList(),
    @SerialName("isDefault") val isDefault: Boolean = false,
    @SerialName("sortOrder") val sortOrder: Int? = null,
) {
    /**
     * One request of the group, by id; autosend maps to enabled, false when missing.
     */
    @Serializable
    class Request(@SerialName("reqId") val requestId: String, @SerialName("autosend") val enabled: Boolean = false)

    /**
     * A sorting choice of the group: its scoring type, with optional label and icon index.
     */
    @Serializable
    class SortMode(@SerialName("type") val scoringType: ScoringType, val label: String? = null, @SerialName("icoX") val iconIndex: Int? = null)
}
