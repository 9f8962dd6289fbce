/*
 * Serializable result of a subscription user creation call; only result is required, other fields
 * default to null or empty.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate")
internal class SubscrUserCreateResult(
    val result: ResultInfo,
    val details: ResultDetails? = null,
    val techMsgL: List<String> = emptyList(),
    val userId: String? = null,
) : HCIServiceResult()
