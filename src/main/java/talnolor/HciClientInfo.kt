package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who asks: the "client" block of every request.
 */
@Serializable
class HciClientInfo(
    @SerialName("type") val clientType: HciClientType,
    @SerialName("variant") val clientVariant: HciClientVariant,
    @SerialName("id") val id: String,
    @SerialName("name") val name: String? = null,
    @SerialName("os") val os: String? = null,
    @SerialName("l") val layout: String? = null,
    @SerialName("v") val appVersionInternal: Int? = null,
)
