/*
 * Serializable service result registered under a fixed serial name; absent fields decode as null
 * or empty lists.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_CheckInJourneySearch")
class JourneySearchResult (
    val common: CommonData? = null,
    val jnyL: List<JourneyRequest> = emptyList(),
    val techMsgL: List<String> = emptyList()
) : ServiceResult()
