package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text put on a network map: its texts, tags, font size, rotation and alignment.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCITextBox")
class HciTextBox(
    val id: String? = null,
    @SerialName("txt") val text: Text? = null,
    @SerialName("txtH") val headerText: Text? = null,
    @SerialName("txtD") val detailText: Text? = null,
    @SerialName("txtF") val footerText: Text? = null,
    @SerialName("tagL") val tags: List<String> = emptyList(),
    val fontSize: Int? = null,
    val rotation: Int? = null,
    val valign: String? = null,
    val halign: String? = null,
) {
    @Serializable
    class Text(val content: Content? = null)

    @Serializable
    class Content(val value: String? = null)
}
