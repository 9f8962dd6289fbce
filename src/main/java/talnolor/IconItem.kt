package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An icon of an answer's common lists ("icoL"): its resource key, text and colours.
 */
@Serializable
class IconItem(
    @SerialName("res") val key: String? = null,
    @SerialName("txt") val text: String? = null,
    @SerialName("txtS") val shortText: String? = null,
    @SerialName("fg") val foreground: ColorHolder? = null,
    @SerialName("bg") val background: ColorHolder? = null,
)
