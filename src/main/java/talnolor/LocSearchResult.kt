/*
 * Decodes the LocSearch answer: optional common data and the locations under "locL", empty when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocSearch")
class LocSearchResult(val common: CommonData? = null, @SerialName("locL") val locations: List<HciLocation> = emptyList()) : BaseSerializable()
