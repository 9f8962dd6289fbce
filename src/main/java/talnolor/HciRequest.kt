package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One request to the timetable server: who asks, and the method calls it bundles ("svcReqL").
 */
@Serializable
class HciRequest(
    @SerialName("auth") val authorization: HciAuthorization,
    val client: HciClientInfo,
    val ext: String? = null,
    @SerialName("ver") val version: HciVersion,
    @SerialName("svcReqL") val frames: List<@Serializable(with = HciServiceRequestFrameSerializer::class) HciMethodCall>,
    @Transient val encryption: HciEncryption? = null,
) {
    var reqId: String? = null
}
