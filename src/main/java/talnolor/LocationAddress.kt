package talnolor

import kotlinx.serialization.Serializable

/**
 * External content of a location or message: a labelled link to a provider.
 */
@Serializable
data class LocationAddress(
    val code: String? = null,
    val label: String? = null,
    val provider: String? = null,
    val links: List<String> = emptyList(),
)
