package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * External content of a message ("extContL"): a provider's labelled link.
 */
@Serializable
class RemItem(
    val code: String? = null,
    @SerialName("txtX") val textIndex: Int? = null,
    val provider: String? = null,
    @SerialName("urlL") val links: List<String> = emptyList(),
)
