package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The answer to one method call ("svcResL" entry): its error code and text, and its payload "res",
 * read by [HciServiceResultFrameSerializer] by the method.
 */
@Serializable
class HciResponse(
    @SerialName("meth") val method: SearchType,
    @SerialName("err") val resultCode: HciResultCode = HciResultCode.OK,
    @SerialName("errTxt") val errorText: String? = null,
) {
    @Transient
    var result: BaseSerializable? = null
}
