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

    /** The data view the request is answered from (name, version, provider), when set. */
    var dataViewName: String? = null
    var dataViewVersion: String? = null
    var dataViewProvider: String? = null

    /** Paging of the answer's items. */
    var pageSize: Int? = null
    var pageOffset: Int? = null
    var pageLimit: Int? = null

    /** Where the traveller is, so that matches near by come first. */
    var settings: Settings = Settings()

    @Serializable
    class Settings(@SerialName("pos") var position: TripPosition? = null)
}
