/*
 * Serializable service result carrying optional common data, a connection list and technical
 * message strings.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
class CheckInTripSearchResult(
    val common: HCICommon? = null,
    val conL: List<HCIConnection> = emptyList(),
    val techMsgL: List<String> = emptyList()
) : HCIServiceResult()
