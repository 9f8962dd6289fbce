package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product filter of the server: its options, each with its text, product ([CommonData.products]
 * index), priority and group, and whether it is selected at first.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIProductFilterGroup")
class HciProductFilterGroup(val name: String, @SerialName("optL") val options: List<Option> = emptyList()) {

    @Serializable
    class Option(val id: String? = null, val details: Details? = null, val selected: Boolean = false)

    @Serializable
    class Details(
        @SerialName("txt") val text: String? = null,
        @SerialName("prodX") val productIndex: Int? = null,
        val priority: Int? = null,
        @SerialName("grpX") val groupIndex: Int? = null,
    )
}
