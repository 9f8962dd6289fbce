package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One method call of a request ("svcReqL" entry). Its payload "req" is written and read by
 * [HciServiceRequestFrameSerializer], which picks the payload's type by the method.
 */
@Serializable
class HciMethodCall(
    @SerialName("meth") val method: SearchType,
    @SerialName("cfg") val config: RequestConfig? = null,
) {
    @Transient
    var req: BaseSerializable = NoPayload

    constructor(req: BaseSerializable, method: SearchType, config: RequestConfig? = null) : this(method, config) {
        this.req = req
    }

    @Serializable
    private object NoPayload : BaseSerializable()
}
