package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the server wants a journey's bar drawn: colours, border and the icons at its ends.
 */
@Serializable
class BarHolder(
    @SerialName("sIcoX") val startIconIndex: Int? = null,
    @SerialName("eIcoX") val endIconIndex: Int? = null,
    @SerialName("bg") val backgroundColor: ColorHolder? = null,
    @SerialName("fg") val textColor: ColorHolder? = null,
    @SerialName("brdW") val borderWidth: Int? = null,
    @SerialName("brdStyle") val borderStyle: LineStyleType? = null,
)
