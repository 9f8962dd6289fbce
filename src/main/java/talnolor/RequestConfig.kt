package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Per-call settings of a method call ("cfg"): a filter that applies to the whole request.
 */
@Serializable
class RequestConfig(
    @SerialName("rtMode") val realtimeMode: String? = null,
    @SerialName("baim") val requestFilter: Boolean? = null,
)
