/*
 * Serializable request carrying a list of filter entries, sent under the field name jnyFltrL and
 * empty by default.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocWalkSearch")
class LocWalkSearchRequest(
    @SerialName("jnyFltrL")
    val filters: List<FilterEntry> = emptyList()
) : BaseSerializable()
