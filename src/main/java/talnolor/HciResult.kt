package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The timetable server's answer to one [HciRequest]: one [HciResponse] per method call.
 */
@Serializable
class HciResult(
    @SerialName("ver") val version: String? = null,
    @SerialName("err") val errorCode: ResultErrorCode = ResultErrorCode.OK,
    @SerialName("errTxt") val errorText: String? = null,
    @SerialName("svcResL") val responses: List<@Serializable(with = HciServiceResultFrameSerializer::class) HciResponse> = emptyList(),
) {
    /** The answers to method calls that failed. */
    val errors: List<HciResponse> get() = responses.filter { it.resultCode != HciResultCode.OK }
}
